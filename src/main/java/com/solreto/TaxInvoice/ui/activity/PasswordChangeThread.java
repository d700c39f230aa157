/*
 * Sends the password change through messageClient on a background thread and reports the outcome
 * to loginHandler as message 8. arg1 is 1 on success, or 0 with the server's message on failure.
 * On success it also removes the saved userPwd preference and dismisses the dialog held by
 * dialogHolder.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.solreto.TaxInvoice.view.CommonDialog;
import com.solreto.invoice.model.result.ServiceResult;

class PasswordChangeThread extends Thread {
  private final EditText taxpayerCodeField;
  private final EditText operatorCodeField;
  private final EditText oldPasswordField;
  private final EditText newPasswordField;

 final  PasswordChangeListener owner;
  private final CommonDialog dialogHolder;

  PasswordChangeThread(PasswordChangeListener owner, EditText taxpayerCodeField, EditText operatorCodeField, EditText oldPasswordField, EditText newPasswordField, CommonDialog dialogHolder) {
    this.owner = owner;
    this.taxpayerCodeField = taxpayerCodeField;
    this.operatorCodeField = operatorCodeField;
    this.oldPasswordField = oldPasswordField;
    this.newPasswordField = newPasswordField;
    this.dialogHolder = dialogHolder;
  }

  @Override
  public void run() {
    ServiceResult result = new ServiceResult();
    this.owner.loginActivity.messageClient.changePassword(this.taxpayerCodeField.getText().toString(), this.operatorCodeField.getText().toString(), this.oldPasswordField.getText().toString(), this.newPasswordField.getText().toString(), result);
    // A null status is treated as failure rather than causing an exception.
    if ((result.status != null) && (result.status.equals("ok"))) {
      this.owner.loginActivity.postHandlerMessage(this.owner.loginActivity.loginHandler, 8, 1, 0, "");
      SharedPreferences.Editor editor = this.owner.loginActivity.prefs.edit();
      editor.remove("userPwd");
      // commit writes synchronously; this runs off the UI thread.
      editor.commit();
      this.dialogHolder.getDialog().dismiss();
    } else {
      this.owner.loginActivity.postHandlerMessage(this.owner.loginActivity.loginHandler, 8, 0, 0, result.message);
    }
  }
}
