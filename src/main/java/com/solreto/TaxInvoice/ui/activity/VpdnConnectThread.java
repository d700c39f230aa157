/*
 * Runs the activity's connectServer with its prefs on a background thread, so the VPDN connection
 * does not block the click handler.
 */
package com.solreto.TaxInvoice.ui.activity;

class VpdnConnectThread extends Thread {
  final LoginClickListener loginListener;

  VpdnConnectThread(LoginClickListener loginListener) {
    this.loginListener = loginListener;
  }

  @Override
  public void run() {
    this.loginListener.loginActivity.connectServer(this.loginListener.loginActivity.prefs);
  }
}
