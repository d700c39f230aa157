/*
 * STAND-IN for the tax office's server (not the real thing): the administration codes. Operators
 * (18425, 94501, 54844, 48157), trading partners (25501, 54401, 92201, 27701), number segments
 * (43301, 65501), month limits and permissions (72201, 74401, 73301), over-quota records (41101,
 * 14401, -88, 60889). Amounts move between holders (the taxpayer's pool, held under the taxpayer
 * code, and its operators) and stay moved.
 */
package com.solreto.stubs.tax;

import static com.solreto.stubs.tax.TaxState.*;

import com.solreto.stubs.tax.TaxServer.Request;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

final class AdminCodes {

    private AdminCodes() {
    }

    static void register(TaxServer s) {
        s.on(18425, AdminCodes::operators);
        s.on(94501, q -> saveOperator(q, true));
        s.on(54844, q -> saveOperator(q, false));
        s.on(48157, AdminCodes::operatorFlag);
        s.on(25501, AdminCodes::partners);
        s.on(54401, AdminCodes::addPartner);
        s.on(92201, AdminCodes::updatePartner);
        s.on(27701, AdminCodes::partnerFlag);
        s.on(43301, AdminCodes::allSegments);
        s.on(65501, AdminCodes::moveSegment);
        s.on(72201, AdminCodes::limits);
        s.on(74401, AdminCodes::moveLimit);
        s.on(73301, AdminCodes::movePermission);
        s.on(41101, AdminCodes::overQuota);
        s.on(14401, AdminCodes::moveOverQuota);
        s.on(-88, q -> overQuotaTax(q, false));
        s.on(60889, q -> overQuotaTax(q, true));
    }

    // ---- operators ----

    /** 18425: the taxpayer's operators, code|taxpayer|name|flag|password, the supervisor first. */
    static String operators(Request q) {
        List<String[]> rows = new ArrayList<>();
        for (String[] o : q.state.findAll(OPERATOR, OP_DJXH, q.p("as_ccode"))) {
            rows.add(new String[] { o[OP_CODE], o[OP_DJXH], o[OP_NAME], o[OP_FLAG], o[OP_PWD] });
        }
        if (rows.isEmpty()) return Wire.err("纳税人" + q.p("as_ccode") + "没有开票员");
        return Wire.reply("ok", Wire.table(rows));
    }

    /** 94501 adds (a code already there is refused), 54844 updates an operator. */
    static String saveOperator(Request q, boolean add) {
        TaxState st = q.state;
        String[] o = st.operator(q.p("as_ccode"));
        if (add && o != null) return Wire.err("开票员" + q.p("as_ccode") + "已存在");
        if (!add && o == null) return Wire.err("开票员" + q.p("as_ccode") + "不存在");
        if (st.taxpayer(q.p("as_sxh")) == null) return Wire.err("纳税人" + q.p("as_sxh") + "不存在");
        if (add) {
            o = new String[] { q.p("as_ccode"), q.p("as_sxh"), "", "", "", "0", "", "", "" };
            st.rows(OPERATOR).add(o);
        }
        o[OP_NAME] = q.p("as_cname");
        o[OP_PWD] = q.p("as_pwd");
        o[OP_FLAG] = q.p("as_cflag");
        o[OP_PHONE] = q.p("as_phone");
        o[OP_ADDRESS] = q.p("as_address");
        o[OP_REMARK] = q.p("as_remark");
        return Wire.ok();
    }

    /** 48157: enable ("1") or disable ("0"); a disabled operator cannot log in. */
    static String operatorFlag(Request q) {
        String[] o = q.state.operator(q.p("as_ccode"));
        if (o == null) return Wire.err("开票员" + q.p("as_ccode") + "不存在");
        o[OP_FLAG] = q.p("as_cflag");
        return Wire.ok();
    }

    // ---- trading partners: id|djxh|name|pyzj|certType|flag|certNo|bz ----

    /** 25501: rows as_wldwqh..as_wldwzh (1-based) of the taxpayer's partners, 7 cells. */
    static String partners(Request q) {
        List<String[]> all = q.state.findAll("partner", 1, q.p("as_userid"));
        int from = Integer.parseInt(q.p("as_wldwqh").trim()), to = Integer.parseInt(q.p("as_wldwzh").trim());
        List<String[]> rows = new ArrayList<>();
        for (int i = Math.max(from, 1); i <= Math.min(to, all.size()); i++) {
            String[] p = all.get(i - 1);
            rows.add(new String[] { p[0], p[1], p[2], p[3], p[4], p[5], p[6] });
        }
        if (rows.isEmpty()) return Wire.err("没有往来单位");
        return Wire.reply(Wire.row("ok", "共" + all.size() + "个往来单位"), Wire.table(rows));
    }

