/*
 * Follows the same ESC/POS-style sequence as the other layouts but with its own offsets.
 * startPrint resets the printer, feeds and positions the paper and sets the line spacing;
 * printBody writes the fields as GBK text at fixed space offsets; endPrint only feeds the paper
 * and sends no cut command. The only state the stages share is the output stream, fetched from
 * PrinterManager on each write. An IOException is printed and ends only the current stage.
 */
package com.solreto.printer.layout;

import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoiceItem;
import com.solreto.printer.InvoicePrinter;
import com.solreto.printer.PrinterManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public class DefaultInvoicePrinter implements InvoicePrinter {
    private PrinterManager manager = null;

    public DefaultInvoicePrinter(PrinterManager manager) {
        this.manager = manager;
    }

    /**
     * startFeed is sent as the ESC J feed in startPrint and feedUnits as the one in endPrint. write
     * keeps only the low byte, so both must stay within 0 to 255.
     */
    private final int startFeed = 220;
    private final int feedUnits = 137;
    // 缩进格式
    private final String indent = "         ";


    /**
     * Counts GBK bytes: two for each Chinese character, one for each ASCII character, and 0 if GBK
     * is unsupported.
     */
    private int gbkLength(String str) {
        int length = 0;

        try {
            length = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return length;
    }

    private String spaces(int amount) {
        StringBuffer spaces = new StringBuffer();
        for (int i = 0; i < amount; i++) {
            spaces.append(" ");
        }

        return spaces.toString();
    }

    /**
     * Pads with spaces until the GBK width reaches targetLen + 1, so "abc" with 23 gains 21
     * spaces. A wider string is returned unchanged.
     */
    private String padTo(String str, int targetLen) {
        String result = str;
        int initLength = gbkLength(str);

        while (initLength <= targetLen) {
            result += " ";
            initLength++;
        }

        return result;
    }

    private void startPrint() {
        try {
            manager.getOutput().write(27);
            manager.getOutput().write('@');
            manager.getOutput().write(27);
            manager.getOutput().write('e');
            manager.getOutput().write(2);
            manager.getOutput().write(27);
            manager.getOutput().write('e');
            manager.getOutput().write(2);
            manager.getOutput().write(27);
            manager.getOutput().write('e');
            manager.getOutput().write(1);
            manager.getOutput().write(29);
            manager.getOutput().write(12);
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(startFeed);
            manager.getOutput().write(27);
            manager.getOutput().write('<');

            // set line spacing
            manager.getOutput().write(27);
            manager.getOutput().write('3');
            // The 28-unit spacing sets the height of every CR LF row that printBody writes.
            manager.getOutput().write(28);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void endPrint() {
        try {
            // feed paper
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(feedUnits);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only IOException is caught, so a null notes, table number or memo throws
     * NullPointerException out of print before endPrint runs.
     */
    private void printBody(InvoiceData data) {

        try {
            manager.getOutput().write((indent + data.getStoreName()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            manager.getOutput().write((indent + data.getStoreAddress()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            manager.getOutput().write((indent + data.getStorePhone()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            // Notes over 16 chars are split by char count, so 20 characters print as 16 and then
            // 4. Shorter notes get one row plus ESC d 1, so both cases take two rows.
            if (data.getNotes().length() > 16) {
                String temp = data.getNotes();
                String top = temp.substring(0, 16);
                String bottom = temp.substring(16);

                manager.getOutput().write((indent + top).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);

                manager.getOutput().write((indent + bottom).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            } else {
                manager.getOutput().write((indent + data.getNotes()).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);

                // feed one line
                manager.getOutput().write(27);
                manager.getOutput().write('d');
                manager.getOutput().write(1);
            }


            // ESC J 8 feeds 8 motion units before the order number line.
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(8);

            // The order number is prefixed with a literal 14 spaces instead of indent.
            manager.getOutput().write(("              " + data.getOrderNo()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            String tableNo = data.getTableNo();

            // A table number over 6 chars is cut to 6 and follows a 13-space gap after the
            // cashier; a shorter one follows 17 spaces.
            if (tableNo.length() > 6) {
                String shortTableNo = tableNo.substring(0, 6);
                String temp = spaces(8)
                        + data.getCashier() + spaces(13)
                        + shortTableNo;
                manager.getOutput().write(temp.getBytes("GBK"));
            } else {
                String temp = spaces(8)
                        + data.getCashier()
                        + spaces(17)
                        + tableNo;
                manager.getOutput().write(temp.getBytes("GBK"));
            }
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            String memo = data.getMemo();

            // Both branches take two rows: a split memo prints 13 chars and then the rest after 16
            // spaces, while a short memo prints one row after 17 spaces plus a blank line.
            if (memo.length() > 13) {
                String top = memo.substring(0, 13);
                String bottom = memo.substring(13);

                String left = spaces(16);
                String rTop = padTo(top, 23);
                String rBottom = padTo(bottom, 23);

                manager.getOutput().write((left + rTop).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);

                manager.getOutput().write((left + rBottom).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            } else {
                String left = spaces(17);
                String r = padTo(memo, 23);

                manager.getOutput().write((left + r).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);

                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            }

            // feed line
            manager.getOutput().write(27);
            manager.getOutput().write('d');
            manager.getOutput().write(1);

            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(26);

            // Each item prints as one CR LF row, in list order.
            for (Iterator itr = data.getItems().iterator(); itr.hasNext(); ) {
                InvoiceItem item = (InvoiceItem) itr.next();

                String itemName = item.getName();
                int length = itemName.length();

                // 每缺一个字符补两个空格
                while (length <= 7) {
                    itemName = itemName + "  ";
                    length++;
                }

                // Quantity, unit price and total are left-aligned in 10, 9 and 8 chars; a longer
                // value pushes the rest of the row right.
                String combined = String.format("%s%-10s%-9s%-8s",
                        itemName,
                        item.getQuantity(),
                        item.getUnitPrice(),
                        item.getTotalPrice());

                manager.getOutput().write(combined.getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            }

            // 凑够5行
            manager.getOutput().write(27);
            manager.getOutput().write('d');
            manager.getOutput().write(Math.max(0, 5 - data.getItems().size()));


            // ESC J 101 feeds 101 units before the footer lines.
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(101);

            manager.getOutput().write((indent + data.getFooterLine1()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            // 第二行
            manager.getOutput().write((indent + data.getFooterLine2()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void print(InvoiceData invoice) {
        // startPrint and endPrint each catch their own IOException, so endPrint still runs after
        // printBody stops on a write failure.
        startPrint();
        printBody(invoice);
        endPrint();
    }
}
