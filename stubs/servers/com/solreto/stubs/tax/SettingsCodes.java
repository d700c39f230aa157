/*
 * STAND-IN for the tax office's server (not the real thing): system messages (77777) and the HTTP
 * side: the interface of TaxRequest.requestData (handle 88 = login notice, handle 20 = feedback)
 * and the update file that the update services download.
 */
package com.solreto.stubs.tax;

import com.solreto.stubs.tax.TaxServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

final class SettingsCodes {

    private SettingsCodes() {
    }

    static void register(TaxServer s) {
        s.on(77777, SettingsCodes::nextMessage);
    }

    /**
     * 77777: the one message with the lowest id above as_xtxxdm meant for everyone or for this
     * operator, in 15 status-row cells (id, source, type, -, -, title, content, -, -, -, -, link,
     * -, time); "ok" alone when there is none.
     */
    static String nextMessage(Request q) {
        long after;
        try {
            after = Long.parseLong(q.p("as_xtxxdm").trim());
        } catch (NumberFormatException e) {
            after = 0;
        }
        String user = q.p("as_userid");
        String[] next = null;
        for (String[] m : q.state.rows("message")) {
            long id = Long.parseLong(m[0]);
            if (id > after && (m[7].equals("*") || m[7].equals(user)) && (next == null || id < Long.parseLong(next[0]))) next = m;
        }
        if (next == null) return Wire.ok();
        return Wire.reply(Wire.row("ok", next[0], next[1], next[2], "-", "-", next[3], next[4], "-", "-", "-", "-", next[5], "-", next[6]));
    }

    /**
     * /interface/index: handle 88 answers the newest notice, handle 20 keeps a feedback text
     * (param = {"u_id":..,"o_content":..}) in the "feedback" rows. JSON as InvoiceApi reads it.
     */
    static String httpInterface(TaxState st, Map<String, String> form) {
        String handle = form.getOrDefault("handle", "");
        try {
            if (handle.equals("88")) {
                String[] newest = null;
                for (String[] n : st.rows("notice")) {
                    if (newest == null || Long.parseLong(n[0]) > Long.parseLong(newest[0])) newest = n;
                }
                if (newest == null) return "{\"state\":\"0\"}";
                JSONObject data = new JSONObject();
                data.put("n_id", newest[0]);
                data.put("n_title", newest[1]);
                data.put("n_create_time", newest[2]);
                data.put("n_content", newest[3]);
                return new JSONObject().put("state", "1").put("data", data).toString();
            }
            if (handle.equals("20")) {
                JSONObject param = new JSONObject(form.getOrDefault("param", "{}"));
                String content = param.optString("o_content", "");
                if (content.trim().isEmpty()) return "{\"state\":\"0\"}";
                st.rows("feedback").add(new String[] { param.optString("u_id", ""), content });
                return "{\"state\":\"1\"}";
            }
        } catch (Exception e) {
            return "{\"state\":\"0\"}";
        }
        return "{\"state\":\"0\"}";
    }

    /** /update/NAME: the update file of the "update" rows, its bytes made from its name and size (null if unknown). */
    static byte[] updateFile(TaxState st, String name) {
        String[] u = st.find("update", 0, name);
        if (u == null) return null;
        byte[] body = new byte[Integer.parseInt(u[1])];
        byte[] mark = ("stand-in update file " + name + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < body.length; i++) body[i] = mark[i % mark.length];
        return body;
    }
}
