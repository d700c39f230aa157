/*
 * Button of the VPDN-disconnected alert from LoginHandler case 3; it closes the VPN first and then
 * asks the application to return to the login screen.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

class VpdnDisconnectDialogListener implements DialogInterface.OnClickListener {
    final LoginHandler handler;
    VpdnDisconnectDialogListener(LoginHandler handler) {
        this.handler = handler; 
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.app.closeVpn();
        handler.activity.app.backToLogin();
    }
}
