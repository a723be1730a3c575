/*
 * Pages over a fixed list of prebuilt views using the View-based PagerAdapter callbacks. Each
 * page's view is added when the page is instantiated and removed when it is destroyed. That view
 * also serves as the page key, which isViewFromObject compares by identity.
 */
package cn.brisanix.adapder;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter1 extends PagerAdapter {
	private List<View> list; 
	Activity activity;
	public ViewPagerAdapter1(Activity activity, List<View> list) {
		this.activity=activity;
		this.list=list;
	}

	/**
	 * The view at this index is removed from the pager, so the list must not have shifted since
	 * the page was instantiated.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2){
		((ViewPager) arg0).removeView(list.get(arg1));  

	}

	@Override
	public void finishUpdate(View arg0){  


	}
	/**
	 * 
	 * 此方法用来获得view的数量
	 */
	@Override
	public int getCount(){
		return list.size();  
	}

	@Override
	public Object instantiateItem(View arg0, int arg1){
		((ViewPager) arg0).addView(list.get(arg1));  
		// The view itself is returned as the key, which is why the check below uses ==.
		return list.get(arg1);  
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1; 
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores whatever it receives.
		return null;  
	}

	@Override
	public void startUpdate(View arg0) {

	}

}