    /** 54401: adds a partner; field 1 is its new id. */
    static String addPartner(Request q) {
        TaxState st = q.state;
        if (st.taxpayer(q.p("as_userid")) == null) return Wire.err("纳税人" + q.p("as_userid") + "不存在");
        String id = st.nextId("partner", 0);
        st.rows("partner").add(new String[] { id, q.p("as_userid"), q.p("as_cname"), q.p("as_pyzj"), q.p("as_type"),
                q.p("as_cflag"), q.p("as_lc_no"), q.p("as_bz") });
        return Wire.reply("ok", id);
    }

    /** 92201: updates partner as_code of taxpayer as_sxh. */
    static String updatePartner(Request q) {
        String[] p = partner(q.state, q.p("as_sxh"), q.p("as_code"));
        if (p == null) return Wire.err("往来单位" + q.p("as_code") + "不存在");
        p[2] = q.p("as_cname");
        p[3] = q.p("as_pyzj");
        p[4] = q.p("as_type");
        p[6] = q.p("as_lc_no");
        p[7] = q.p("as_bz");
        return Wire.ok();
    }

    /** 27701: enable or disable partner as_ccode of taxpayer as_userid. */
    static String partnerFlag(Request q) {
        String[] p = partner(q.state, q.p("as_userid"), q.p("as_ccode"));
        if (p == null) return Wire.err("往来单位" + q.p("as_ccode") + "不存在");
        p[5] = q.p("as_cflag");
        return Wire.ok();
    }

    private static String[] partner(TaxState st, String djxh, String id) {
        for (String[] p : st.findAll("partner", 0, id)) {
            if (p[1].equals(djxh)) return p;
        }
        return null;
    }

    // ---- number segments: id|fpzl|fpdm|djxh|uuid|holder|fpqh|fpzh|zjsyh|bjbz ----

    /** 43301: every segment of the taxpayer (pool ones are held under the taxpayer code). */
    static String allSegments(Request q) {
        List<String[]> rows = q.state.findAll("segment", 3, q.p("as_nsrbm"));
        if (rows.isEmpty()) return Wire.err("纳税人没有发票号段");
        return Wire.reply("ok", Wire.table(rows));
    }

    /**
     * 65501: moves as_fpqh..as_fpzh of segment as_id from its holder as_nsrbm to as_ccode. The
     * range must lie inside the segment and above its last used number. The moved part becomes a
     * new segment; what is left on either side stays with the holder. Field 1 holds the changed
     * segments. The segment is found by as_id alone (as_fpzlbm/as_fpdm are not relied on).
     */
    static String moveSegment(Request q) {
        TaxState st = q.state;
        String[] g = st.find("segment", 0, q.p("as_id"));
        if (g == null || !g[5].equals(q.p("as_nsrbm"))) return Wire.err("号段" + q.p("as_id") + "不属于" + q.p("as_nsrbm"));
        String to = q.p("as_ccode");
        if (st.operator(to) == null && st.taxpayer(to) == null) return Wire.err("接收方" + to + "不存在");
        long qh, zh;
        try {
            qh = Long.parseLong(q.p("as_fpqh").trim());
            zh = Long.parseLong(q.p("as_fpzh").trim());
        } catch (NumberFormatException e) {
            return Wire.err("起止号码无效");
        }
        long lo = Long.parseLong(g[6]), hi = Long.parseLong(g[7]);
        long used = g[8].isEmpty() ? lo - 1 : Long.parseLong(g[8]);
        if (qh > zh || qh < lo || zh > hi) return Wire.err("号码" + q.p("as_fpqh") + "-" + q.p("as_fpzh") + "不在号段内");
        if (qh <= used) return Wire.err("号码" + q.p("as_fpqh") + "已使用");
        List<String[]> changed = new ArrayList<>();
        String[] moved = piece(st, g, to, qh, zh);
        changed.add(moved);
        if (zh < hi) changed.add(piece(st, g, g[5], zh + 1, hi));
        if (qh > lo) {
            // the part below keeps the old id and the used numbers
            g[7] = String.format("%08d", qh - 1);
            g[9] = used >= qh - 1 ? "1" : "0";
            changed.add(g);
        } else {
            st.rows("segment").remove(g);
        }
        return Wire.reply("ok", Wire.table(changed));
    }

    private static String[] piece(TaxState st, String[] g, String holder, long from, long to) {
        String[] r = { st.nextId("segment", 0), g[1], g[2], g[3], UUID.randomUUID().toString(), holder,
                String.format("%08d", from), String.format("%08d", to), "", "0" };
        st.rows("segment").add(r);
        return r;
    }

    // ---- month limits and permissions: holder|fpzl|begin|finish|monthLimit|permMonth|permCache|zm|date|limitUsed|permUsed ----

