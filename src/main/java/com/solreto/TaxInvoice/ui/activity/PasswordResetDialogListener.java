/*
 * Positive-button handler for the short-password prompt: it dismisses that prompt, then opens the
 * activity's modify-password dialog through the login listener's activity reference.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.DialogInterface;

class PasswordResetDialogListener implements DialogInterface.OnClickListener {
  final LoginClickListener loginListener;

  PasswordResetDialogListener(LoginClickListener loginListener) {
    this.loginListener = loginListener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    this.loginListener.loginActivity.showModifyPasswordDialog();
  }
}
