/*
 * Turns a tap on a row of the day's invoice list into a launch of the invoice detail screen. The
 * intent carries the tapped InvoiceListItem and its time, code and number, along with the list
 * activity's invoiceCode, invoiceNumber and condition. The list activity then closes.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.solreto.TaxInvoice.model.InvoiceListItem;

class InvoiceSomedayItemClickListener implements AdapterView.OnItemClickListener {
    final InvoiceSomedayListActivity activity;
    InvoiceSomedayItemClickListener(InvoiceSomedayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        InvoiceListItem listItem = (InvoiceListItem) parent.getItemAtPosition(position);
        try {
            Intent intent = new Intent(activity, InvoiceInfoActivity.class);
            intent.putExtra("invoiceCode", activity.invoiceCode);
            intent.putExtra("invoiceNumber", activity.invoiceNumber);
            intent.putExtra("time", listItem.getTime());
            intent.putExtra("code", listItem.getCode());
            intent.putExtra("number", listItem.getNumber());
            intent.putExtra("invoiceInfo", listItem);
            intent.putExtra("condition", activity.condition);
            // Exactly one of two extras is sent: time_intent when the activity's flag is null or
            // empty, and the flag itself otherwise.
            if (TextUtils.isEmpty(activity.flag)) {
                intent.putExtra("time_intent", activity.time);
            } else {
                intent.putExtra("flag", activity.flag);
            }

            activity.startActivity(intent);
            // Finishing the list after the launch takes it off the back stack, so Back from the
            // detail screen does not return here.
            activity.finish();
        } catch (Exception e) {
            // A null row or a failed launch is only logged at info level under the activity's tag,
            // and no screen opens.
            Log.i(activity.tag, e.getMessage(), e);
        }

    }
}
