package com.solreto.TaxInvoice.ui.activity;

/**
 * Forwards the given position to switchPage. The other two callbacks do nothing.
 */
class OverratePageChangeListener implements android.support.v4.view.ba {
    final OverrateDistributionActivity activity;

    OverratePageChangeListener(OverrateDistributionActivity activity) {
        this.activity = activity;
    }

    public void a(int position) {
        activity.switchPage(position);
    }

    public void a(int i, float posistionOffset, int posistionOffsetPixls) {
    }

    public void b(int state) {
    }
}
