/*
 * Creates and seeds an on-device SQLite database with one key/value settings table, fu_parameter,
 * where each row pairs a name with a text val and a remark. The Android framework calls onCreate
 * when the database file does not yet exist. onCreate builds the table and fills it through
 * initParameter inside a transaction. After that, queryParameter runs caller-supplied SQL against
 * the table, and updateData rewrites one setting's val by name on a database handle the caller
 * already holds.
 */
package com.taldevex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * File name in the app's database directory; renaming it makes the next open start a new,
	 * empty file, so onCreate runs and seeds the rows again.
	 */
	private static final String DATABASE_NAME = "sfn.db";// 数据库名称
	/**
	 * Passed to SQLiteOpenHelper and also written as the val of the databaseVersion row. Raising
	 * it makes the framework call onUpgrade on existing files instead of onCreate, so rows added
	 * to initParameter reach only newly created databases.
	 */
	public static final int DATABASE_VERSION = 1;// 数据库版本号

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// VARCHAR columns get TEXT affinity in SQLite, so every val is stored and read back as
		// text, including the integer DATABASE_VERSION. The name column carries no UNIQUE
		// constraint.
		db.execSQL("CREATE TABLE fu_parameter(id integer primary key AUTOINCREMENT, name VARCHAR(100), val VARCHAR(100), remark VARCHAR(100))");
		initParameter(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Opening through getWritableDatabase creates and seeds the file on first use. Placeholders
	 * marked ? are bound from selectionArgs in order, and the caller must close the returned
	 * Cursor. Example: "select val from fu_parameter where name = ?" with {"printCount"} yields
	 * "1" on a fresh database.
	 */
	public Cursor queryParameter(String sql, String[] selectionArgs){
		SQLiteDatabase db=this.getWritableDatabase();
		return  db.rawQuery(sql, selectionArgs);
	}
	
	/**
	 * Sets val on every row whose name equals key, using the caller's open database; the
	 * affected-row count is discarded, so an unknown key changes nothing. A null key becomes the
	 * text "null" through String.valueOf and matches no seeded row.
	 */
	public void updateData(SQLiteDatabase db, String value, String key){
		ContentValues contentValues = new ContentValues();
		contentValues.put("val", value);
		db.update("fu_parameter", contentValues, "name = ?", new String[]{String.valueOf(key)});
	}
	
	/**
	 * Inserts 46 default settings with fixed ids 1 to 46. One ContentValues is reused, and each
	 * block overwrites all four keys, so nothing carries over from the previous row.
	 * SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing. Running this
	 * again on a seeded table therefore leaves the existing rows as they are, because every id
	 * collides with the primary key.
	 */
	public void initParameter(SQLiteDatabase db){
		db.beginTransaction();
		try{
			ContentValues values = new ContentValues();
			// The id is given as a string, and the integer primary key converts it, so this row
			// gets id 1. AUTOINCREMENT continues after 46 for later inserts.
			values.put("id", "1");
			values.put("name", "databaseVersion");
			values.put("val", DATABASE_VERSION);
			values.put("remark", "数据库版本号");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "2");
			values.put("name", "lastaccountid");
			// An empty string is stored rather than NULL, so reading this row returns "" until it
			// is set.
			values.put("val", "");
			values.put("remark", "上次登录帐套");
			db.insert("fu_parameter", null, values);	
			
			values.put("id", "3");
			values.put("name", "lastLoginNo");
			values.put("val", "");
			values.put("remark", "上次登录工号");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "4");
			values.put("name", "printerAddress");
			values.put("val", "");
			values.put("remark", "打印机地址");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "5");
			values.put("name", "lastSyncTime_fu_staff");
			values.put("val", "");
			values.put("remark", "员工表上次同步时间");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "6");
			values.put("name", "lastSyncTime_fu_client");
			values.put("val", "");
			values.put("remark", "客户表上次同步时间");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "7");
			values.put("name", "lastSyncTime_fu_style");
			values.put("val", "");
			values.put("remark", "款表上次同步时间");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "8");
			values.put("name", "lastSyncTime_fu_brand");
			values.put("val", "");
			values.put("remark", "品牌表上次同步时间");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "9");
			values.put("name", "printCount");
			// From here most rows are flags or offsets seeded as the text "0" or "1", which
			// readers parse themselves.
			values.put("val", "1");
			values.put("remark", "打印份数");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "10");
			values.put("name", "needMergeDetail");
			values.put("val", "0");
			values.put("remark", "开单时是否合并单据明细");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "11");
			values.put("name", "needQBKeyboard");
			values.put("val", "1");
			values.put("remark", "使用启贝键盘");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "12");
			values.put("name", "needSpecialSizeTitle");
			values.put("val", "0");
			values.put("remark", "尺码表头模板");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "13");
			values.put("name", "localSales");
			values.put("val", "1");
			values.put("remark", "本地选款");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "14");
			values.put("name", "printInterval");
			values.put("val", "0");
			values.put("remark", "连续打印间隔");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "15");
			values.put("name", "printerType80mm");
			values.put("val", "0");
			values.put("remark", "80mm打印机");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "16");
			values.put("name", "needLandscape");
			values.put("val", "0");
			values.put("remark", "纵向打印");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "17");
			values.put("name", "offsetX");
			values.put("val", "0");
			values.put("remark", "水平偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "18");
			values.put("name", "offsetY");
			values.put("val", "0");
			values.put("remark", "垂直偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "19");
			values.put("name", "codeOffset");
			values.put("val", "0");
			values.put("remark", "款号列偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "20");
			values.put("name", "nameOffset");
			values.put("val", "0");
			values.put("remark", "名称列偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "21");
			values.put("name", "needPrintDetailSeperator");
			values.put("val", "0");
			values.put("remark", "打印明细分隔线");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "22");
			values.put("name", "isWIFIPrinter");
			values.put("val", "0");
			values.put("remark", "是否WIFI打印机");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "23");
			values.put("name", "amountOffset");
			values.put("val", "0");
			values.put("remark", "数量列偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "24");
			values.put("name", "priceOffset");
			values.put("val", "0");
			values.put("remark", "单价列偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "25");
			values.put("name", "totalOffset");
			values.put("val", "0");
			values.put("remark", "小计列偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "26");
			values.put("name", "remarkOffset");
			values.put("val", "0");
			values.put("remark", "备注列偏移量");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "27");
			values.put("name", "convertToNotColorSizeStyleToPrint");
			values.put("val", "0");
			values.put("remark", "转换为均色均码风格打印");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "28");
			values.put("name", "customizeBarcodePrint");
			values.put("val", "0");
			values.put("remark", "自定义条码打印");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "29");
			values.put("name", "barcodeWithoutYear");
			values.put("val", "0");
			values.put("remark", "条码去除年份");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "30");
			values.put("name", "barcodePaperSize");
			// Seeded with the non-numeric text "80_60", unlike the flag rows around it.
			values.put("val", "80_60");
			values.put("remark", "条码信息模式");
			db.insert("fu_parameter", null, values);
			
			values.put("id", "31");
			values.put("name", "lastSyncTime_fu_style_barcode_info");
			values.put("val", "");
			values.put("remark", "条码信息表上次同步时间");
			db.insert("fu_parameter", null, values);

			values.put("id", "32");
			values.put("name", "statement");
			values.put("val", "0");
			values.put("remark", "对账单默认模式");
			db.insert("fu_parameter", null, values);

			values.put("id", "33");
			values.put("name", "statementforarrears");
			values.put("val", "0");
			values.put("remark", "对账单按累计欠款");
			db.insert("fu_parameter", null, values);

			values.put("id", "34");
			values.put("name", "statementforconvertdetail");
			values.put("val", "0");
			values.put("remark", "明细对账单按单号合并");
			db.insert("fu_parameter", null, values);

			values.put("id", "35");
			values.put("name", "styleInfoChange");
			values.put("val", "0");
			values.put("remark", "货品信息换行");
			db.insert("fu_parameter", null, values);

			values.put("id", "36");
			values.put("name", "isPos");
			values.put("val", "0");
			values.put("remark", "pos指令打印");
			db.insert("fu_parameter", null, values);

			values.put("id", "37");
			values.put("name", "convertToNotSizeStyleToPrint");
			values.put("val", "0");
			values.put("remark", "合并颜色打印");
			db.insert("fu_parameter", null, values);

			values.put("id", "38");
			values.put("name", "tempPrintCount");
			values.put("val", "0");
			values.put("remark", "临时打印份数");
			db.insert("fu_parameter", null, values);

			values.put("id", "39");
			values.put("name", "isLocal");
			values.put("val", "1");
			values.put("remark", "是否本地AC");
			db.insert("fu_parameter", null, values);

			values.put("id", "40");
			values.put("name", "btPrinter");
			values.put("val", "0");
			values.put("remark", "蓝牙打印机");
			db.insert("fu_parameter", null, values);

			values.put("id", "41");
			values.put("name", "zq_dualmode");
			values.put("val", "0");
			values.put("remark", "中崎双模");
			db.insert("fu_parameter", null, values);

			values.put("id", "42");
			values.put("name", "btuuid");
			values.put("val", "");
			values.put("remark", "蓝牙设备标志");
			db.insert("fu_parameter", null, values);

			values.put("id", "43");
			values.put("name", "printStandardBarcode");
			values.put("val", "0");
			values.put("remark", "销售单打印标准条码(仅限针式打印)");
			db.insert("fu_parameter", null, values);

			values.put("id", "44");
			values.put("name", "PT380");
			values.put("val", "0");
			values.put("remark", "PT380");
			db.insert("fu_parameter", null, values);

			values.put("id", "45");
			values.put("name", "printerHost");
			values.put("val", "0");
			values.put("remark", "蓝牙打印主机");
			db.insert("fu_parameter", null, values);

			values.put("id", "46");
			values.put("name", "blueMac");
			// The default val is a label rather than a MAC address, so this row is never empty,
			// even before a device is chosen.
			values.put("val", "点击选择蓝牙打印机");
			values.put("remark", "蓝牙打印机MAC");
			db.insert("fu_parameter", null, values);

			// Reached only if every insert above ran without throwing; without this mark,
			// endTransaction rolls everything back.
			db.setTransactionSuccessful();

		}catch(Exception e){
			
		}finally{
			// Runs on every path. If an exception occurred, all inserts are rolled back, leaving
			// the table created but empty.
			db.endTransaction();
		}
	
	}
}
