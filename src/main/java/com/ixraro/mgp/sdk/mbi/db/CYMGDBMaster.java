/*
 * Opens the app's SQLite order database. The first time the database file is created, it builds
 * one table with an auto-increment id, text columns for order id, date, goods id and goods
 * register id, and an integer order state.
 */
package com.ixraro.mgp.sdk.mbi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixraro.mgp.sdk.mbi.config.Contants.ORDER_DB_ABOUT;

/**
 * 本地订单库 (表ORDER_DB_ABOUT.TABLE_NAME), 首次打开时建表
 */
public class CYMGDBMaster extends SQLiteOpenHelper {

	private static final String DB_NAME = "cymg.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file; onCreate runs
	 * only when the database does not exist yet.
	 */
	private static final int DB_VERSION = 1;

	public CYMGDBMaster(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + ORDER_DB_ABOUT.TABLE_NAME + " ("
				+ ORDER_DB_ABOUT.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ORDER_DB_ABOUT.ORDER_ID + " TEXT, "
				+ ORDER_DB_ABOUT.ORDER_DATE + " TEXT, "
				+ ORDER_DB_ABOUT.GOODS_ID + " TEXT, "
				+ ORDER_DB_ABOUT.GOODS_REGISTER_ID + " TEXT, "
				+ ORDER_DB_ABOUT.ORDER_STATE + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
