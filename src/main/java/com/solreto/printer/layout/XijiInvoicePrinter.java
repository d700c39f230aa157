/*
 * Prints an invoice through ESC/POS-style commands on PrinterManager's output, using wider margins
 * and columns than the other layouts. startPrint resets the printer, sends GS FF, sets character
 * and line spacing and feeds the paper to the first field; printBody writes GBK text at fixed
 * offsets; endPrint sends GS FF again and does not cut. An IOException is printed and ends only
 * the current stage.
 */
package com.solreto.printer.layout;

import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoiceItem;
import com.solreto.printer.InvoicePrinter;
import com.solreto.printer.PrinterManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public class XijiInvoicePrinter implements InvoicePrinter {
    private PrinterManager manager = null;

    public XijiInvoicePrinter(PrinterManager manager) {
        this.manager = manager;
    }

    private final int maxWidth = 15;
    private final int feedUnits = 137;
    // 缩进格式
    private final String indent = "           ";


    /**
     * Counts GBK bytes: 2 for each Chinese character, 1 for each ASCII character, and 0 if GBK is
     * unsupported.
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
     * Pads with spaces to targetLen + 1 GBK columns, so "abc" with 23 gains 21 spaces. A wider
     * string is unchanged.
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


    /**
     * 开始打印
     */
    private void startPrint() {
        try {
            // reset printer
            manager.getOutput().write(27);
            manager.getOutput().write(64);

            manager.getOutput().write(29);
            manager.getOutput().write(12);

            // set character spacing
            manager.getOutput().write(27);
            manager.getOutput().write(32);
            manager.getOutput().write(0);

            // ESC J 223 feeds 223 motion units so that the first row starts lower on the page.
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(223);

            // set line spacing
            manager.getOutput().write(27);
            manager.getOutput().write('3');
            // ESC 3 29 sets the height of each CR LF row, one unit more than the 28 used by the
            // other layouts.
            manager.getOutput().write(29);

            // GS ( F with pL = 4 and pH = 0, so four parameter bytes follow; the last two, 192 and
            // 0, form the 16-bit value 192 with the low byte first. The octal literals 04, 00 and
            // 01 equal their decimal values.
            manager.getOutput().write(29);
            manager.getOutput().write('(');
            manager.getOutput().write('F');
            manager.getOutput().write(04);
            manager.getOutput().write(00);
            manager.getOutput().write(01);
            manager.getOutput().write(00);
            manager.getOutput().write(192);
            manager.getOutput().write(00);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void endPrint() {
        try {
            // The same GS FF pair that startPrint sends right after the reset.
            manager.getOutput().write(29);
            manager.getOutput().write(12);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印正文
     */
    private void printBody(InvoiceData data) {

        try {
            // 先打印餐厅信息
            manager.getOutput().write((indent + data.getStoreName()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            manager.getOutput().write((indent + data.getStoreAddress()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            manager.getOutput().write((indent + data.getStorePhone()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            // A 20-char note prints as 16 and then 4; a shorter note gets one row plus ESC d 1, so
            // both cases take two rows.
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


            // ESC J 2 feeds 2 units; the (char) cast still writes the byte 27.
            manager.getOutput().write((char) 27);
            manager.getOutput().write('J');
            manager.getOutput().write(02);

            manager.getOutput().write((indent + spaces(6) + data.getOrderNo()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            String tableNo = data.getTableNo();

            // A table number over 6 chars is cut to 6 and follows 18 spaces after the cashier; a
            // shorter one follows 20.
            if (tableNo.length() > 6) {
                String shortTableNo = tableNo.substring(0, 6);
                String temp = spaces(10)
                        + data.getCashier() + spaces(18)
                        + shortTableNo;
                manager.getOutput().write(temp.getBytes("GBK"));
            } else {
                String temp = spaces(10)
                        + data.getCashier()
                        + spaces(20)
                        + tableNo;
                manager.getOutput().write(temp.getBytes("GBK"));
            }

            manager.getOutput().write(13);
            manager.getOutput().write(10);

            String memo = data.getMemo();

            // The memo splits at 15 chars, and the second row starts at 17 spaces instead of 20. A
            // short memo prints one row and a blank line, so both cases take two rows.
            if (memo.length() > 15) {
                String top = memo.substring(0, 15);
                String bottom = memo.substring(15);

                String left = spaces(20);
                String rTop = padTo(top, 23);
                String rBottom = padTo(bottom, 23);

                manager.getOutput().write((left + rTop).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);

                left = spaces(17);
                manager.getOutput().write((left + rBottom).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            } else {
                String left = spaces(20);
                String r = padTo(memo, 23);

                manager.getOutput().write((left + r).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);

                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            }

            // feed line for dishes
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(35);

            // 每个点单条目的打印方式
            for (Iterator itr = data.getItems().iterator(); itr.hasNext(); ) {
                InvoiceItem item = (InvoiceItem) itr.next();

                String itemName = item.getName();
                int length = itemName.length();

                // 每缺一个字符补两个空格
                while (length <= 9) {
                    itemName = itemName + "  ";
                    length++;
                }

                // Quantity, unit price and total are left-aligned in 12, 10 and 8 chars; a longer
                // value pushes the rest of the row right.
                String combined = String.format("%s%-12s%-10s%-8s",
                        itemName,
                        item.getQuantity(),
                        item.getUnitPrice(),
                        item.getTotalPrice());

                manager.getOutput().write(combined.getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            }

            // 凑够5行
            for (int i = 0; i < (5 - data.getItems().size()); i++) {
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            }

            // ESC J 90 feeds 90 units before the footer, less than the 101 used by the other
            // layouts.
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(90);

            // 尾部客户信息头部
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
        startPrint();
        printBody(invoice);
        endPrint();
    }
}
