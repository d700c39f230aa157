/*
 * STAND-IN for the tax office's server (not the real thing): the reply layout that
 * TaxRequest.parseResponseFields/parseTable read. A reply is field lines "fN:<table>\r\n" and then
 * "|EOF|"; a table is rows joined by "|&|", a row is cells joined by "|@|"; row 0 cell 0 of field
 * 0 is "ok" or, on errors, "err" with the message in cell 1.
 */
package com.solreto.stubs.tax;

import java.util.List;

final class Wire {

    private Wire() {
    }

    /** The reply text: each field on its own line ending in CR LF, then |EOF|. */
    static String reply(String... fields) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            b.append('f').append(i).append(':').append(fields[i]).append("\r\n");
        }
        return b.append("|EOF|").toString();
    }

    static String ok() {
        return reply("ok");
    }

    /**
     * An error row with its message in cell 1. A second field is always sent: 14401, 65501, 73301
     * and 74401 parse field 1 before they look at the status.
     */
    static String err(String message) {
        return reply(row("err", message), "-");
    }

    /**
     * Cells joined by |@|. The client's split drops empty cells at the end of a row (and a row
     * with too few cells makes it fail), so an empty last cell goes out as one space.
     */
    static String row(String... cells) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            String c = cells[i] == null ? "" : cells[i];
            if (i == cells.length - 1 && c.isEmpty()) c = " ";
            if (i > 0) b.append("|@|");
            b.append(c);
        }
        return b.toString();
    }

    /** Rows joined by |&|. */
    static String table(List<String[]> rows) {
        StringBuilder b = new StringBuilder();
        for (String[] r : rows) {
            if (b.length() > 0) b.append("|&|");
            b.append(row(r));
        }
        return b.toString();
    }

    /** "ok" followed by the first row's cells in row 0, as the codes that read data from the status row want. */
    static String okThen(List<String[]> rows) {
        StringBuilder b = new StringBuilder("ok");
        for (int i = 0; i < rows.size(); i++) {
            b.append(i == 0 ? "|@|" : "|&|").append(row(rows.get(i)));
        }
        return b.toString();
    }
}
