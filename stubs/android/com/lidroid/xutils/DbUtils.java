/*
 * Stand-in for xUtils 2's com.lidroid.xutils.DbUtils (xUtils is not served by any registry): the
 * calls the app makes, over Android SQLite. A bean's table is named by @Table (else by the class's
 * simple name); its columns are the bean's non-static, non-transient fields (superclasses' too),
 * kept as text. findAll answers null while the table does not exist, as xUtils does.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private static DbUtils instance;

	private final Context context;
	private final String dbName;
	private final SQLiteDatabase database;

	private DbUtils(Context context, String dbName) {
		this.context = context;
		this.dbName = dbName;
		this.database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/**
	 * One DbUtils per database of the running application.
	 */
	public static synchronized DbUtils create(Context context, String dbName) {
		Context app = context.getApplicationContext();
		// Only one instance is held, the last one asked for, so asking for another database name
		// replaces it. xUtils 2 instead keeps one instance per database name in a map.
		if (instance == null || instance.context != app || !instance.dbName.equals(dbName)
				|| !instance.database.isOpen()) {
			instance = new DbUtils(app, dbName);
		}
		return instance;
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		String table = tableName(entityType);
		List<Field> fields = columns(entityType);
		Cursor c = null;
		try {
			if (!tableExists(table)) {
				return null;
			}
			List<T> result = new ArrayList<T>();
			c = database.rawQuery("select * from " + table, null);
			while (c.moveToNext()) {
				T entity = entityType.getDeclaredConstructor().newInstance();
				for (Field f : fields) {
					int i = c.getColumnIndex(f.getName());
					if (i >= 0 && !c.isNull(i)) {
						f.set(entity, fromText(f.getType(), c.getString(i)));
					}
				}
				result.add(entity);
			}
			return result;
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null || entities.isEmpty()) {
			return;
		}
		Class<?> type = entities.get(0).getClass();
		String table = tableName(type);
		List<Field> fields = columns(type);
		database.beginTransaction();
		try {
			StringBuilder create = new StringBuilder("create table if not exists " + table + " (");
			for (int i = 0; i < fields.size(); i++) {
				create.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(" text");
			}
			database.execSQL(create.append(")").toString());
			for (Object entity : entities) {
				ContentValues values = new ContentValues();
				for (Field f : fields) {
					Object value = f.get(entity);
					values.put(f.getName(), value == null ? null : String.valueOf(value));
				}
				database.insertOrThrow(table, null, values);
			}
			database.setTransactionSuccessful();
		} catch (SQLException | IllegalAccessException e) {
			throw new DbException(e);
		} finally {
			database.endTransaction();
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return database.rawQuery(sql, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(String table) {
		Cursor c = database.rawQuery("select count(*) from sqlite_master where type = 'table' and name = ?",
				new String[] { table });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private static Object fromText(Class<?> type, String text) {
		if (type == int.class || type == Integer.class) {
			return Integer.valueOf(text);
		}
		if (type == long.class || type == Long.class) {
			return Long.valueOf(text);
		}
		return text;
	}
}
