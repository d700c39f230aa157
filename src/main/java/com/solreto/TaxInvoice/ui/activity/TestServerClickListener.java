package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppState;

/**
 * Switches test-server mode on or off to match the checkbox.
 */
class TestServerClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    TestServerClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (loginActivity.testCheckBox.isChecked()) {
                // When checked, the prompt is shown, then isConnected is set and the VPN is closed.
                // The neutral button has no listener, so it only closes the prompt.
                AppState.forceReconnect = true;
                new AlertDialog.Builder(this.loginActivity).setIcon(R.drawable.alert_dialog_icon).setTitle(this.loginActivity.getString(R.string.prompt)).setMessage(this.loginActivity.getString(R.string.test_server_prompt)).setNeutralButton(this.loginActivity.getString(R.string.sure), null).create().show();
                AppState.isConnected = true;
                this.loginActivity.app.closeVpn();
                return;
            }
            // Unchecking only clears forceReconnect. isConnected keeps its value.
            AppState.forceReconnect = false;
            return;
        } catch (Exception e) {
            return;
        }
    }
}
