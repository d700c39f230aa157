/*
 * Supplies the welcome ViewPager with the prebuilt views in activity.pageViews. Each page's
 * background is set when it is instantiated, and that same view is added to or removed from the
 * container. The returned key is the view itself, which isViewFromObject compares by identity.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.solreto.TaxInvoice.R;

class WelcomePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;
	
	WelcomePagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}


	// 数量
	@Override
	public int getCount() {
		return activity.pageViews.size();
	}



	@Override
	public int getItemPosition(Object object) {
		// The default answer treats every page as unchanged, so notifyDataSetChanged does not
		// recreate pages.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		
		View pageView = (View) activity.pageViews.get(position);
		// 获取每页内容
		Drawable background = null;
		// Pages 0 to 3 get drawables w02 to w05, and only page 3 shows beginBtn; any later
		// position gets a null background.
		switch (position) {
		case 0:
			background = this.activity.resources.getDrawable(R.drawable.w02);
			break;
		case 1:
			background = this.activity.resources.getDrawable(R.drawable.w03);
			break;
		case 2:
			background = this.activity.resources.getDrawable(R.drawable.w04);
			break;
		case 3:
			background = this.activity.resources.getDrawable(R.drawable.w05);
			pageView.findViewById(R.id.beginBtn).setVisibility(View.VISIBLE);
			break;
		}
		pageView.findViewById(R.id.background)
				.setBackgroundDrawable(background);
		// 将View加入到ViewPager()
		((ViewPager) container).addView(pageView);
		return pageView;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public void startUpdate(View container) {
	}

	// 移除页面
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container)
				.removeView((View) activity.pageViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores what it receives, so pages are always
		// rebuilt from pageViews.
		return null;
	}

	@Override
	public void finishUpdate(View container) {
	}
}
