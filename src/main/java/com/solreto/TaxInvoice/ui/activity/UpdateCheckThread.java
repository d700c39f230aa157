/*
 * Fetches system variables off the main thread and stores three values on the settings activity:
 * the update URL for the selected carrier, the server version and the update notes. It then sends
 * message 0 to SystemSettingHandler. The URL key comes from the VPDN_SELECT preference: a match
 * with the yidong string picks AndroidYDVPNUrl, liantong picks AndroidLTVPNUrl, and anything else,
 * including an empty value, picks AndroidDXVPNUrl. Failures go through message 1 with flag 0.
 */
package com.solreto.TaxInvoice.ui.activity;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.model.AppContext;

import java.util.Hashtable;

class UpdateCheckThread extends Thread {
    final CheckUpdateClickListener owner;

    UpdateCheckThread(CheckUpdateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            Hashtable ht = AppContext.getSystemVariables();
            System.out.println("______hashtable_______" + ht.size());
            if (ht != null) {
                //判断是哪儿个网
                System.out.println("___1___VPDN_SELECT_______" + owner.activity.selectedCarrier);
                // The preference is re-read on every check, so a carrier changed in VPDN settings
                // takes effect on the next click.
                owner.activity.selectedCarrier = owner.activity.preferences.getString("VPDN_SELECT", "");
                System.out.println("___2___VPDN_SELECT_______" + owner.activity.selectedCarrier);
                if (owner.activity.selectedCarrier.equals(owner.activity.getString(R.string.yidong))) {
                    //移动
                    owner.activity.accountName = ((String) ht.get("AndroidYDVPNUrl")).toString().trim();
                } else if (owner.activity.selectedCarrier.equals(owner.activity.getString(R.string.liantong))) {
                    //联通
                    owner.activity.accountName = ((String) ht.get("AndroidLTVPNUrl")).toString().trim();
                } else {
                    //电信
                    owner.activity.accountName = ((String) ht.get("AndroidDXVPNUrl")).toString().trim();
                }
                System.out.println("______url_______" + owner.activity.accountName);
                // The version is stored untrimmed; SystemSettingHandler parses it with
                // Double.parseDouble.
                owner.activity.accountCode = (String) ht.get("AndroidVersion");//版本号
                owner.activity.cachedToken = ((String) ht.get("AndroidUpdateContent"));//更新内容
                // All three fields are assigned before this message is sent, so the handler reads
                // the values from this run.
                owner.activity.handler.sendEmptyMessage(0);
            } else {
                owner.activity.postHandlerMessage(owner.activity.handler, 1, 0, 0, owner.activity.getString(R.string.common_error_msg_update_failure));
            }
        } catch (Exception e) {
            // Any exception posts failed_connect_server with flag 0. That goes through handler
            // case 1, which also dismisses the progress dialog opened by CheckUpdateClickListener.
            owner.activity.postHandlerMessage(owner.activity.handler, 1, 0, 0, owner.activity.getString(R.string.failed_connect_server));
            e.printStackTrace();
        }
    }
}
