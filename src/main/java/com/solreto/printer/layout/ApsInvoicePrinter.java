/*
 * Prints an invoice by writing ESC/POS-style commands and GBK text straight to PrinterManager's
 * output stream. print runs startPrint to reset the printer and enter Chinese character mode, then
 * printBody to place each field with space padding and paper feeds, then endPrint to leave that
 * mode and cut. Column arithmetic counts each Chinese character as two spaces wide. An IOException
 * is printed and ends only the current stage, so the later stages still run.
 */
package com.solreto.printer.layout;

import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoiceItem;
import com.solreto.printer.InvoicePrinter;
import com.solreto.printer.PrinterManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public class ApsInvoicePrinter implements InvoicePrinter {
    private PrinterManager manager = null;

    public ApsInvoicePrinter(PrinterManager manager) {
        this.manager = manager;
    }

    private final int maxWidth = 15;
    private final int feedUnits = 137;
    // 缩进格式
    private final String indent = "        ";


    /**
     * Counts GBK bytes, which makes each Chinese character two columns and each ASCII character
     * one; returns 0 if GBK is unsupported.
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
     * Appends spaces until the GBK width exceeds targetLen, so the result is targetLen + 1 columns
     * wide: "abc" with 23 gains 21 spaces, 24 columns in all. A string that is already wider comes
     * back unchanged.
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

            manager.getOutput().write(27);
            manager.getOutput().write(64);

            manager.getOutput().write(27);
            manager.getOutput().write('U');
            manager.getOutput().write(0);

            // set line spacing
            manager.getOutput().write(27);
            // The 28-unit spacing fixes the height of every CR LF row below, and the field
            // positions rely on it.
            manager.getOutput().write('3');
            manager.getOutput().write(28);


            // FS & switches to Chinese character mode so the GBK byte pairs written by printBody
            // print as characters; FS ! 0 clears that mode's size and style options.
            manager.getOutput().write(28);
            manager.getOutput().write('&');

            manager.getOutput().write(28);
            manager.getOutput().write('!');
            manager.getOutput().write(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void endPrint() {
        try {
            // FS . leaves the Chinese character mode entered in startPrint.
            manager.getOutput().write(0x1C);
            manager.getOutput().write(0x2E);

            manager.getOutput().write(0x1C);
            manager.getOutput().write(0x28);
            manager.getOutput().write(0x4C);
            manager.getOutput().write(0x02);
            manager.getOutput().write(0x00);
            manager.getOutput().write(0x42);
            manager.getOutput().write(0x30);

            // 切纸命令
            manager.getOutput().write(0x1D);
            manager.getOutput().write(0x56);
            manager.getOutput().write(0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印正文
     *
     * @param data 结算的订单信息
     */
    private void printBody(InvoiceData data) {

        // Only IOException is caught, so a null notes, table number or memo throws
        // NullPointerException out of print and skips endPrint.
        try {
            // feed paper up
            for (int i = 0; i < 8; i++) {
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            }

            // 打印餐厅信息
            manager.getOutput().write((indent + data.getStoreName()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            manager.getOutput().write((indent + data.getStoreAddress()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            manager.getOutput().write((indent + data.getStorePhone()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            // 超过16个字符换行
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


            manager.getOutput().write(27);
            manager.getOutput().write('J');
            // 微调打印的位置
            manager.getOutput().write(8);


            // The order number sits four spaces to the right of the indent.
            manager.getOutput().write((indent + spaces(4) + data.getOrderNo()).getBytes("GBK"));
            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            // 打印由...结账的条目
            String tableNo = data.getTableNo();

            // A table number longer than 6 characters is cut to its first 6 and placed after a
            // 13-space gap instead of 15.
            if (tableNo.length() > 6) {
                String shortTableNo = tableNo.substring(0, 6);
                String temp = spaces(8)
                        + data.getCashier() + spaces(13)
                        + shortTableNo;
                manager.getOutput().write(temp.getBytes("GBK"));
            } else {
                String temp = spaces(8)
                        + data.getCashier()
                        + spaces(15)
                        + tableNo;
                manager.getOutput().write(temp.getBytes("GBK"));
            }

            manager.getOutput().write(0x0D);
            manager.getOutput().write(0x0A);

            String memo = data.getMemo();

            // A memo over 13 characters splits into two padded rows; a shorter memo prints one
            // padded row and a blank line, so both cases use two rows.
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
                String left = spaces(16);
                String r = padTo(memo, 23);

                manager.getOutput().write((left + r).getBytes("GBK"));
                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);

                manager.getOutput().write(0x0D);
                manager.getOutput().write(0x0A);
            }

            // feed line for dishes
            manager.getOutput().write(27);
            manager.getOutput().write('d');
            manager.getOutput().write(1);

            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(26);

            // 打印菜条目
            for (Iterator itr = data.getItems().iterator(); itr.hasNext(); ) {
                InvoiceItem item = (InvoiceItem) itr.next();

                String itemName = item.getName();
                int length = itemName.length();

                // 每缺一个字符补两个空格
                while (length <= 7) {
                    itemName = itemName + "  ";
                    length++;
                }

                // Quantity, unit price and total are left-aligned in 10, 8 and 8 chars. A longer
                // value is not cut and pushes the rest of the row right.
                String combined = String.format("%s%-10s%-8s%-8s",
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


            // ESC J 101 feeds the paper 101 motion units before the footer lines.
            manager.getOutput().write(27);
            manager.getOutput().write('J');
            manager.getOutput().write(101);

            // 尾部信息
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
