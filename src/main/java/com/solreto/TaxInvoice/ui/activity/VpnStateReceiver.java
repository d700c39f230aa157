/*
 * Receives "vpn.connectivity" broadcasts from the L2TP library and turns the connection state into
 * LoginHandler messages. CONNECTED sends message 2, which triggers the automatic login. IDLE,
 * CANCELLED and most disconnect errors post message 3 with a text that the handler shows before
 * closing the VPN. While the tunnel is disconnecting, the "err" extra chooses the outcome: some
 * codes are only logged, some post their own text, and unlisted codes post a generic failure. Any
 * other state is ignored.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norbevik.l2tp_4xapi.L2tpLog;
import com.norbevik.l2tp_4xapi.ConnectionState;
import com.solreto.TaxInvoice.R;

class VpnStateReceiver extends BroadcastReceiver {
    final LoginActivity activity;
    VpnStateReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if ("vpn.connectivity".equals(intent.getAction())) {

            ConnectionState state = L2tpLog.getConnectionState(intent);
            // err defaults to 0 when the extra is absent. No case handles 0, so it falls to
            // default and posts the generic connection failure.
            int err = intent.getIntExtra("err", 0);

            // A null state would throw here, because switching on an enum calls ordinal().
            switch (state) {
                case IDLE:
                    // IDLE posts a plain disconnect. Case 3 shows the text and, outside the login
                    // screen, a blocking alert that leads back to login.
                    activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, activity.getString(R.string.vpdn_disconnected));

                    break;

                case CONNECTED:
                    // Sent as an empty message, so case 2 gets no text; it marks VPDN as connected
                    // and calls doLogin.
                    activity.loginHandler.sendEmptyMessage(2);
                    break;

                case DISCONNECTING:
                    // Codes 42, 5, 103, 102, 51, 48, 7, -1 to -7 and -10 are only logged. They
                    // post nothing, so no handler case runs and any open progress dialog stays as
                    // it is.
                    switch (err) {
                        case 42:
                            Log.e("Main Activity L2TP4X", " err reason: VPN_ERROR_PPP_NEGOTIATION_FAILED");
                            break;

                        case 5:
                            Log.e("Main Activity L2TP4X", " err reason: VPN_ERROR_CHALLENGE");
                            break;

                        case 103:
                            Log.e("Main Activity L2TP4X", " err reason: VPN_ERROR_CONNECTION_LOST");
                            break;

                        case 102:
                            Log.e("Main Activity L2TP4X", " err reason: VPN_ERROR_UNKNOWN_SERVER");
                            break;

                        case 51:
                            Log.e("Main Activity L2TP4X", " err reason: VPN_ERROR_AUTH");
                            break;

                        case 48:
                            Log.e("Main Activity L2TP4X", " err reason: VPN_ERROR_REMOTE_PPP_HUNG_UP");
                            break;

                        case 7:
                            Log.e("Main Activity L2TP4X", " err reason: VPN_ERROR_REMOTE_HUNG_UP");
                            break;

                        case -1:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_INTERNAL_ERROR");
                            break;

                        case -2:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_ERROR_BAD_LENGTH");
                            break;

                        case -3:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_SEND_PACKET_EXCEPT");
                            break;

                        case -4:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_SEND_BUFFER_ERROR");
                            break;

                        case -5:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_RECV_EXCEPT_PACKET");
                            break;

                        case -6:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_RECV_LENGTH_ERROR");
                            break;

                        case -7:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_RECV_PACKET_BAD_VALUE");
                            break;

                        case -10:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_PROCESS_HASH_ERROR");
                            break;

                        // -8, -9 and -11 are logged and also post their own inline reason text,
                        // which case 3 shows as a toast.
                        case -8:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_USERNAME_PASSWD_ERROR");
                            activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, "VPDN用户名或密码错误");
                            break;

                        case -9:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_SERVER_CONNECT_CLOSE");
                            activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, "VPDN服务器连接关闭");
                            break;

                        case -11:
                            Log.e("Main Activity L2TP4X", " err reason: L2TP_NEWWORK_STATE_EXCEPT");
                            activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, "VPDN网络异常");
                            break;

                        // -12 and 101 post string resources instead of inline text, and write no
                        // log line.
                        case -12:
                            activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, (activity.getString(R.string.userlogined)));
                            break;

                        case 101:
                            activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, (activity.getString(R.string.connected_failed)));
                            break;
                        // Any code without a case, including the 0 from a missing extra, posts the
                        // generic VPDN failure string.
                        default:
                            activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, (activity.getString(R.string.msg_vpdn_connect_failure)));
                            break;
                    }

                    break;
                // CANCELLED posts the same disconnected text as IDLE.
                case CANCELLED:
                    activity.postHandlerMessage(activity.loginHandler, 3, 0, 0, (activity.getString(R.string.vpdn_disconnected)));
                    break;

            }
        }

    }
}
