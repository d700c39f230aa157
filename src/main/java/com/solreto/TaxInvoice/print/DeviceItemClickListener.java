/*
 * Handles a tap on a row of the device list by returning the chosen Bluetooth address to the
 * caller of DeviceListActivity and closing it. Taps on the none_paired or none_found placeholder
 * rows do nothing further.
 */
package com.solreto.TaxInvoice.print;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DeviceListActivity activity;
    
    DeviceItemClickListener(DeviceListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Discovery is stopped as soon as any row is tapped, even a placeholder.
            this.activity.bluetoothAdapter.cancelDiscovery();
            TextView tv = (TextView)view.findViewById(R.id.tv_device_name);
            String info = tv.getText().toString();
            String title = this.activity.getResources().getText(R.string.none_paired).toString();
            String noneFound = this.activity.getResources().getText(R.string.none_found).toString();
            Log.i("tag", info);
            if (!info.equals(title) && !info.equals(noneFound)) {
                // Rows are built as name, newline, address, and a Bluetooth address in its usual
                // colon form is 17 characters long, so the last 17 characters are the address.
                String address = info.substring(info.length() - 17);
                Intent intent = new Intent();
                intent.putExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS, address);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }
}
