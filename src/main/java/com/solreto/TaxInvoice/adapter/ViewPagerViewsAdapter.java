/*
 * Pages a ViewPager through a fixed list of prebuilt views, adding each view to the pager when its
 * page is created and removing it when the page is destroyed. The view itself is the page key, so
 * isViewFromObject compares by identity.
 */
package com.solreto.TaxInvoice.adapter;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerViewsAdapter extends android.support.v4.view.PagerAdapter {
	@SuppressWarnings("rawtypes")
	private List views;

	@SuppressWarnings("rawtypes")
	public ViewPagerViewsAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {// 定义页卡容量
		// A null list counts as zero pages.
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView((View) views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores what it receives, so the pages always come
		// from the list given to the constructor.
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}

}
