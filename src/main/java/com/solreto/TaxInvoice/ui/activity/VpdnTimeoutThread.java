package com.solreto.TaxInvoice.ui.activity;

/**
 * Watches one VPDN connect attempt started by LoginClickListener. Exceptions inside the loop are
 * swallowed, so an interrupt only skips that second.
 */
class VpdnTimeoutThread extends Thread {
  final LoginClickListener loginListener;

  VpdnTimeoutThread(LoginClickListener loginListener) {
    this.loginListener = loginListener;
  }

  @Override
  public void run() {
    // Waits about 34 seconds; if the progress dialog is still shown, the VPDN connection is reported as failed.
    for (int i = 0; i < 35; i++) {
      try {
      	if (i == 34) {
            // If the dialog was already dismissed, the connection finished in time and nothing is
            // reported.
            if (this.loginListener.loginActivity.progressDialog != null)
                if (this.loginListener.loginActivity.progressDialog.isShowing()) {
                    this.loginListener.loginActivity.progressDialog.dismiss();
                    this.loginListener.loginActivity.postHandlerMessage(this.loginListener.loginActivity.loginHandler, 4, 0, 0, "VPDN连接失败，请稍后再试");
                    // app is stopped only on timeout, after the failure message is posted.
                    this.loginListener.loginActivity.app.closeVpn();
                }
        } else {
            Thread.sleep(1000L);
        }
      } catch (Exception localException) {
      }
    }
  }
}
