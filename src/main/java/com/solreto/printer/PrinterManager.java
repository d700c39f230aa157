/*
 * Holds the single shared output stream and the chosen receipt layout. selectPrinter builds a
 * layout bound to this manager, and the layouts call getOutput on every write, so setOutput must
 * be called before print.
 */
package com.solreto.printer;

import com.solreto.TaxInvoice.util.AppState;
import com.solreto.printer.layout.ApsInvoicePrinter;
import com.solreto.printer.layout.DefaultInvoicePrinter;
import com.solreto.printer.layout.IdeographicReceiptPrinter;
import com.solreto.printer.layout.SpacedReceiptPrinter;
import com.solreto.printer.layout.XijiInvoicePrinter;

import java.io.InputStream;
import java.io.OutputStream;

public class PrinterManager {

	// 单例模式：保证在调用printer管理类的时候程序中实例唯一
	private static PrinterManager instance = null;

	private PrinterType printerType = PrinterType.NULL; // 默认使用第一种打印方式

	private InvoicePrinter printer = null;

	private OutputStream output = null;
	private InputStream inputStream = null;

	/**
	 * 如果此时instance为空则new一个instance
	 */
	public static PrinterManager getInstance() {
		if (instance == null) {
			instance = new PrinterManager();
		}

		return instance;
	}

	public InvoicePrinter selectPrinter(PrinterType printerType) {
		this.printerType = printerType;

		// Every call for YM, YK, APS or XIJI creates a new layout instance.
		switch (printerType) {
		case YM:
			printer = new IdeographicReceiptPrinter(this);
			break;
		case YK:
			printer = new SpacedReceiptPrinter(this);
			break;
		case APS:
			printer = new ApsInvoicePrinter(this);
			break;
            case XIJI:
                printer = new XijiInvoicePrinter(this);
                break;
		// NULL, PRINTER, SBY and ZY end up here. Without AppState.forceReconnect, printer keeps
		// its previous value, which is null if no layout was ever selected.
		default:
			if(AppState.forceReconnect) {
				printer = new DefaultInvoicePrinter(this);
			}
			break;
		}

		return printer;
	}

	public PrinterManager setOutput(OutputStream output) {
		this.output = output;
		return this;
	}

	public OutputStream getOutput() {
		return output;
	}

}
