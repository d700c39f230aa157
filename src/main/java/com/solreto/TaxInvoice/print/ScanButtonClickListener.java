/*
 * Starts a new device scan, disabling the scan button and showing progress until
 * DeviceDiscoveryReceiver restores them when discovery finishes.
 */
package com.solreto.TaxInvoice.print;

import android.view.View;

class ScanButtonClickListener implements View.OnClickListener {
    final DeviceListActivity activity;
    
    ScanButtonClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.scanButton.setEnabled(false);
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.doDiscovery();
    }
}
