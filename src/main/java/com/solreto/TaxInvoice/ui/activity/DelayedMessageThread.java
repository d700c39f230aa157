/*
 * Waits 3000 ms off the UI thread, then sends empty message 2 to the login activity's handler,
 * which it reaches through the listener that started it; an interrupt during the sleep skips the
 * message.
 */
package com.solreto.TaxInvoice.ui.activity;

class DelayedMessageThread extends Thread {
  final LoginClickListener loginListener;

  DelayedMessageThread(LoginClickListener loginListener) {
    this.loginListener = loginListener;
  }

  @Override
  public void run() {
    try {
      Thread.sleep(3000L);
      this.loginListener.loginActivity.loginHandler.sendEmptyMessage(2);
    } catch (InterruptedException localInterruptedException) {}
  }
}