    /** 72201: the limit records of the taxpayer's pool and of its operators, 11 cells. */
    static String limits(Request q) {
        List<String[]> rows = rowsOfTaxpayer(q.state, "limit", 0, q.p("as_nsrbm"));
        if (rows.isEmpty()) return Wire.err("纳税人没有限额记录");
        return Wire.reply("ok", Wire.table(rows));
    }

    /** The rows of table whose holder (cell holderCell) belongs to the taxpayer. */
    private static List<String[]> rowsOfTaxpayer(TaxState st, String table, int holderCell, String taxNo) {
        List<String[]> rows = new ArrayList<>();
        for (String[] r : st.rows(table)) {
            if (taxNo.equals(st.djxhOf(r[holderCell]))) rows.add(r);
        }
        return rows;
    }

    /** The holder's record for (fpzl, zm), made (with zero amounts, the source's dates) if missing. */
    private static String[] limitOf(TaxState st, String holder, String[] like) {
        for (String[] l : st.findAll("limit", 0, holder)) {
            if (l[1].equals(like[1]) && l[7].equals(like[7])) return l;
        }
        String[] l = { holder, like[1], like[2], like[3], "0.00", "0.00", "0.00", like[7], like[8], "0.00", "0.00" };
        st.rows("limit").add(l);
        return l;
    }

    private static String[] sourceLimit(TaxState st, String holder, String fpzl, String zm) {
        for (String[] l : st.findAll("limit", 0, holder)) {
            if (l[1].equals(fpzl) && l[7].equals(zm)) return l;
        }
        return null;
    }

    /**
     * 74401: moves as_hcje of the month limit (cell 4) for (as_fpzlbm, as_zmdm) from as_ccode1 to
     * as_ccode2, at most what the source has not used (cell 4 - cell 9). Field 1: the two
     * records in the 10-cell layout (without cell 7).
     */
    static String moveLimit(Request q) {
        TaxState st = q.state;
        String[] from = sourceLimit(st, q.p("as_ccode1"), q.p("as_fpzlbm"), q.p("as_zmdm"));
        if (from == null) return Wire.err(q.p("as_ccode1") + "没有该种类的月限额");
        String err = checkHolder(st, q.p("as_nsrbm"), q.p("as_ccode2"));
        if (err != null) return Wire.err(err);
        String amt = q.p("as_hcje");
        if (!positive(amt) || cmp(amt, sub(from[4], from[9])) > 0) return Wire.err("调整金额" + amt + "超出可用月限额");
        String[] to = limitOf(st, q.p("as_ccode2"), from);
        from[4] = sub(from[4], amt);
        to[4] = add(to[4], amt);
        List<String[]> rows = new ArrayList<>();
        for (String[] l : new String[][] { from, to }) {
            rows.add(new String[] { l[0], l[1], l[2], l[3], l[4], l[5], l[6], l[8], l[9], l[10] });
        }
        return Wire.reply("ok", Wire.table(rows));
    }

    /**
     * 73301: moves as_hcfsje of the month permission (cell 5, at most cell 5 - cell 10) and
     * as_cdebsje of the cache amount (cell 6) for (as_fpzlbm, as_zmdm) from as_ccode1 to
     * as_ccode2. An operator receiving them gets the permission and cache rows its login
     * downloads (61751, 51413) read, if it has none yet. Field 1: the two records.
     */
    static String movePermission(Request q) {
        TaxState st = q.state;
        String[] from = sourceLimit(st, q.p("as_ccode1"), q.p("as_fpzlbm"), q.p("as_zmdm"));
        if (from == null) return Wire.err(q.p("as_ccode1") + "没有该种类的开票权限");
        String err = checkHolder(st, q.p("as_nsrbm"), q.p("as_ccode2"));
        if (err != null) return Wire.err(err);
        String month = q.p("as_hcfsje"), cache = q.p("as_cdebsje");
        if (!notNegative(month) || !notNegative(cache) || cmp(month, sub(from[5], from[10])) > 0 || cmp(cache, from[6]) > 0) {
            return Wire.err("分配金额超出可用权限");
        }
        String[] to = limitOf(st, q.p("as_ccode2"), from);
        from[5] = sub(from[5], month);
        to[5] = add(to[5], month);
        from[6] = sub(from[6], cache);
        to[6] = add(to[6], cache);
        String dest = to[0];
        if (st.operator(dest) != null) {
            boolean has = false;
            for (String[] p : st.findAll("permission", 0, dest)) has |= p[1].equals(to[1]) && p[2].equals(to[7]);
            if (!has) st.rows("permission").add(new String[] { dest, to[1], to[7], "0.00", "0.00", "0.00" });
            if (st.find("cacheperm", 0, dest) == null) st.rows("cacheperm").add(new String[] { dest, dest, to[1], "0", "0", "0", "1" });
            if (st.find("cachelimit", 0, dest) == null) {
                String ym = new SimpleDateFormat("yyyyMM").format(new java.util.Date());
                st.rows("cachelimit").add(new String[] { dest, to[1], "0", "0", to[6], "0.00", "0.00", to[7], ym, "0.00", "0.00" });
            }
        }
        List<String[]> rows = new ArrayList<>();
        rows.add(from);
        rows.add(to);
        return Wire.reply("ok", Wire.table(rows));
    }

