/*
 * Runs login-screen events on the main thread, keyed by message.what from 0 to 10, after worker
 * threads and the VPN receiver post them. Most senders call the activity's postHandlerMessage,
 * passing arg1 as a 1/0 success flag and obj as text or a ServiceResult; the VPN receiver also
 * sends an empty message 2. Each case reads or updates the LoginActivity it holds, including its
 * progress dialogs, prefs, input fields and the loggingIn flag. In cases 0, 1 and 4 that flag
 * holds back messages and navigation. Any exception thrown inside a case ends in an exception
 * dialog instead of propagating out of the looper.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.service.MessageService;
import com.solreto.TaxInvoice.service.UpdateSystemTimeService;
import com.solreto.TaxInvoice.ui.dialog.Login_NetSetting_Dialog;
import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.DialogUtils;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.List;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // A what value with no matching case does nothing except reach the base call below.
            switch (message.what) {

                // 显示登录错误信息
                case 0:
                    // The progress dialog is closed and the VPN is torn down before any other
                    // check, so a failed login closes the tunnel even when loggingIn hides the
                    // message.
                    try {
                        if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                            activity.loginProgress.dismiss();
                        }
                        activity.app.closeVpn();

                        if (!activity.loggingIn) {
                            // obj must be a ServiceResult here. Any other type, or a null status,
                            // throws, and the inner catch shows the exception's message as a
                            // toast.
                            ServiceResult result = (ServiceResult) message.obj;
                            Log.i("--------------->状态", result.status);
                            Log.i("--------------->文本", "---------" + result.message);

                            // Only the statuses "err" and "4" produce output; any other status is
                            // dropped silently. For the three signature-related messages, the
                            // stored Signcert and SubjectAlias are removed, and the toast asks the
                            // user to obtain them again.
                            if (result.status.equals("err") || result.status.equals("4")) {
                                if (result.message != null && !TextUtils.isEmpty(result.message)) {
                                    if (result.message.contains("未通过CA签名验证")) {
                                        SharedPreferences.Editor prefsEditor = activity.prefs.edit();
                                        prefsEditor.remove("Signcert").remove("SubjectAlias");
                                        prefsEditor.commit();
                                        activity.showToast(result.message + "， 请重新认证", Toast.LENGTH_SHORT, 0);
                                    } else if (result.message.contains("CA签名数据丢失")) {
                                        SharedPreferences.Editor prefsEditor = activity.prefs.edit();
                                        prefsEditor.remove("Signcert").remove("SubjectAlias");
                                        prefsEditor.commit();
                                        activity.showToast(result.message + "， 请重新认证", Toast.LENGTH_SHORT, 0);
                                    } else if (result.message.contains("服务器验签异常")) {
                                        SharedPreferences.Editor prefsEditor = activity.prefs.edit();
                                        prefsEditor.remove("Signcert").remove("SubjectAlias");
                                        prefsEditor.commit();
                                        activity.showToast(result.message + "， 请重新获取", Toast.LENGTH_SHORT, 0);
                                    } else {
                                        activity.showToast(result.message, Toast.LENGTH_SHORT, 0);
                                    }

                                } else {
                                    // When the result has no message text, it is treated as no
                                    // server reply and the failed-connection string is shown.
                                    activity.showToast(activity.getString(R.string.failed_connect_server), 2000, 0);
                                }
                            }
                        }

                    } catch (Exception ex) {
                        activity.showToast(ex.getMessage(), Toast.LENGTH_SHORT, 0);
                    }
                    break;
                // 用户成功登录
                case 1:
                    try {
                        // The time service is started even when loggingIn suppresses the rest; a
                        // failure here is reported but does not stop navigation.
                        // 会话时钟从登录应答的服务器时间起走
                        AppContext.getClientConfig().setSystemTime(AppContext.getClientConfig().getLoginTime());
                        Intent intent1 = new Intent(activity, UpdateSystemTimeService.class);
                        activity.startService(intent1);
                        // 系统消息轮询，收到的消息写入消息盒子
                        activity.startService(new Intent(activity, MessageService.class));
                    } catch (Exception ex) {
                        DialogUtils.showExceptionDialog(activity, "110003", "登录界面服务启动失败", ex);
                    }
                    // When loggingIn is set, nothing below runs: credentials are neither saved nor
                    // cleared, and the login screen stays open.
                    if (!activity.loggingIn) {
                        // 记住用户密码，根据复选框状态操作
                        if (activity.rememberPwdCheckBox.isChecked()) {
                            activity.saveCredentials();
                        } else {
                            // An unchecked box removes only userPwd; other stored keys, such as
                            // userName and the signing data, are kept.
                            SharedPreferences.Editor editPwd = activity.prefs.edit();
                            editPwd.remove("userPwd");
                            editPwd.commit();
                        }

                        if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                            activity.loginProgress.dismiss();
                        }

                        // 跳转前检查HomeActivity是否已存在，不存在则跳转
                        List<Class<?>> appList = activity.app.getActivityClasses();
                        // If HomeActivity is already among the app's activities, this activity is
                        // neither navigated away from nor finished.
                        if (!appList.contains(HomeActivity.class)) {
                            Intent newIntent = new Intent(activity, HomeActivity.class);
                            activity.startActivity(newIntent);
                            activity.finish();
                        }
                    }
                    break;
                // VPN成功连接，执行自动登录
                case 2:
                    // Auto-login after the VPN connects; isVpdnConnected is set before doLogin runs.
                    AppState.isVpdnConnected = true;
                    // The precondition is that progressDialog was created earlier. If it is null,
                    // dismiss throws into the outer catch and doLogin never runs.
                    activity.progressDialog.dismiss();
                    activity.doLogin();
                    break;
                // VPN连接断开
                case 3:
                    activity.progressDialog.dismiss();

                    // The disconnect alert is shown only when the current activity is not the
                    // login screen, and it is built on that current activity. On the login screen,
                    // only the toast below reports the loss.
                    if (!activity.app.getCurrentActivity().getClass().getSimpleName().equals("LoginActivity")) {
                        HomeActivity.vpnImage.setBackgroundResource(R.drawable.vpn_closed);

                        AlertDialog.Builder build = new AlertDialog.Builder(activity.app.getCurrentActivity());
                        build.setTitle("提示");
                        build.setCancelable(false);
                        build.setMessage("VPDN连接已断开，请重新使用VPDN登录");
                        // The alert cannot be cancelled; its only button closes the VPN and
                        // returns to login through VpdnDisconnectDialogListener.
                        build.setPositiveButton(activity.getString(R.string.sure), new VpdnDisconnectDialogListener(LoginHandler.this));
                        build.show();
                    }

                    // obj carries the reason text, and arg1 == 1 additionally opens the network
                    // settings dialog. Every post from VpnStateReceiver uses arg1 0, so from there
                    // only the toast appears.
                    if (message.obj != null) {
                        if (message.arg1 == 1) {
                            Intent it = new Intent(activity, Login_NetSetting_Dialog.class);
                            activity.startActivity(it);
                        }
                        activity.showToast(message.obj.toString(), Toast.LENGTH_SHORT, 0);
                    }
                    // closeVpn runs for every message 3, whether or not text was attached.
                    activity.app.closeVpn();
                    break;

                // 仅显示服务器返回的消息
                case 4:
                    if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                        activity.loginProgress.dismiss();
                    }
                    // The dialog closes regardless, but the server text is shown only when
                    // loggingIn is false and obj is non-null.
                    if (!activity.loggingIn) {
                        if (message.obj != null) {
                            activity.showToast(message.obj.toString(), Toast.LENGTH_LONG, 0);
                        }
                    }
                    break;

                // 更新进度对话框文本
                case 5:
                    if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                        // This only changes text on a dialog that is already showing. A null obj
                        // makes toString throw into the outer catch.
                        activity.loginProgress.setMessage(message.obj.toString());
                    }
                    break;
                // 短信发送完成，回调事件 arg1 - 状态（1 - 成功 0 - 失败）
                case 6:
                    if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                        activity.loginProgress.dismiss();
                    }
                    // Both outcomes reopen the SMS code dialog so the user can enter a code or try
                    // again; only the toast differs. A failure with no text is reported as a
                    // server timeout.
                    if (message.arg1 == 1) {
                        activity.showSmsCodeDialog();
                        activity.showToast("短信发送成功，请输入短信验证码", Toast.LENGTH_SHORT, 1);
                    } else {
                        activity.showSmsCodeDialog();
                        if (message.obj == null || TextUtils.isEmpty(message.obj.toString())) {
                            activity.showToast("服务器连接超时！", Toast.LENGTH_SHORT, 0);
                        } else {
                            activity.showToast(message.obj.toString(), Toast.LENGTH_SHORT, 0);
                        }
                    }
                    break;
                // 短信验证结果，回调事件 arg1 - 状态（1 - 成功 0 - 失败）
                case 7:
                    if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                        activity.loginProgress.dismiss();
                    }
                    // A null obj shows nothing beyond closing the progress dialog. That happens,
                    // for example, when a failed verification carries no server message.
                    if (message.obj != null) {
                        if (message.arg1 == 1) {
                            // On success, the SMS input dialog is closed before the confirmation
                            // alert appears; the alert's button only dismisses it.
                            if (activity.inputDialog != null && activity.inputDialog.getDialog().isShowing()) {
                                activity.inputDialog.getDialog().dismiss();
                            }
                            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                            dialog.setTitle(activity.getString(R.string.prompt));
                            dialog.setMessage(activity.getString(R.string.validator_success));
                            dialog.setPositiveButton(activity.getString(R.string.sure), new ValidatorSuccessDialogListener(LoginHandler.this, dialog));
                            dialog.show();
                        } else {
                            activity.showToast(message.obj.toString(), Toast.LENGTH_SHORT, 1);
                        }
                    }
                    break;
                // 修改密码结果，回调事件 arg1 - 状态（1 - 成功 0 - 失败）
                case 8:
                    if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                        activity.loginProgress.dismiss();
                    }
                    if (message.arg1 == 1) {
                        activity.showToast("密码修改成功", Toast.LENGTH_SHORT, 1);
                        // After a successful change, the password field is cleared so the user has
                        // to type the new password.
                        activity.userPwdInput.setText("");
                    } else {
                        if (message.obj != null)
                            activity.showToast(message.obj.toString(), Toast.LENGTH_SHORT, 1);
                        else
                            activity.showToast("未收到服务器返回信息", Toast.LENGTH_SHORT, 1);
                    }
                    break;
                // 关闭消息对话框
                case 9:
                    // messageProgress is separate from loginProgress, so this case leaves any
                    // login progress dialog open.
                    if (activity.messageProgress != null && activity.messageProgress.isShowing()) {
                        activity.messageProgress.dismiss();
                    }
                    break;
                // 逐条显示待提示信息
                case 10:
                    if (activity.loginProgress != null && activity.loginProgress.isShowing()) {
                        activity.loginProgress.dismiss();
                    }
                    // Opens one message dialog per pendingList entry, in list order; an empty list
                    // shows none. The list is not cleared here, so posting 10 again shows the same
                    // entries again.
                    for (int i = 0; i < activity.pendingList.size(); i++) {
                        DialogUtils.showMessageDialog(activity, activity.pendingList.get(i).toString());
                    }
                    break;
            }
            // The base Handler.handleMessage is empty, so this call adds no behaviour of its own.
            super.handleMessage(message);

        } catch (Exception ex) {
            // Code 110002 here and 110003 in case 1 tell the two exception dialogs apart.
            DialogUtils.showExceptionDialog(activity, "110002", "登录界面操作出错", ex);
        }


    }
}
