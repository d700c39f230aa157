/*
 * Keeps the distribution screen in step with swipes by passing each newly selected page index to
 * switchPage. Scroll progress and scroll-state changes are ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

class OverratePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final OverrateDistributionActivity activity;

    OverratePageChangeListener(OverrateDistributionActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {
        activity.switchPage(position);
    }

    public void onPageScrolled(int i, float posistionOffset, int posistionOffsetPixls) {
    }

    public void onPageScrollStateChanged(int state) {
    }
}
