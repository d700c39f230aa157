/*
 * Prints an invoice as a GBK-encoded receipt through a PrinterManager's output and then cuts the
 * paper. print runs initPrinter, printReceipt and cutPaper in that order, and all three write
 * ESC/POS commands and text to the same stream. Header and footer lines are indented with eight
 * ASCII spaces. Columns are aligned by GBK byte length, in which each Chinese character counts
 * two. An IOException only prints a stack trace, so a failed write skips the rest of that step
 * without stopping the next one.
 */
package com.solreto.printer.layout;

import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoiceItem;
import com.solreto.printer.InvoicePrinter;
import com.solreto.printer.PrinterManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class SpacedReceiptPrinter implements InvoicePrinter {
	private final String indent = "        ";
	private PrinterManager printer = null;

	public SpacedReceiptPrinter(PrinterManager manager) {
		printer = manager;
	}

	/**
	 * 返回文本的 GBK 编码字节长度。
	 */
	private int byteLength(String text) {
		try {
			// A missing GBK charset yields 0 here, which would make padTo add width + 1 spaces to
			// any text.
			return text.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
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

	/**
	 * 使用空格把文本补充到比指定字节宽度多一个字节的长度。
	 */
	private String padTo(String text, int width) {
		// For example, a 30-byte memo with width 23 is returned unchanged, and an empty memo
		// becomes 24 spaces.
		int length = byteLength(text);
		while (length <= width) {
			text = text + " ";
			length++;
		}
		return text;
	}

	private void initPrinter() {
		try {
			// ESC @ clears earlier printer state before this job sets its own line spacing with
			// ESC 3.
			printer.getOutput().write(27);
			printer.getOutput().write(64);
			printer.getOutput().write(29);
			printer.getOutput().write(12);
			printer.getOutput().write(27);
			printer.getOutput().write(60);
			printer.getOutput().write(27);
			printer.getOutput().write(51);
			printer.getOutput().write(28);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void cutPaper() {
		try {
			// GS V 66 0 is the cut command. It is sent after the footer so the whole receipt ends
			// up above the cut.
			printer.getOutput().write(29);
			printer.getOutput().write(86);
			printer.getOutput().write(66);
			printer.getOutput().write(0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private final int spacing = 58;
	private final int feedAmount = 137;

	private void printReceipt(InvoiceData invoice) {
		try {
			printer.getOutput().write((indent + invoice.getStoreName()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			printer.getOutput().write((indent + invoice.getStoreAddress()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			printer.getOutput().write((indent + invoice.getStorePhone()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			// Length is measured in characters. Over 16, the notes wrap once, with everything
			// after the 16th character on the second line. Otherwise ESC d 1 feeds one extra line,
			// which keeps the vertical space the same in both branches.
			if (invoice.getNotes().length() > 16) {
				String notes = invoice.getNotes();
				String firstLine = notes.substring(0, 16);
				String secondLine = notes.substring(16);
				printer.getOutput().write((indent + firstLine).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
				printer.getOutput().write((indent + secondLine).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
			} else {
				printer.getOutput().write((indent + invoice.getNotes()).getBytes("GBK"));
				printer.getOutput().write(13);
				printer.getOutput().write(10);
				printer.getOutput().write(27);
				printer.getOutput().write(100);
				printer.getOutput().write(1);
			}
			printer.getOutput().write(27);
			printer.getOutput().write(74);
			printer.getOutput().write(3);
			// The order number is shifted 12 spaces, further right than the 8-space header lines.
			printer.getOutput().write(("            " + invoice.getOrderNo()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			String tableNo = invoice.getTableNo();
			// A table number over 6 characters is trimmed to 6 and placed after 13 spaces. Up to 6
			// characters it follows 15 spaces unchanged.
			if (tableNo.length() > 6) {
				String tableLine = tableNo.substring(0, 6);
				printer.getOutput().write((spaces(8) + invoice.getCashier() + spaces(13) + tableLine).getBytes("GBK"));
			} else {
				printer.getOutput().write((spaces(8) + invoice.getCashier() + spaces(15) + tableNo).getBytes("GBK"));
			}
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			String memo = invoice.getMemo();
			// Memos longer than 13 characters are wrapped onto two lines of 16 spaces plus 24
			// padded bytes. A shorter memo prints once and then adds an empty line, so both paths
			// use two lines.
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
			// ESC J 10 adds a small feed before the item rows.
			printer.getOutput().write(74);
			printer.getOutput().write(10);
			for (InvoiceItem item : (List<InvoiceItem>) invoice.getItems()) {
				String itemName = item.getName();
				int len = itemName.length();
				// Each character short of 8 adds two spaces. A 5-character name gains 6 spaces,
				// which gives 16 bytes when all five characters are Chinese, and 8-character names
				// get none.
				while (len <= 7) {
					itemName = itemName + "  ";
					len++;
				}
				// After the name, quantity, unit price and total are left-aligned in 10, 8 and 8
				// columns.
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
			printer.getOutput().write((indent + invoice.getFooterLine1()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
			printer.getOutput().write((indent + invoice.getFooterLine2()).getBytes("GBK"));
			printer.getOutput().write(13);
			printer.getOutput().write(10);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void print(InvoiceData invoice) {
		// print returns after cutPaper even if earlier writes failed, because every step catches
		// its own IOException.
		initPrinter();
		printReceipt(invoice);
		cutPaper();
	}
}
