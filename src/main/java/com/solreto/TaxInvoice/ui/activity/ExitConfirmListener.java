/*
 * Runs the exit sequence once the user confirms. It stops the app's services, closes the VPN,
 * marks the VPDN as disconnected, resets app state and returns to the login screen.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;
import android.util.Log;

import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ExitClickListener owner;

    ExitConfirmListener(ExitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        try {
            //结束服务
            AppUtils.stopAllServices(owner.activity);
            //重置为初始状态
            owner.activity.app.closeVpn();
            // With this global flag false, VpdnModifyClickListener shows the no-connection hint
            // instead of accepting a password change.
            AppState.isVpdnConnected = false;
            owner.activity.app.resetState();
            //重新启动服务
            owner.activity.app.backToLogin();
        } catch (Exception e) {
            // An exception here skips the remaining steps, so state may be only partly reset; it
            // is logged and not shown to the user.
            Log.e(owner.activity.tag, e.getMessage(), e);
        }
    }
}
