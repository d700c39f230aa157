/*
 * Keeps the page indicators in step with the ViewPager: on each page selection the selected dot
 * gets the focused drawable and every other dot the unfocused one.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.support.v4.view.ViewPager;

import com.solreto.TaxInvoice.R;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomeActivity activity;

	WelcomePageChangeListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		
		// 设置指示器
		for (int i = 0; i < activity.indicators.length; i++) {
			// 焦点位，焦点色
			activity.indicators[position]
					.setBackgroundResource(R.drawable.page_indicator_focused);
			// 不等于position，变为非焦点色
			if (position != i) {
				// Example with four indicators and position 2: index 2 is set focused on every
				// pass, and 0, 1 and 3 are set unfocused. A position past the array's end throws.
				activity.indicators[i]
						.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
