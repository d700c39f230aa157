/*
 * Holds the database file name, the schema version and the table names. DatabaseHelper and
 * InvoiceDao read these values to build their SQL. The fields are public static and not final, so
 * any code can reassign them at runtime.
 */
package com.solreto.TaxInvoice.database;

public class DbConstants {
	public static String databaseName = "tax_solreto.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an older
	 * database. That call drops and recreates most tables.
	 */
	public static int databaseVersion = 20;
	public static String invoiceTable = "fapiaotiankai";
	public static String invoicePinmuTable = "fapiaotiankai_pinmu_info";
	public static String messageTable = "message";
	public static String companyTable = "WLFP_WLDW";
	public static String loginTable = "WLFP_LOGIN";
	public static String kpyQxTable = "WLFP_KPYQX";
	public static String pinmuTable = "WLFP_PMXX";
	public static String kpyHdTable = "WLFP_KPYHD";
	public static String fpdmlbTable = "WLFP_FPDMLB";
	public static String fpUploadTable = "WLFP_FP_UPLOAD";
	public static String hcqxTable = "WLFP_HCQX";
	public static String xtblTable = "WLFP_XTBL";
	public static String zjsyhTable = "WLFP_ZJSYH";
	public static String messageAndroidTable = "MESSAGE_ANDROID";

}
