/*
 * STAND-IN for the tax office's server (not the real thing): its state, in memory. Loaded at start
 * from the seed file (seed.txt beside this file), whose lines are "table|cell|cell|...": taxpayers,
 * operators, invoice types, items, permissions, number segments, limit and over-quota records,
 * partners, messages, system variables, notices, stored invoices. The column layout of each table
 * is written above its lines in seed.txt. Requests change these rows in place.
 */
package com.solreto.stubs.tax;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaxState {

    private final Map<String, List<String[]>> tables = new LinkedHashMap<>();
    /** Certificates issued by 94006, by operator code, and the alias each was issued under. */
    final Map<String, X509Certificate> certs = new HashMap<>();
    final Map<String, String> aliases = new HashMap<>();
    /** SMS codes "sent" by 94005 and not used yet, by operator code. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** http://127.0.0.1:PORT of the running HTTP listener; replaces ${http} in seed values. */
    String httpBase = "";

    static TaxState load(File seed) throws IOException {
        TaxState st = new TaxState();
        for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\\|", -1);
            String[] row = new String[cells.length - 1];
            System.arraycopy(cells, 1, row, 0, row.length);
            st.rows(cells[0]).add(row);
        }
        return st;
    }

    /** The rows of a table (a live list: add to it or change its rows to change the state). */
    public List<String[]> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    /** The first row whose cell col equals value, or null. */
    public String[] find(String table, int col, String value) {
        for (String[] r : rows(table)) {
            if (r[col].equals(value)) return r;
        }
        return null;
    }

    /** The rows whose cell col equals value. */
    public List<String[]> findAll(String table, int col, String value) {
        List<String[]> out = new ArrayList<>();
        for (String[] r : rows(table)) {
            if (r[col].equals(value)) out.add(r);
        }
        return out;
    }

    /** One more than the largest number in cell col (1 for an empty table). */
    String nextId(String table, int col) {
        long max = 0;
        for (String[] r : rows(table)) {
            try {
                max = Math.max(max, Long.parseLong(r[col]));
            } catch (NumberFormatException e) {
                // not a numbered row
            }
        }
        return String.valueOf(max + 1);
    }

    /** A value of table "setting" (key|value), with ${http} replaced. */
    String setting(String key) {
        String[] r = find("setting", 0, key);
        return r == null ? null : r[1].replace("${http}", httpBase);
    }

    // ---- lookups the areas share ----

    static final String OPERATOR = "operator";
    /** operator: code|djxh|name|password|flag|admin|phone|address|remark */
    static final int OP_CODE = 0, OP_DJXH = 1, OP_NAME = 2, OP_PWD = 3, OP_FLAG = 4, OP_ADMIN = 5, OP_PHONE = 6,
            OP_ADDRESS = 7, OP_REMARK = 8;

    String[] operator(String code) {
        return find(OPERATOR, OP_CODE, code);
    }

    /** taxpayer: djxh|name|swjgdm|swjgmc|nsrsbh|phone|hydm|hymc|bank|account|gsdjh|address|sdh */
    String[] taxpayer(String djxh) {
        return find("taxpayer", 0, djxh);
    }

    /** The taxpayer's registration number for an operator code or for the taxpayer's own code. */
    String djxhOf(String userOrDjxh) {
        if (taxpayer(userOrDjxh) != null) return userOrDjxh;
        String[] op = operator(userOrDjxh);
        return op == null ? null : op[OP_DJXH];
    }

    /** Amount arithmetic in two decimals, half up (as the app's own quota arithmetic). */
    static String add(String a, String b) {
        return new BigDecimal(a.trim()).add(new BigDecimal(b.trim())).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }

    static String sub(String a, String b) {
        return add(a, new BigDecimal(b.trim()).negate().toString());
    }

    static int cmp(String a, String b) {
        return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
    }
}
