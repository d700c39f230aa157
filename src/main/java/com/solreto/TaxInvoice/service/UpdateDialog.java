/*
 * Shows an update prompt whose body is the given HTML, rendered in a WebView. show() stores the
 * package url and message before building the dialog, so the confirm listener reads the url from
 * the latest call. Confirming starts the download service, and cancelling goes to
 * ResetUpdateListener.
 */
package com.solreto.TaxInvoice.service;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.ui.activity.BaseActivity;

public class UpdateDialog
{
  BaseActivity activity;
  String url;
  private String content;
  
  public UpdateDialog(BaseActivity activity)
  {
    this.activity = activity;
  }

  private void showDialog()
  {
	  try{
		  AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		  builder.setTitle(this.activity.getString(R.string.common_msg_update_title));
		  WebView webView = new WebView(this.activity);
		  builder.setView(webView);
		  // A null base URL loads the HTML as a standalone page, read as UTF-8 text.
		  webView.loadDataWithBaseURL(null, this.content, "text/html", "UTF-8", null);
		  builder.setPositiveButton(this.activity.getString(R.string.btn_updating), new UpdateConfirmListener(this));
		  builder.setNegativeButton(this.activity.getString(R.string.cancel), new ResetUpdateListener(this));
		  builder.show();
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }
  
  public void show(String url, String msg)
  {
	 try{
		  this.url = url;
		  this.content = msg;
		  showDialog();
	  }catch(Exception e){
		  e.printStackTrace();
	  }
  }
}
