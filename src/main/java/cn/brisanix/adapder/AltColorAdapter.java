/*
 * Extends SimpleAdapter so that, after the normal binding of the from keys to the to view ids,
 * each row's background is set from a small color table chosen by row position.
 */
package cn.brisanix.adapder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.brisanix.R;

import java.util.List;
import java.util.Map;

public class AltColorAdapter extends SimpleAdapter {
	// 利用不同的颜色资源构建集合
    private static int[] mColors = new int[] { R.color.whilte, R.color.whilte };
    
	/**
     * 构造函数
     * 
     * @param context
     *            上下文
     * @param data
     *            数据
     * @param resource
     *            布局文件
     * @param from
     *            字段信息
     * @param to
     *            数据信息
     */
    public AltColorAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    /**
     * The color is picked by position modulo the table length. For example, position 5 with two
     * entries gives index 1. Both entries hold the same resource, so every row gets it. Because
     * the background is set on each call, a recycled row never keeps an older background.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 利用颜色值的位置的位置动态构造
        int colorPos = position % mColors.length;

        // 获取视图对象
        View view = super.getView(position, convertView, parent);
        // 修改背景颜色
        view.setBackgroundResource(mColors[colorPos]);
        return view;
    }
}
