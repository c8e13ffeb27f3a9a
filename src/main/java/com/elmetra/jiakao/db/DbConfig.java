/*
 * SQLiteOpenHelper for jiakao.db at schema version 1. The first open runs the jiakao.sql asset.
 * execScript later applies update scripts inside one transaction. Private config() reads single
 * values from the config table for the version and picture getters.
 */
package com.elmetra.jiakao.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Point;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 题库数据库：首次打开时由 assets/jiakao.sql 建立 */
public class DbConfig extends SQLiteOpenHelper {
	private Context context;

	public DbConfig(Context context) {
		super(context, "jiakao.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// An unreadable asset is rethrown unchecked, so opening the database fails instead of
			// leaving it without tables.
			exec(db, readScript(context.getAssets().open("jiakao.sql")));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** 读出整个 UTF-8 脚本并关闭流 */
	public static String readScript(InputStream is) throws IOException {
		// Reads in 4 KB chunks to the end and decodes only once all bytes are in. A UTF-8
		// character split across two chunks therefore still decodes.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = is.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		is.close();
		return bos.toString("UTF-8");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static void exec(SQLiteDatabase db, String sql) {
		// execSQL runs a single statement, so the script is split on a semicolon followed by
		// optional whitespace and a newline. A semicolon in mid-line does not split. Blank pieces
		// are skipped.
		for (String s : sql.split(";\\s*\n")) {
			if (s.trim().length() > 0) {
				db.execSQL(s);
			}
		}
	}

	/** 一个事务内执行更新脚本 */
	public void execScript(String sql) {
		SQLiteDatabase db = getWritableDatabase();
		// If any statement throws, endTransaction runs without setTransactionSuccessful and the
		// whole script is rolled back.
		db.beginTransaction();
		try {
			exec(db, sql);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 屏幕宽高(px) */
	public Point getDisplayMetric() {
		Point p = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(p);
		return p;
	}

	private String config(String column) {
		// The column name is joined into the SQL text. Only the first row is read, and the result
		// is null when config is empty.
		Cursor c = getWritableDatabase().rawQuery("SELECT " + column + " FROM config", null);
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return s;
	}

	public String getSqlPic() {
		return config("SQLPIC");
	}

	public int getSqlVersion() {
		String v = config("SQLVERSION");
		// A missing value counts as version 0; a non-numeric value throws NumberFormatException.
		return v == null ? 0 : Integer.parseInt(v);
	}

	public void setSqlVersion(int version) {
		// No WHERE clause, so every row of config is updated.
		getWritableDatabase().execSQL("UPDATE config SET SQLVERSION=?", new Object[] { version });
	}
}
