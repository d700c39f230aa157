/*
 * Mutable holder pairing an int code with its text.
 */
package com.solreto.TaxInvoice.util;

public class CodeMessage
{
	public int code;
	public String text;
}
