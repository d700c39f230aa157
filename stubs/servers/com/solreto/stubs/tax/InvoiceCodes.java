/*
 * STAND-IN for the tax office's server (not the real thing): invoices. 11633 stores an issued
 * invoice and uses up its number, 90239 finds it again, 76129 voids it (state 2) or blank-voids an
 * unused number (state 3). Stored invoices are the "invoice" rows (36 head cells as uploaded, cell
 * 32 = state) and "invoiceitem" rows (19 cells as uploaded) of TaxState.
 */
package com.solreto.stubs.tax;

import static com.solreto.stubs.tax.TaxState.*;

import com.solreto.stubs.tax.TaxServer.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InvoiceCodes {

    /** head cells: code, number, Djxh, total, original code and number of a red invoice, state */
    static final int H_FPDM = 0, H_FPHM = 1, H_DJXH = 5, H_TOTAL = 16, H_ORIG_FPDM = 29, H_ORIG_FPHM = 30, H_STATE = 32,
            HEAD_CELLS = 36;
    /** head cell: opening time */
    static final int H_OPENING = 24;
    /** item cells: code, number, line amount, sub-item code */
    static final int I_FPDM = 1, I_FPHM = 2, I_AMOUNT = 10, I_ZMBM = 17, ITEM_CELLS = 19;

    private InvoiceCodes() {
    }

    static void register(TaxServer s) {
        s.on(11633, InvoiceCodes::upload);
        s.on(90239, InvoiceCodes::fetch);
        s.on(76129, InvoiceCodes::changeState);
    }

    /**
     * 11633: the number must lie in a segment the operator holds and be unused. The invoice is
     * stored with state 1, the segment's last used number moves up, and the total goes onto the
     * operator's permission amount (Kpje) and month-limit use of the first item's sub-item
     * (see moveQuota), as the app does on its side. A negative total (red
     * invoice) is stored the same way; the original it names must be normal and not reversed yet.
     */
    static String upload(Request q) {
        TaxState st = q.state;
        String[] op = st.operator(q.p("as_userid"));
        if (op == null) return Wire.err("开票员不存在");
        String fpxx = q.p("as_fpxx");
        if (fpxx.endsWith("|@|")) fpxx = fpxx.substring(0, fpxx.length() - 3);
        String[] head = Arrays.copyOf(fpxx.split("\\|@\\|", -1), HEAD_CELLS);
        List<String[]> items = new ArrayList<>();
        for (String line : q.p("as_fpmx").split("\\|&\\|")) {
            if (!line.trim().isEmpty()) items.add(Arrays.copyOf(line.trim().split("\\|@\\|", -1), ITEM_CELLS));
        }
        if (head[H_FPHM] == null || items.isEmpty()) return Wire.err("发票数据不完整");
        try {
            new BigDecimal(head[H_TOTAL]);
        } catch (RuntimeException e) {
            return Wire.err("发票金额" + head[H_TOTAL] + "无效");
        }
        String[] seg = segmentOf(st, op[OP_CODE], head[H_FPDM], head[H_FPHM]);
        if (seg == null) return Wire.err("发票号码" + head[H_FPHM] + "不在开票员的号段内");
        if (invoice(st, head[H_FPDM], head[H_FPHM]) != null) return Wire.err("发票号码" + head[H_FPHM] + "已使用");
        if (new BigDecimal(head[H_TOTAL]).signum() < 0 && invoice(st, head[H_ORIG_FPDM], head[H_ORIG_FPHM]) != null) {
            // a red invoice names its original in cells 29/30 (ReportRow source/target); one red per original
            String[] orig = invoice(st, head[H_ORIG_FPDM], head[H_ORIG_FPHM]);
            if (!orig[H_STATE].equals("1")) return Wire.err("原发票" + orig[H_FPDM] + "-" + orig[H_FPHM] + "状态不正常，不能冲红");
            for (String[] h : st.rows("invoice")) {
                if (orig[H_FPDM].equals(h[H_ORIG_FPDM]) && orig[H_FPHM].equals(h[H_ORIG_FPHM])) {
                    return Wire.err("原发票" + orig[H_FPDM] + "-" + orig[H_FPHM] + "已冲红");
                }
            }
        }
        head[H_STATE] = "1";
        st.rows("invoice").add(head);
        st.rows("invoiceitem").addAll(items);
        useNumber(seg, head[H_FPHM]);
        moveQuota(st, op[OP_CODE], seg[1], items.get(0)[I_ZMBM], new BigDecimal(head[H_TOTAL]));
        return Wire.ok();
    }

    /**
     * 90239: status row ok|state; for state 1 or 2 field 1 is the head as uploaded (cell 32 the
     * current state) and field 2 the items. An unknown invoice is state 0 with a message in cell 2.
     */
    static String fetch(Request q) {
        TaxState st = q.state;
        String djxh = st.djxhOf(q.p("as_userid"));
        String[] head = invoice(st, q.p("as_fpdm"), q.p("as_fphm"));
        if (head == null || !head[H_DJXH].equals(djxh)) {
            return Wire.reply(Wire.row("ok", "0", "发票" + q.p("as_fpdm") + "-" + q.p("as_fphm") + "不存在"));
        }
        if (!head[H_STATE].equals("1") && !head[H_STATE].equals("2")) return Wire.reply(Wire.row("ok", head[H_STATE]));
        List<String[]> items = new ArrayList<>();
        for (String[] i : st.findAll("invoiceitem", I_FPHM, head[H_FPHM])) {
            if (i[I_FPDM].equals(head[H_FPDM])) items.add(i);
        }
        String[] reply = head.clone();
        reply[H_OPENING] = dashed(reply[H_OPENING]);
        return Wire.reply(Wire.row("ok", head[H_STATE]), Wire.row(reply), Wire.table(items));
    }

    /**
     * The opening time is uploaded compact (yyyyMMddHHmmss); the app reads it back from 90239 as
     * yyyy-MM-dd HH:mm:ss (the local tk_time of a looked-up invoice, the month check of a red one).
     */
    static String dashed(String t) {
        if (t == null || !t.matches("\\d{14}")) return t;
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8) + " " + t.substring(8, 10) + ":"
                + t.substring(10, 12) + ":" + t.substring(12, 14);
    }

    /**
     * 76129: as_fpzt "2" voids an issued invoice of the operator's taxpayer (state 1 to 2) and
     * gives its total back (the undo of 11633's quota step); "3" blank-voids an unused number of
     * one of the operator's segments, stored as an invoice in state 3 without items. The voiding
     * operator and time are kept in "invoicevoid" rows (fpdm|fphm|state|kpr|zfrq).
     */
    static String changeState(Request q) {
        TaxState st = q.state;
        String[] op = st.operator(q.p("as_userid"));
        if (op == null) return Wire.err("开票员不存在");
        String fpdm = q.p("as_fpdm"), fphm = q.p("as_fphm"), state = q.p("as_fpzt");
        String[] head = invoice(st, fpdm, fphm);
        if (state.equals("2")) {
            if (head == null || !head[H_DJXH].equals(op[OP_DJXH])) return Wire.err("发票" + fpdm + "-" + fphm + "不存在");
            if (!head[H_STATE].equals("1")) return Wire.err("发票" + fpdm + "-" + fphm + "不是正常发票，不能作废");
            head[H_STATE] = "2";
            String[] seg = segmentOf(st, null, fpdm, fphm);
            String zm = null;
            for (String[] i : st.findAll("invoiceitem", I_FPHM, fphm)) {
                if (i[I_FPDM].equals(fpdm)) {
                    zm = i[I_ZMBM];
                    break;
                }
            }
            if (seg != null) moveQuota(st, head[26], seg[1], zm, new BigDecimal(head[H_TOTAL]).negate());
        } else if (state.equals("3")) {
            String[] seg = segmentOf(st, op[OP_CODE], fpdm, fphm);
            if (seg == null) return Wire.err("发票号码" + fphm + "不在开票员的号段内");
            if (head != null) return Wire.err("发票号码" + fphm + "已使用");
            String[] blank = new String[HEAD_CELLS];
            Arrays.fill(blank, "null");
            blank[H_FPDM] = fpdm;
            blank[H_FPHM] = fphm;
            blank[H_DJXH] = op[OP_DJXH];
            blank[H_TOTAL] = "0.00";
            blank[26] = op[OP_CODE];
            blank[H_STATE] = "3";
            st.rows("invoice").add(blank);
            useNumber(seg, fphm);
        } else {
            return Wire.err("发票状态" + state + "无效");
        }
        st.rows("invoicevoid").add(new String[] { fpdm, fphm, state, q.p("as_kpr"), q.p("as_zfrq") });
        return Wire.ok();
    }

    static String[] invoice(TaxState st, String fpdm, String fphm) {
        for (String[] h : st.rows("invoice")) {
            if (h[H_FPDM].equals(fpdm) && h[H_FPHM].equals(fphm)) return h;
        }
        return null;
    }

    /** The segment with this code holding this number (of this holder, when holder is not null). */
    static String[] segmentOf(TaxState st, String holder, String fpdm, String fphm) {
        long n;
        try {
            n = Long.parseLong(fphm.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (String[] g : st.rows("segment")) {
            if (g[2].equals(fpdm) && (holder == null || g[5].equals(holder))
                    && Long.parseLong(g[6]) <= n && n <= Long.parseLong(g[7])) return g;
        }
        return null;
    }

    /** Raises the segment's last used number; a segment used to its end is marked used up (Bjbz 1). */
    static void useNumber(String[] seg, String fphm) {
        long n = Long.parseLong(fphm.trim());
        if (seg[8].isEmpty() || Long.parseLong(seg[8]) < n) seg[8] = String.format("%08d", n);
        if (Long.parseLong(seg[8]) >= Long.parseLong(seg[7])) seg[9] = "1";
    }

    /**
     * Books an invoice total (negative to undo one) for the holder and (fpzl, zm): the month-limit
     * use grows by it; the permission Kpje, a remaining allowance for a 双定户, shrinks by it, and
     * for other taxpayers, a running total, grows by it.
     */
    static void moveQuota(TaxState st, String holder, String fpzl, String zm, BigDecimal total) {
        String[] op = st.operator(holder);
        boolean sdh = op != null && "1".equals(st.taxpayer(op[OP_DJXH])[12]);
        String amt = total.toPlainString();
        for (String[] p : st.findAll("permission", 0, holder)) {
            if (p[1].equals(fpzl) && p[2].equals(zm)) p[3] = sdh ? sub(p[3], amt) : add(p[3], amt);
        }
        for (String[] l : st.findAll("limit", 0, holder)) {
            if (l[1].equals(fpzl) && l[7].equals(zm)) l[9] = add(l[9], amt);
        }
    }
}
