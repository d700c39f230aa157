/*
 * Defines the app's local SQLite schema through SQLiteOpenHelper, using the database name, version
 * and table names from DbConstants. Android calls onCreate when the file has no tables yet, and
 * calls onUpgrade when the stored version is below DbConstants.databaseVersion. onUpgrade drops a
 * subset of the tables and then reruns onCreate to rebuild them. Every column except the
 * AUTOINCREMENT ids is untyped text or VARCHAR, so amounts and times are stored as strings.
 */
package com.solreto.TaxInvoice.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {


	/**
	 * Passing a null CursorFactory gives the default cursors. The version number passed here
	 * decides whether onUpgrade runs when the database is first opened.
	 */
	public DatabaseHelper(Context context) {
		super(context, DbConstants.databaseName, null, DbConstants.databaseVersion);
	}

	/**
	 * Creates all fourteen tables. Each statement uses IF NOT EXISTS, so onUpgrade can call this
	 * method again without failing on tables it did not drop. No table declares foreign keys, so
	 * the order of the execSQL calls places no constraint on creation.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The company table has both an AUTOINCREMENT integer id and a separate text _id column.
		// Only id is the primary key.
		String createCompanyTable = 
				"CREATE TABLE IF NOT EXISTS " + DbConstants.companyTable + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "cardType 		VARCHAR, "
                + "cardNum			VARCHAR,"
                + "cnName 			VARCHAR,"
                + "cnSpell 			varchar,"
                + "cFlag			varchar,"
                + "cCode 			varchar,"
                + "djxh 			varchar,"
                + "_id 				varchar)";

		// The login table has no primary key or unique constraint, so repeated inserts add
		// duplicate rows rather than replacing earlier ones.
		String createUserLoginTable = "CREATE TABLE IF NOT EXISTS " + DbConstants.loginTable + " ("
				+ "Nsr_DJXH			text,"
				+ "Nsr_skfmc		text,"
				+ "Nsr_DS_SWJGDM	text,"
				+ "Nsr_DS_SWJGMC	text,"
				+ "Nsr_skfzjhm		text,"
				+ "Nsr_skfzjlx		text,"
				+ "Nsr_skflxdh		text,"
				+ "Nsr_UserName		text,"
				+ "Time_Now			text,"
				+ "Nsr_IsAdmin		text,"
				+ "Nsr_HYDM			text,"
				+ "Nsr_HYMC			text,"
				+ "Nsr_KHYHMC		text,"
				+ "Nsr_KHYHZH		text,"
				+ "Nsr_GSDJH		text,"
				+ "Nsr_DJZCDZ		text,"
				+ "Nsr_IsSDH		text,"
				+ "Nsr_userID		text,"
				+ "Nsr_pwd			text,"
				+ "Local_cliver		text)";
		
		String createUserKpyQxTabel = "CREATE TABLE IF NOT EXISTS " + DbConstants.kpyQxTable
				+ "("
				+ "Fpzl_dm			text,"
				+ "Zmbm				text,"
				+ "Kpje				text,"
				+ "Chje				text,"
				+ "Djxh				text,"
				+ "Cdeje			text)";
		
		String createUserPinmuTable = "CREATE TABLE IF NOT EXISTS " + DbConstants.pinmuTable
				+ "("
				+ "Zmbm				text,"
				+ "Zm_mc			text,"
				+ "Pmbm				text,"
				+ "Fpzl_dm			text,"
				+ "Djxh				text,"
				+ "Pm_mc			text,"
				+ "Hy_dm			text,"
				+ "Hy_mc			text)";
		
		String createUserKpyHdTable = "CREATE TABLE IF NOT EXISTS " + DbConstants.kpyHdTable
				+ "("
				+ "Id				text,"
				+ "Fpzl_dm			text,"
				+ "Fp_dm			text,"
				+ "Djxh				text,"
				+ "Lg_uuid			text,"
				+ "Kpy_dm			text,"
				+ "Fpqh				text,"
				+ "Fpzh				text,"
				+ "Zjsyh			text,"
				+ "Bjbz				text)";
		
		String createFpdmlxTable = "CREATE TABLE IF NOT EXISTS " + DbConstants.fpdmlbTable
				+ "("
				+ "Fpdmmc			text,"
				+ "Fpdmjc			text,"
				+ "Djxh				text)";
		
		// The upload log gets an AUTOINCREMENT id, so its row numbers are tracked in
		// sqlite_sequence. InvoiceDao.clearTable resets that counter.
		String createFpUploadTable = "CREATE TABLE IF NOT EXISTS " + DbConstants.fpUploadTable
				+ "("
				+ "id             INTEGER        PRIMARY KEY      AUTOINCREMENT,"
				+ "account				text,"
				+ "djxh				text,"
				+ "fpdm				text,"
				+ "fphm				text,"
				+ "isSuccess		text,"
				+ "kpTime			text,"
				+ "uploadTime		text,"
				+ "uploadLog		text,"
				+ "kpje				text,"
				+ "fkfmc			text,"
				+ "sendMsg			text)";
		
		String createFpUploadHcqx = "CREATE TABLE IF NOT EXISTS " + DbConstants.hcqxTable
				+ "("
				+ "Kpy_bm		TEXT,"
				+ "Fpzl_dm		TEXT,"
				+ "Hczs			TEXT,"
				+ "Hcsj			TEXT,"
				+ "Yxkzje		TEXT,"
				+ "Ychxkje		TEXT,"
				+ "Hcje			TEXT,"
				+ "Zmbm			TEXT,"
				+ "Qxyf			TEXT,"
				+ "Ykpzje		TEXT,"
				+ "Ychzje		TEXT,"
				+ "Dzxk			TEXT,"
				+ "Djxh			TEXT)";
		
		String createXtblTable = "CREATE TABLE IF NOT EXISTS " + DbConstants.xtblTable
				+ "("
				+ "key 		text,"
				+ "value 		text)";
		
		// One row per code is not enforced here. InvoiceDao.saveZjsyh keeps it that way by
		// deleting rows with the same code before inserting.
		String createZJSYHTable = "CREATE TABLE IF NOT EXISTS " + DbConstants.zjsyhTable
				+ "("
				+ "code 		text,"
				+ "zjsyh 		text)";

		// These first six calls run the statements built above. The invoice, invoice line-item and
		// message tables are created inline between this group and the next.
		db.execSQL(createUserLoginTable);
		db.execSQL(createUserKpyQxTabel);
		db.execSQL(createUserPinmuTable);
		db.execSQL(createUserKpyHdTable);
		db.execSQL(createFpdmlxTable);
		db.execSQL(createFpUploadHcqx);
		
		// tk_time is queried through SQLite date() and LIKE prefix patterns in InvoiceDao. Its
		// text must therefore begin with a date in a form that date() can parse.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstants.invoiceTable + " ("
				+ "    _id                   INTEGER        PRIMARY KEY      AUTOINCREMENT, "
				+ "  tk_daima              TEXT           NULL, "
				+ "  tk_haoma              TEXT           NULL, "
				+ "  tk_login_zhanghao     TEXT           NULL, "
				+ "  tk_login_name         TEXT           NULL, "
				+ "  tk_dengji_xuhao       TEXT           NULL, "
				+ "  tk_fukuanfang         TEXT           NULL, "
				+ "  tk_total_money        TEXT           NULL, "
				+ "  tk_time               TEXT           NULL, "
				+ "  tk_hangye             TEXT           NULL, "
				+ "  tk_state              TEXT           NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstants.invoicePinmuTable + " ( "
				+ "_id              INTEGER        PRIMARY KEY      AUTOINCREMENT,"
				+ "pm_id            TEXT             NULL, "
				+ "pm_daima         TEXT             NULL, "
				+ "pm_haoma         TEXT             NULL, "
				+ "pm_xuhao         TEXT             NULL, "
				+ "pm_pinmu         TEXT             NULL, "
				+ "pm_money         TEXT             NULL, "
				+ "pm_shuliang		TEXT			 NULL, "
				+ "pm_danjia		TEXT			 NULL, "
				+ "pm_zmdm			TEXT			 NULL)");
		
		// This message table and MESSAGE_ANDROID share their columns, except that MESSAGE_ANDROID
		// adds m_yxqz. m_id defaults to 0, so max(m_id) is 0 for rows inserted without it.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstants.messageTable 
				+ " ( _id              INTEGER        PRIMARY KEY      AUTOINCREMENT,"
				+ "m_id             INTEGER        default 0, "
				+ "m_title          TEXT             NULL, "
				+ "m_info           TEXT             NULL, "
				+ "m_time           TEXT             NULL, "
				+ "m_laiyuan        TEXT             NULL, "
				+ "m_state          TEXT             NULL, "
				+ "m_lianjie        TEXT             NULL, "
				+ "m_kpy_dm         TEXT             NULL, "
				+ "m_leixing        TEXT             NULL)");
		
		db.execSQL(createCompanyTable);
		db.execSQL(createFpUploadTable);
		db.execSQL(createXtblTable);
		db.execSQL(createZJSYHTable);
		
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DbConstants.messageAndroidTable 
				+ " ( _id              INTEGER        PRIMARY KEY      AUTOINCREMENT,"
				+ "m_id             INTEGER        default 0, "
				+ "m_title          TEXT             NULL, "
				+ "m_info           TEXT             NULL, "
				+ "m_time           TEXT             NULL, "
				+ "m_laiyuan        TEXT             NULL, "
				+ "m_state          TEXT             NULL, "
				+ "m_lianjie        TEXT             NULL, "
				+ "m_yxqz           TEXT             NULL, "
				+ "m_kpy_dm         TEXT             NULL, "
				+ "m_leixing        TEXT             NULL)");
		

	}

	/**
	 * Both version arguments are ignored, so every upgrade does the same thing whatever the old
	 * version was. The ten tables dropped below lose their rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		// The company, invoice, invoice line-item and message tables are not dropped. They keep
		// their rows and their existing columns, because onCreate skips them through IF NOT
		// EXISTS.
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.loginTable);
		db.execSQL("DROP TABLE IF EXISTS " + DbConstants.kpyQxTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.kpyHdTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.pinmuTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.fpdmlbTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.fpUploadTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.hcqxTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.xtblTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.zjsyhTable);
		db.execSQL("DROP TABLE IF EXISTS "+ DbConstants.messageAndroidTable);
		
		// Rebuilding runs after the drops, so the dropped tables come back empty with the schema
		// now in onCreate.
		onCreate(db);
	}

}
