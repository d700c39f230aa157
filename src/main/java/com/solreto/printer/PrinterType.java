/*
 * Printer models; selectPrinter gives YM, YK, APS and XIJI their own layouts.
 */
package com.solreto.printer;

public enum PrinterType {
	NULL,
	PRINTER,
	YM,
	YK,
	SBY,
	APS,
	ZY,
	XIJI,
}