    /** Null when the holder belongs to the taxpayer (its pool or one of its operators), else the refusal. */
    private static String checkHolder(TaxState st, String taxNo, String holder) {
        return taxNo.equals(st.djxhOf(holder)) ? null : holder + "不是本纳税人的开票员";
    }

    private static boolean positive(String amount) {
        try {
            return new BigDecimal(amount.trim()).signum() > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static boolean notNegative(String amount) {
        try {
            return new BigDecimal(amount.trim()).signum() >= 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---- over-quota records: serial|c1|fpzl|zm|holder|date|start|end|amount|balance ----

    /** 41101: the over-quota records of the taxpayer's pool and operators, 10 cells. */
    static String overQuota(Request q) {
        List<String[]> rows = rowsOfTaxpayer(q.state, "overquota", 4, q.p("as_nsrbm"));
        if (rows.isEmpty()) return Wire.err("没有超定额记录");
        return Wire.reply("ok", Wire.table(rows));
    }

    /**
     * 14401: moves as_cdebsje of record as_id's balance to as_ccode (an operator, or the taxpayer
     * code to give it back). All of it moves the record; part of it splits off a new record. The
     * record is found by as_id alone (the return screen sends the type's name in as_fpzlbm).
     */
    static String moveOverQuota(Request q) {
        TaxState st = q.state;
        String[] r = st.find("overquota", 0, q.p("as_id"));
        if (r == null || !q.p("as_nsrbm").equals(st.djxhOf(r[4]))) return Wire.err("超定额记录" + q.p("as_id") + "不存在");
        String err = checkHolder(st, q.p("as_nsrbm"), q.p("as_ccode"));
        if (err != null) return Wire.err(err);
        String amt = q.p("as_cdebsje");
        if (!positive(amt) || cmp(amt, r[9]) > 0) return Wire.err("金额" + amt + "超出余额" + r[9]);
        if (cmp(amt, r[9]) == 0) {
            r[4] = q.p("as_ccode");
        } else {
            r[9] = sub(r[9], amt);
            String[] part = r.clone();
            part[0] = r[0] + "-" + (rowsOfTaxpayer(st, "overquota", 4, q.p("as_nsrbm")).size() + 1);
            part[4] = q.p("as_ccode");
            part[8] = add(amt, "0");
            part[9] = part[8];
            st.rows("overquota").add(part);
        }
        return Wire.reply("ok", Wire.table(rowsOfTaxpayer(st, "overquota", 4, q.p("as_nsrbm"))));
    }

    /**
     * -88 computes and 60889 applies for the tax on an over-quota amount. as_bsmx is
     * 02|@|zm|@|amount|@|. The real formula is not known: the plainest rule is taken, amount x a
     * flat rate per sub-item (seed table taxrate). 60889 also records the amount as a new
     * over-quota record of this month in the taxpayer's pool.
     */
    static String overQuotaTax(Request q, boolean apply) {
        TaxState st = q.state;
        String djxh = st.djxhOf(q.p("as_userid"));
        if (djxh == null) return Wire.err("纳税人" + q.p("as_userid") + "不存在");
        String[] bsmx = q.p("as_bsmx").split("\\|@\\|");
        if (bsmx.length < 3 || !positive(bsmx[2])) return Wire.err("超定额金额无效");
        String zm = bsmx[1], amt = add(bsmx[2], "0");
        String[] rate = st.find("taxrate", 0, zm);
        if (rate == null) return Wire.err("品目" + zm + "没有税率");
        String tax = new BigDecimal(amt).multiply(new BigDecimal(rate[1])).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        if (!apply) return Wire.reply(Wire.row("ok", "超定额金额" + amt + "元，税率" + rate[1] + "，应补税额" + tax + "元"));
        String fpzl = st.findAll("taxpayertype", 0, djxh).get(0)[1];
        Calendar c = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String today = day.format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, 1);
        String start = day.format(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        String end = day.format(c.getTime());
        String serial = String.format("CDE%04d", st.rows("overquota").size() + 1);
        st.rows("overquota").add(new String[] { serial, djxh, fpzl, zm, djxh, today, start, end, amt, amt });
        return Wire.reply(Wire.row("ok", "申请成功，流水号" + serial + "，超定额金额" + amt + "元，应补税额" + tax + "元"));
    }
}
