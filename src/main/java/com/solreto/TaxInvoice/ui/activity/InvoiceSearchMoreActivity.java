/*
 * Lets the user look up or void an invoice on the server by code and number. The back, query and
 * invalid controls are bound to listener classes. queryServer fetches the invoice detail into
 * result and invoices, and queryInvalid sets status "3". Both read the code and number fields
 * rather than the edit boxes, so those fields must hold the entered values first. Both report to
 * SearchMoreHandler: 1 after a fetch, 0 after a status update, 2 after any exception.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSearchMoreActivity extends BaseActivity {
  EditText codeEdit;
  EditText numberEdit;

    private Handler                           handler = new SearchMoreHandler(this);
    private Button                            backButton;
    private LinearLayout                    invalidButton;
    private LinearLayout                    serverQueryButton;
    final String                              tag = getClass().getSimpleName();
    ProgressDialog                            progressDialog;
    ServiceResult                             request;


    /**
     * Filled by fetchInvoiceDetail together with result, for the handler to read after message 1.
     */
    List<SummaryRow> invoices;
    ReportRow result;
    String code;
    String number;
    protected MyApplication myApplication;   

    private void bindViews()
    {
        this.codeEdit = ((EditText)findViewById(R.id.et_invoice_search_more_code));
        this.numberEdit = ((EditText)findViewById(R.id.et_invoice_search_more_number));
        this.serverQueryButton = ((LinearLayout)findViewById(R.id.btn_invoice_search_more_server_query));
        this.invalidButton = ((LinearLayout)findViewById(R.id.btn_invoice_search_more_invalid));
        this.backButton = ((Button)findViewById(R.id.btn_back));
    }

    private void bindListeners()
    {
        backButton.setOnClickListener(new SearchMoreFinishListener(this));
        serverQueryButton.setOnClickListener(new SearchMoreQueryListener(this));
        invalidButton.setOnClickListener(new SearchMoreInvalidListener(this));
    }

    final void queryServer()
    {
        try
        {
            InvoiceApi client = new InvoiceApi();
            // request, result and invoices are recreated on every call, so a fetch never mixes in
            // data from an earlier one.
            request = new ServiceResult();
            result = new ReportRow();
            invoices = new ArrayList();
            // The "1" argument is passed as is; message 1 is sent only if the call returns without
            // throwing.
            client.fetchInvoiceDetail(AppContext.getClientConfig(), request, this.code, this.number, "1", result, invoices);
            handler.sendEmptyMessage(1);
        }
        catch (Exception e)
        {
            Log.e(tag, e.getMessage(), e);
            handler.sendEmptyMessage(2);
        }
    }

    final void queryInvalid()
    {
        try
        {
            InvoiceApi client = new InvoiceApi();
            request = new ServiceResult();
            // Sends status "3", whereas InvoiceInvalidActivity sends "2"; the info screen hides
            // its footer for either value.
            client.updateInvoiceStatus(AppContext.getClientConfig(), this.request, this.code, this.number, "3", AppContext.getClientConfig().getOperatorCode(), AppUtils.compactTimeFromString(AppContext.getClientConfig().getCurrentTime()));
            this.handler.sendEmptyMessage(0);
        }
        catch (Exception e)
        {
            Log.e(tag, e.getMessage(), e);
            handler.sendEmptyMessage(2);
        }
    }

    protected void onCreate(Bundle paramBundle)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(paramBundle);
        // The layout is set outside the try, so only registration and binding errors reach the
        // dialog with code 1036.
        setContentView(R.layout.invoice_search_more_layout);
        try
        {
            myApplication = (MyApplication)getApplication();
            myApplication.addActivity(this);
            bindViews();
            bindListeners();
        }
        catch (Exception e)
        {
            Log.e(tag, e.getMessage(), e);
            DialogUtils.showExceptionDialog(this, "1036", "界面初始化出错", e);
        }
       
	  
    }
    
    protected void onDestroy()
    {
      super.onDestroy();
      // Undoes the addActivity call made in onCreate.
      myApplication.removeActivity(this);
    }

}
