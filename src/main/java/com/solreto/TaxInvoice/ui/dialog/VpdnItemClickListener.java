/*
 * Applies a pick from the VPDN state dropdown: the chosen text goes into the state field, the
 * popup closes, and the server, username and password fields are cleared and locked for 不使用 or
 * unlocked otherwise.
 */
package com.solreto.TaxInvoice.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class VpdnItemClickListener implements AdapterView.OnItemClickListener {
    final VpdnDropdownClickListener parentListener;

    VpdnItemClickListener(VpdnDropdownClickListener parentListener){
        this.parentListener = parentListener;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        parentListener.dialog.stateEdit.setText(parentListener.dialog.stateItems.get(position).get(
                "vpdn_state").toString());
        if (parentListener.dialog.popupWindow.isShowing()) {
            parentListener.dialog.popupWindow.dismiss();
        }
        if ((parentListener.dialog.stateItems.get(position).get(
                "vpdn_state").toString().equals("不使用"))||(parentListener.dialog.stateEdit.getText().toString().equals("不使用"))) {
            // Clearing matters because SaveSettingsClickListener stores these fields unchecked
            // when the state is 不使用.
            parentListener.dialog.serverEdit.setText("");
            parentListener.dialog.usernameEdit.setText("");
            parentListener.dialog.passwordEdit.setText("");
            parentListener.dialog.serverEdit.setEnabled(false);
            parentListener.dialog.usernameEdit.setEnabled(false);
            parentListener.dialog.passwordEdit.setEnabled(false);
        } else {
            // Re-enabling keeps whatever text the fields hold; after a 不使用 pick they stay empty
            // until retyped.
            parentListener.dialog.serverEdit.setEnabled(true);
            parentListener.dialog.usernameEdit.setEnabled(true);
            parentListener.dialog.passwordEdit.setEnabled(true);
        }
    }
}
