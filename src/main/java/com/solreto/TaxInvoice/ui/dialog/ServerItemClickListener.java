/*
 * Handles a pick in the server dropdown: it maps the chosen entry to a carrier string resource,
 * reloads the saved state, copies the entry into the server field and closes the popup. It reaches
 * the dialog through the ServerDropdownClickListener that created it.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.solreto.TaxInvoice.R;

class ServerItemClickListener implements AdapterView.OnItemClickListener {

    final ServerDropdownClickListener parentListener;

    ServerItemClickListener(ServerDropdownClickListener parentListener){
        this.parentListener = parentListener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes serverItems directly, so the list must be in the adapter's row order
        // and each row needs a vpdn_server value, or toString throws.
        String vpdn_server = parentListener.dialog.serverItems.get(position).get("vpdn_server").toString();
        if (vpdn_server.equals(parentListener.dialog.getString(R.string.yidong))) {
            // Every branch reloads state from prefs under "VDPN_STATE", defaulting to 使用.
            parentListener.dialog.state =parentListener.dialog.prefs.getString("VDPN_STATE", "使用");
            parentListener.dialog.selectedCarrier = parentListener.dialog.getString(R.string.yidong);
            System.out.println("_________________"+ parentListener.dialog.selectedCarrier);
        } else if (vpdn_server.equals(parentListener.dialog.getString(R.string.liantong))) {
            parentListener.dialog.state =parentListener.dialog.prefs.getString("VDPN_STATE", "使用");
            parentListener.dialog.selectedCarrier = parentListener.dialog.getString(R.string.liantong);
            System.out.println("_________________"+ parentListener.dialog.selectedCarrier);
        } else {// dian xin
            parentListener.dialog.state =parentListener.dialog.prefs.getString("VDPN_STATE", "使用");
            parentListener.dialog.selectedCarrier = parentListener.dialog.getString(R.string.dianxin);
            System.out.println("_________________"+ parentListener.dialog.selectedCarrier);
        }

        // The field shows the entry text as picked, while selectedCarrier holds the resource
        // string.
        parentListener.dialog.serverEdit.setText(vpdn_server);

        if (parentListener.dialog.popupWindow.isShowing()) {
            parentListener.dialog.popupWindow.dismiss();

        }
    }
}
