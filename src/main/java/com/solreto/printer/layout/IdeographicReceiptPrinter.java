/*
 * Lays out an invoice as a GBK-encoded receipt and writes it, mixed with ESC/POS control bytes, to
 * the output of the given PrinterManager. print runs three steps in order: initPrinter resets and
 * configures the printer, printReceipt writes the header, order, cashier and table, memo, item
 * rows and footer lines, and feedPaper advances the paper. Header and footer lines start with five
 * ideographic spaces. Column alignment counts text in GBK bytes, where a Chinese character takes
 * two bytes. Each I/O failure is printed and swallowed, so print returns normally even if output
 * stopped partway.
 */
package com.solreto.printer.layout;

import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoiceItem;
import com.solreto.printer.InvoicePrinter;
import com.solreto.printer.PrinterManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class IdeographicReceiptPrinter implements InvoicePrinter {
	private final String ideographicIndent = "\u3000\u3000\u3000\u3000\u3000";
	private PrinterManager printer = null;

	public IdeographicReceiptPrinter(PrinterManager manager) {
		printer = manager;
	}

	/**
	 * 返回文本的 GBK 编码字节长度。
	 */
	private int byteLength(String text) {
		try {
			// If GBK is unavailable this falls back to 0, so padTo would then pad as if the text
			// were empty.
			return text.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return 0;
	}

	private String spaces(int count) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < count; i++) {
			buffer.append(" ");
		}
		return buffer.toString();
	}

	private String padTo(String text, int width) {
		// Appends spaces until the byte length exceeds width, ending at width + 1 bytes. For
		// example, a two-character Chinese memo of 4 bytes with width 23 gains 20 spaces and
		// totals 24 bytes, while longer text comes back unchanged.
		int length = byteLength(text);
		while (length <= width) {
			text = text + " ";
			length++;
		}
		return text;
	}

	private void initPrinter() {
		try {
			// ESC @ resets the printer first, so settings from an earlier job don't carry into
			// this receipt. The ESC 3 sequence below then sets the line spacing used by every
			// CRLF.
			printer.getOutput().write(27);
			printer.getOutput().write(64);
			printer.getOutput().write(29);
			printer.getOutput().write(12);
			printer.getOutput().write(27);
			printer.getOutput().write(74);
			printer.getOutput().write(58);
			printer.getOutput().write(27);
			printer.getOutput().write(60);
			printer.getOutput().write(27);
			printer.getOutput().write(51);
			printer.getOutput().write(28);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private void feedPaper() {
		try {
			// ESC J 137 feeds the paper past the footer once the body is written; no cut command
			// is sent.
			printer.getOutput().write(27);
			printer.getOutput().write(74);
			printer.getOutput().write(137);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private final int spacing = 58;
	private final int feedAmount = 137;

	private void printReceipt(InvoiceData invoice) {
		try {
			printer.getOutput().write((ideographicIndent + invoice.getStoreName()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			printer.getOutput().write((ideographicIndent + invoice.getStoreAddress()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			printer.getOutput().write((ideographicIndent + invoice.getStorePhone()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			// Splits by character count. A value longer than 16 characters takes two lines, and
			// the second holds the whole remainder. A shorter value takes one line plus ESC d 1, a
			// one-line feed, so the order number lands at the same height either way.
			if (invoice.getNotes().length() > 16) {
				String notes = invoice.getNotes();
				String firstLine = notes.substring(0, 16);
				String secondLine = notes.substring(16);
				printer.getOutput().write((ideographicIndent + firstLine).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
				printer.getOutput().write((ideographicIndent + secondLine).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
			} else {
				printer.getOutput().write((ideographicIndent + invoice.getNotes()).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
				printer.getOutput().write(27);
				printer.getOutput().write(100);
				printer.getOutput().write(1);
			}
			printer.getOutput().write(27);
			printer.getOutput().write(74);
			printer.getOutput().write(3);
			printer.getOutput().write((ideographicIndent + "    " + invoice.getOrderNo()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			String tableNo = invoice.getTableNo();
			// A table number over 6 characters is cut to its first 6 and follows 13 spaces instead
			// of 15. A shorter value, including an empty one, is printed whole.
			if (tableNo.length() > 6) {
				String tableLine = tableNo.substring(0, 6);
				printer.getOutput().write((spaces(8) + invoice.getCashier() + spaces(13) + tableLine).getBytes("GBK"));
			} else {
				printer.getOutput().write((spaces(8) + invoice.getCashier() + spaces(15) + tableNo).getBytes("GBK"));
			}
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			String memo = invoice.getMemo();
			// A memo over 13 characters takes two lines, each indented 16 spaces and padded to 24
			// GBK bytes. A shorter memo is followed by a blank CRLF, so this section is always two
			// lines tall.
			if (memo.length() > 13) {
				String firstMemo = memo.substring(0, 13);
				String secondMemo = memo.substring(13);
				printer.getOutput().write((spaces(16) + padTo(firstMemo, 23)).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
				printer.getOutput().write((spaces(16) + padTo(secondMemo, 23)).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
			} else {
				printer.getOutput().write((spaces(16) + padTo(memo, 23)).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
				printer.getOutput().write(13);
				printer.getOutput().write(10);
			}
			printer.getOutput().write(27);
			printer.getOutput().write(100);
			printer.getOutput().write(1);
			printer.getOutput().write(27);
			printer.getOutput().write(74);
			printer.getOutput().write(26);
			for (InvoiceItem item : (List<InvoiceItem>) invoice.getItems()) {
				String itemName = item.getName();
				int len = itemName.length();
				// Adds two spaces for each character short of 8, counting characters rather than
				// bytes. A 3-character name gets 5 pairs, so three two-byte Chinese characters
				// reach 16 bytes. Names of 8 or more characters are left as they are and push the
				// later columns right.
				while (len <= 7) {
					itemName = itemName + "  ";
					len++;
				}
				String row = String.format("%s%-10s%-8s%-8s", itemName, item.getQuantity(), item.getUnitPrice(), item.getTotalPrice());
				printer.getOutput().write(row.getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
			}
			printer.getOutput().write(27);
			printer.getOutput().write(100);
			// 不足五行时补齐空行，超过时不再额外走纸
			printer.getOutput().write(Math.max(0, 5 - invoice.getItems().size()));
			printer.getOutput().write(27);
			printer.getOutput().write(74);
			printer.getOutput().write(101);
			printer.getOutput().write((ideographicIndent + invoice.getFooterLine1()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			printer.getOutput().write((ideographicIndent + invoice.getFooterLine2()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void print(InvoiceData invoice) {
		// The reset must come before any text and the feed after the footer. Because errors are
		// swallowed, the feed is still sent when the body failed.
		initPrinter();
		printReceipt(invoice);
		feedPaper();
	}
}
