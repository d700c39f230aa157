/*
 * Collects a name, a phone number and a message from three text fields and sends them through
 * InvoiceApi.submitFeedback when the submit listener calls submitFeedback. The reply Hashtable is
 * posted to the FeedbackHandler as message 1, so the result is handled on that handler and not on
 * the submit path. onCreate runs initViews before bindListeners because the listeners attach to
 * the buttons that initViews looks up.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.MyApplication;
import com.solreto.invoice.InvoiceApi;

import java.util.Hashtable;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    // 反馈对象
    private InvoiceApi feedbackRequest = new InvoiceApi();
    // 消息处理器
    private Handler handler = new FeedbackHandler(this);
    // 进度条
    ProgressDialog progressDialog;

    // 界面控件
    EditText nameInput, telInput, msgInput;
    private Button okButton, backButton;
    MyApplication app;

    /**
     * 初始化界面控件
     */
    private void initViews() {
        nameInput = (EditText) findViewById(R.id.et_feedback_name);
        telInput = (EditText) findViewById(R.id.et_feedback_tel);
        msgInput = (EditText) findViewById(R.id.et_feedback_msg);
        okButton = (Button) findViewById(R.id.btn_ok);
        backButton = (Button) findViewById(R.id.btn_back);
        TextView txtTitle = (TextView) findViewById(R.id.tv_common_titlebar_title);
        // The title joins the version name, the text "版本" and the feedback_title resource; for
        // example, versionName "2.0" gives "2.0版本" followed by that resource text.
        txtTitle.setText(AppState.versionName + "版本" + getString(R.string.feedback_title));
    }

    /**
     * 监听界面控件
     */
    private void bindListeners() {
        backButton.setOnClickListener(new FeedbackCloseListener(this));
        okButton.setOnClickListener(new FeedbackSubmitListener(this));
    }

    /******************************************************************/
    /* 发送反馈信息 */
    /******************************************************************/
    final void submitFeedback() {
        try {
            String nameStr = nameInput.getText().toString();
            String telStr = telInput.getText().toString();
            String msgStr = msgInput.getText().toString();
            // The field texts are sent exactly as read, with no trimming and no empty check. If
            // the request throws, the error only goes to stderr and no message reaches the
            // handler.
            Hashtable map = feedbackRequest.submitFeedback(nameStr, telStr, msgStr);
            postHandlerMessage(handler, 1, 0, 0, map);
        } catch (Exception e) {
            System.err.println("______" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // RESULT_CANCELED tells the calling activity that no feedback result comes back.
            setResult(RESULT_CANCELED);
            finish();
        } catch (Exception e) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Window features have to be requested before any content is added, so this call comes
            // before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            // 加载布局
            setContentView(R.layout.activity_feedback);
            // 初始化界面控件
            initViews();
            // 监听控件
            bindListeners();

            app = (MyApplication) this.getApplication();
        } catch (Exception e) {
            System.out.println("FeedbackActivity.onCreate()");
        }

    }

}
