/*
 * Opens the SQLite file "etop-register.db" at schema version 2 through ORMLite, creating both
 * entity tables on first creation and adding the community table when upgrading from version 1.
 * Callers reach the one shared instance through getInstance and ask it for DAOs, which getDao
 * builds once per entity class and then caches.
 */
package com.minovel.register.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.minovel.register.bean.DbCommunityDataTable;
import com.minovel.register.bean.DbRegisterDataTable;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	// 线程安全的DBHelper单例
	private static DBHelper dbHelper;
	/**
	 * Cache filled lazily by getDao, keyed by the entity's simple class name.
	 */
	private HashMap<String, Dao> hashMap = new HashMap<String, Dao>();

	private DBHelper(Context context) {
		super(context, "etop-register.db", null, 2);
	}

	/**
	 * 单例获取DBHelper
	 */
	public static synchronized DBHelper getInstance(Context context) {
		// Only the context passed on the first call is used; later calls get the same helper
		// whatever context they pass.
		if (dbHelper == null) {
			dbHelper = new DBHelper(context);
		}

		return dbHelper;
	}

	/**
	 * 创建数据库调用(当且仅当表不存在时创建数据库)
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

		// Both tables are created in one try block, so an SQLException on the first table is
		// printed and the second table is not created.
		try {
			TableUtils.createTable(connectionSource,
					DbRegisterDataTable.class);

			TableUtils.createTable(connectionSource,
					DbCommunityDataTable.class);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Version 1 databases already have the register table, so only the community table is
		// added; any other old version passes through without schema changes.
		if (oldVersion == 1) {
			try {
				TableUtils.createTable(connectionSource,
						DbCommunityDataTable.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		Log.e("oldVersion", oldVersion + "");
	}

	/**
	 * 获取DAO对象
	 */
	@Override
	public Dao getDao(Class clazz) {
		// A DAO is created at most once per simple class name; if creation fails, null is returned
		// and nothing is cached, so the next call tries again.
		Dao dao = hashMap.get(clazz.getSimpleName());
		if (dao == null) {
			try {
				dao = super.getDao(clazz);
				hashMap.put(clazz.getSimpleName(), dao);
			} catch (SQLException e) {
				e.printStackTrace();
				return null;
			}
		}
		return dao;
	}

	@Override
	public void close() {
		for (String key : hashMap.keySet()) {
			Dao dao = hashMap.get(key);
		}
		super.close();
	}
}
