/*
 * Caches child views per row in a SparseArray stored as the root view's tag, so adapters can
 * repeat lookups without calling findViewById each time.
 */
package cn.brisanix.adapder;

import android.util.SparseArray;
import android.view.View;

@SuppressWarnings("unchecked")  
public class BaseViewHolder {  
    public static <T extends View> T get(View root, int id) {  
        // The root's tag must be unset or already hold this SparseArray. Any other tag makes this
        // cast throw ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) root.getTag();  
        if (holder == null) {  
            holder = new SparseArray<View>();  
            root.setTag(holder);  
        }  
        View child = holder.get(id);  
        // A missing child is stored as null, so the next call searches again.
        if (child == null) {  
            child = root.findViewById(id);  
            holder.put(id, child);  
        }  
        return (T) child;  
    }  
}
