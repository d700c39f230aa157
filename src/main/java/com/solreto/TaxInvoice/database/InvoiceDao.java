/*
 * Wraps one writable SQLite connection, opened through DatabaseHelper in the constructor, for
 * inserts, updates, deletes and cursor queries. Most methods catch and print exceptions and return
 * -1, "0" or nothing, while the query and update methods let exceptions reach the caller. Returned
 * Cursors must be closed by the caller. After close() the connection is null, so the instance
 * cannot be reused.
 */
package com.solreto.TaxInvoice.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solreto.TaxInvoice.model.AppContext;

public class InvoiceDao {
	/**
	 * This shared static value sets the rows per page for queryPage across all instances.
	 */
	public static int pageSize = 10;
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	public InvoiceDao(Context context) {
		// The field is still null here, so this call does nothing.
		close();
		dbHelper = new DatabaseHelper(context);
		this.database = dbHelper.getWritableDatabase();
	}

	public long insertRow(ContentValues values, String tableName) {
		long row = -1;
		try {
			row = database.insert(tableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	/**
	 * Null entries are skipped. An exception ends the loop, but rows already inserted stay in
	 * place.
	 */
	public void insertAll(ContentValues[] values, String tableName) {

		try {
			for (int i = 0; i < values.length; i++) {
				if (values[i] != null) {
					database.insert(tableName, null, values[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int updateRows(String tableName, ContentValues Values,
                          String whereClause, String[] whereArgs) {
		return database.update(tableName, Values, whereClause, whereArgs);
	}

	/**
	 * 按开票员编码查询状态为1的消息
	 */
	public Cursor queryMessagesByKpy(String table, String kpyId) {
		// The table argument is not used. Rows always come from the message table and are filtered
		// on the given kpy code with m_state equal to 1.
		String sql = "select * from " + DbConstants.messageTable
				+ " where m_kpy_dm=? and m_state=1";
		return database.rawQuery(sql, new String[] { kpyId });
	}

	/**
	 * 查询表中最大的m_id
	 */
	public Cursor queryMaxId(String table, String whereClause, String... whereArgs) {
		// The where clause is optional. When it is empty, whereArgs must also be empty, because no
		// placeholders remain to bind them.
		String maxId = "select max(m_id)as maxid from " + table
				+ (TextUtils.isEmpty(whereClause) ? "" : " where " + whereClause);
		return database.rawQuery(maxId, whereArgs);
	}

	public Cursor queryDailyTotals(String table, String djxh, String zhanghao) {
		// Groups the invoice table by the day part of tk_time and returns each day's summed
		// tk_total_money and invoice count. The table argument is ignored.
		String qeryTotal = "select date(tk_time) as time,sum(tk_total_money)as total_money,count(_id) as num from fapiaotiankai where tk_dengji_xuhao=? and tk_login_zhanghao=? group by date(tk_time)";
		return database.rawQuery(qeryTotal, new String[] { djxh, zhanghao });
	}

	public Cursor queryRows(String table, String selection,
                            String[] selectionArgs, String orderBy, String limit) {
		String[] columns = null;
		return database.query(table, columns, selection, selectionArgs, null,
				null, orderBy, limit);
	}

	public void deleteAllRows(String tableName) {
		try {
			database.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 查询数据
	 *  @param table 表名
	 */
	public Cursor queryInvoicesByDengji(String table, String date,
                                        String djxh, String zhanghao) {
		// The date is matched as a prefix by appending %, so a shorter prefix covers a wider span.
		// Results are ordered by tk_state.
		return this.database.query(table, null, "tk_dengji_xuhao = ? and "
				+ "tk_time like ? and tk_login_zhanghao = ?",
				new String[] { djxh, date + "%", zhanghao }, null, null, "tk_state");
	}
	

	/** 查询单页数据 */
	public Cursor queryPage(String table, int pageIndex, String whereStr, String... whereArgs) {
		// whereArgs must not be null, since Arrays.copyOf reads its length. It may be empty.
		String whereString = TextUtils.isEmpty(whereStr) ? "" : (" where "
				+ whereStr);
		String querySql = "select * from " + table + whereString
				+ " limit ? offset ?";
		String[] args = java.util.Arrays.copyOf(whereArgs, whereArgs.length + 2);
		args[whereArgs.length] = Integer.toString(pageSize);
		// Example: pageIndex 2 with pageSize 10 binds limit 10 and offset 20, which gives rows 21
		// to 30. Page indexes start at 0.
		args[whereArgs.length + 1] = Integer.toString(pageIndex * pageSize);
		return this.database.rawQuery(querySql, args);
	}

	/**
	 * 模糊查询发票：按发票代码、号码、付款方、时间或金额匹配关键字
	 */
	public Cursor searchInvoices(String table, String keyword, String djxh,
                                 String useDate, String zhanghao) {
		// The inner select matches the keyword against five columns. The outer select then limits
		// the matches to the date prefix, registration number and login account, newest tk_time
		// first.
		String sqlstr = " select * from (select * from fapiaotiankai"
				+ " where tk_daima like ? "
				+ "or tk_haoma like ? "
				+ "or tk_fukuanfang like ? "
				+ "or tk_time like ? "
				+ "or tk_total_money like ? "
				+ "order by tk_state) where tk_time like ? and "
				+ "tk_dengji_xuhao=?"
				+ " and tk_login_zhanghao=? "
				+ "order by tk_time desc ";
		// A keyword of 123 becomes %123%, matching it anywhere in a column. % or _ typed by the
		// user act as wildcards.
		String pattern = "%" + keyword + "%";

		return this.database.rawQuery(sqlstr, new String[] { pattern, pattern,
				pattern, pattern, pattern, useDate + "%",
				String.valueOf(djxh), String.valueOf(zhanghao) });
	}

	public void deleteRows(String tableName, String where, String[] whereArgs) {
		try {
			// Failures are swallowed without any output.
			database.delete(tableName, where, whereArgs);
		} catch (Exception e) {
		}
	}

	public void close() {
		if (this.database != null && this.database.isOpen()) {
			this.database.close();
			// Setting the field to null lets close() be called again safely. Any other method
			// called afterwards throws a NullPointerException.
			this.database = null;
		}
	}

	public long updateMessage(ContentValues values, String table,
			String kpyDm, int id) {
		long row = -1;
		// The kpy code bound here comes from AppContext.getClientConfig(), not from the kpyDm
		// argument. The returned value is the number of rows updated.
		row = this.database.update(table, values,
				" " + DbConstants.messageTable + ".m_id=? and m_kpy_dm=?",
				new String[] { Integer.toString(id), AppContext.getClientConfig().getKpyDm() });
		return row;
	}

	public long updateInvoice(ContentValues values, String table,
                              String daima, String haoma, String djxh) {
		long row = -1;
		row = this.database.update(table, values,
				"tk_daima=? and tk_haoma=? and tk_dengji_xuhao=?", new String[] {
						daima, haoma, djxh });
		return row;
	}

	/**
	 * 按发票代码、发票号码和登记序号查询发票
	 */
	public Cursor queryINVOICE(String table, String hm, String dm, String djxh) {
		String sql = "select * from fapiaotiankai"
				+ " where tk_daima=? and tk_haoma=? and tk_dengji_xuhao=?";
		return this.database.rawQuery(sql, new String[] { dm, hm, djxh });
	}

	/**
	 * 品目信息查询
	 */
	public Cursor queryPinmu(String table, String hm, String dm) {
		String sql = "select * from fapiaotiankai_pinmu_info"
				+ " where pm_daima=? and pm_haoma=?";
		return this.database.rawQuery(sql, new String[] { dm, hm });
	}

	/**
	 * 清空表并重置自增序号
	 */
	public void clearTable(String table) {
		try {
			this.database.execSQL("delete from " + table);
			// Removing the sqlite_sequence entry makes the next AUTOINCREMENT id start again from
			// 1. The table name is concatenated directly into both statements.
			this.database.execSQL("DELETE FROM sqlite_sequence WHERE name = '"
					+ table + "';");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**按code存储zjsyh，先删除旧记录*/
	public long saveZjsyh(String code,String zjsyh){
		long result = -1;
		try {
			ContentValues cv = new ContentValues();
			cv.put("code", code);
			cv.put("zjsyh", zjsyh);
			// Deleting before inserting keeps at most one row per code. The returned value is the
			// new rowid, or -1 on failure.
			this.database.delete(DbConstants.zjsyhTable, "code=?", new String[]{code});
			result = this.database.insert(DbConstants.zjsyhTable, null,cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**按code查询zjsyh，查不到时返回"0"*/
	public String getZjsyh(String code){
		String zjsyh = "0";
		try {
			String sql="select * from "+ DbConstants.zjsyhTable +" where code =?";
			Cursor c = this.database.rawQuery(sql, new String[]{code});
			try {
				// When no row matches, moveToFirst returns false and getString throws. The outer
				// catch then leaves the default "0", and finally still closes the cursor.
				c.moveToFirst();
				zjsyh = c.getString(c.getColumnIndex("zjsyh"));
			} finally {
				c.close();
			}
			
		} catch (Exception e) {
		}
		return zjsyh;
	}
	
	/**删除品目信息*/
	public void deletePinmu(String table,String haoma,String daima){
		try {
			this.database.delete(table, "pm_daima=? and pm_haoma=?",new String[] { daima, haoma });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**删除发票信息*/
	public void deleteInvoice(String table,String haoma,String daima,String djxh){
		try {
			this.database.delete(table, "tk_daima=? and tk_haoma=? and tk_dengji_xuhao=?",new String[] { daima, haoma, djxh });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
