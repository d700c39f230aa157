/*
 * Opens, and creates if absent, a SQLite file called backup.db inside a backup folder at the root
 * of external storage. The folder is made first when it does not exist. Any exception is printed
 * and null is returned, so callers must check for null.
 */
package com.solreto.TaxInvoice.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class BackupDbOpener {
	private final String backupDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/backup";
	private final String dbFileName = "backup.db";

	public BackupDbOpener() {

	}

	public SQLiteDatabase openBackupDatabase() {
		SQLiteDatabase sqlLiteDatabase = null;
		try {
			// The mount check only logs the storage state. Its result is not used, so an unmounted
			// card still leads to the open attempt below.
			this.isSdCardMounted();
			String databaseFileName = backupDir + "/" + dbFileName;
			File dir = new File(backupDir);
			if (!dir.exists())// 如果不存在，那就建立这个文件夹
				dir.mkdir();
			if (!(new File(databaseFileName)).exists()) {
				dir.createNewFile();
			}
			// openOrCreateDatabase creates the database file when it is missing, so the file
			// exists after this call unless it throws.
			sqlLiteDatabase = SQLiteDatabase.openOrCreateDatabase(
					databaseFileName, null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return sqlLiteDatabase;
	}

	public boolean isSdCardMounted() {

		boolean mounted = false;
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Log.i("SDCARD", "----------------->存在SD卡！！！！！！！");
			mounted = true;
		} else {
			Log.i("SDCARD", "----------------->不存在SD卡！！！！！！！");
			mounted = false;
		}

		return mounted;
	}

}
