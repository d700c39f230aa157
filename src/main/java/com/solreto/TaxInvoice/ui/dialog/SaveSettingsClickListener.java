/*
 * Saves the network-settings dialog's VPDN and server values to shared preferences when the save
 * button is clicked, then drops any running VPN and closes the dialog. It reads the fields and
 * text views of Login_NetSetting_Dialog directly, after first calling its saveCarrierSettings. The
 * 不使用 state saves without checks; any other state needs the server, username and password fields
 * filled.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;
import android.widget.Toast;

class SaveSettingsClickListener implements View.OnClickListener {
    final Login_NetSetting_Dialog dialog;

    SaveSettingsClickListener(Login_NetSetting_Dialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // Called before the branches, so it runs even when the save is then refused for
            // missing fields.
            dialog.saveCarrierSettings();
            // No field check here: VpdnItemClickListener clears and disables the server, username
            // and password fields for 不使用, so empty values are stored as they are.
            if ((dialog.stateEdit.getText().toString().equals("不使用"))) {
                dialog.editor.putString("VDPN_STATE", dialog.state);
                dialog.editor.putString("VPDN_SELECT", dialog.selectedCarrier);
                dialog.editor.putString("VPDN_IP", dialog.vpdnIp);
                dialog.editor.putString("VPDN_PORT", dialog.vpdnPort);
                dialog.editor.putString("VPDN_USERNAME", dialog.usernameEdit.getText().toString());
                dialog.editor.putString("VPDN_PWD", dialog.passwordEdit.getText().toString());
                dialog.editor.putString("Server_INTERNAL_IP", dialog.internalIp);
                dialog.editor.putString("Server_INTERNAL_PORT", dialog.internalPort);
                dialog.editor.putString("Server_IP", dialog.serverIp);
                dialog.editor.putString("Server_PORT", dialog.serverPort);
                dialog.editor.commit();

                Toast.makeText(dialog, "设置成功",
                        Toast.LENGTH_LONG).show();
                dialog.app.stopVpn();
                dialog.finish();
            } else if (!dialog.serverEdit.getText().toString().equals("")&&(!dialog.usernameEdit.getText().toString().equals(""))&&(!dialog.passwordEdit.getText().toString().equals(""))) {
                dialog.editor.putString("VDPN_STATE", dialog.state);
                // A blank or one-character state is replaced: for example a state of "" trims to
                // length 0, so 使用 is written over it.
                if(dialog.state.trim().length()<2){
                    dialog.editor.putString("VDPN_STATE", "使用");
                }
                dialog.editor.putString("VPDN_SELECT", dialog.selectedCarrier);
                dialog.editor.putString("VPDN_IP", dialog.vpdnIp);
                dialog.editor.putString("VPDN_PORT", dialog.vpdnPort);
                dialog.editor.putString("VPDN_USERNAME", dialog.usernameEdit.getText().toString());
                dialog.editor.putString("VPDN_PWD", dialog.passwordEdit.getText().toString());
                dialog.editor.putString("Server_INTERNAL_IP", dialog.internalIp);
                dialog.editor.putString("Server_INTERNAL_PORT", dialog.internalPort);
                dialog.editor.putString("Server_IP", dialog.serverIp);
                dialog.editor.putString("Server_PORT", dialog.serverPort);
                dialog.editor.commit();

                Toast.makeText(dialog, "设置成功",
                        Toast.LENGTH_LONG).show();
                // After the synchronous commit, stopVpn on the application drops the current VPN
                // connection before the dialog finishes.
                dialog.app.stopVpn();
                dialog.finish();
            } else {
                Toast.makeText(dialog, "您有未填写的信息",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
