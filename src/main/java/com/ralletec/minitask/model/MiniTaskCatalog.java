/*
 * Keeps catalog names as rows of the SQLite catalog table through its own MiniTaskDbHelper,
 * holding one writable database for the object's lifetime. add and both update methods first call
 * getId on the name to reject duplicates. getId and getName log any exception and fall back to -1
 * or null. clearAll empties the table and also resets its autoincrement counter.
 */
package com.ralletec.minitask.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * 每个Minitask的分类列表，不能有重复的分类，且因为分类匹配在数据库里的ID，请勿在程序运行时手动修改数据库！
 */
public class MiniTaskCatalog implements TaskCatalog{
	private MiniTaskDbHelper _dbHelper;
	private SQLiteDatabase _db;
	
	public MiniTaskCatalog(Context context) {
		_dbHelper = new MiniTaskDbHelper(context);
		_db = _dbHelper.getWritableDatabase();
	}
	
	@Override
	public int add(String catalog) {
		// An existing name returns -1 at once; otherwise id is still -1 here and stays -1 if the
		// insert block throws.
		int id = getId(catalog);
		if (id != -1) {
			return -1;
		}
		
		try {
			ContentValues values = new ContentValues();
			values.put("name", catalog);
			
			_db.insert(MiniTaskDbHelper.CATALOG_TABLE_NAME, null, values);
			// last_insert_rowid is tracked per connection, so reading it on _db right after the
			// insert yields the new row's id.
			Cursor cursor = _db.rawQuery("select last_insert_rowid()", null);
			if (cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
			cursor.close();
		} catch(Exception ex) {
			Log.d("ywq", ex.toString());
		}
		
		return id;
	}

	@Override
	public String getName(int id) {
		if (id < 0) {
			return null;
		}
		String name = null;
		try {
			Cursor cursor = _db.query(MiniTaskDbHelper.CATALOG_TABLE_NAME, null, "id=?",
					new String[] {Integer.toString(id)}, null, null, null);
			
			if (cursor.moveToFirst()) {
				// The query asks for all columns, so index 1 is name only because CREATE_CATALOG
				// declares the columns as id, name.
				name = cursor.getString(1);
			}
			cursor.close();	
		} catch(Exception ex) {
			Log.d("ywq", ex.toString());
		}
		
		return name;
	}

	@Override
	public int getId(String name) {
		int id = -1;
		try {
			Cursor cursor = _db.query(MiniTaskDbHelper.CATALOG_TABLE_NAME, null, "name=?",
					new String[] {name}, null, null, null);
			
			if (cursor.moveToFirst()) {
				// Index 0 is the id column under the same id, name column order.
				id = cursor.getInt(0);
			}
			cursor.close();
		} catch(Exception ex) {
			Log.d("ywq", ex.toString());
		}
		
		return id;
	}

	@Override
	public boolean delete(int id) {
		int ret = _db.delete(MiniTaskDbHelper.CATALOG_TABLE_NAME, "id=?", new String[] {Integer.toString(id)});
		return ret > 0;
	}

	@Override
	public boolean delete(String catalog) {
		int ret = _db.delete(MiniTaskDbHelper.CATALOG_TABLE_NAME, "name=?", new String[] {catalog});
		return ret > 0;
	}

	@Override
	public boolean update(int id, String newName) {
		// A newName that is already in use returns false, even when it belongs to the same row
		// being renamed to its unchanged name.
		int existId = getId(newName);
		if (existId != -1) {
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("name", newName);
		int ret = _db.update(MiniTaskDbHelper.CATALOG_TABLE_NAME, values, "id=?", 
				new String[] {Integer.toString(id)});
		return ret > 0;
	}

	@Override
	public boolean update(String oldName, String newName) {
		int existId = getId(newName);
		if (existId != -1) {
			return false;
		}
		
		ContentValues values = new ContentValues();
		values.put("name", newName);
		int ret = _db.update(MiniTaskDbHelper.CATALOG_TABLE_NAME, values, "name=?", 
				new String[] {oldName});
		return ret > 0;
	}

	@Override
	public String[] getAllName() {
		Cursor cursor = _db.query(MiniTaskDbHelper.CATALOG_TABLE_NAME, null, null, null, null, null, null);
		
		ArrayList<String> catalogs = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				// The column is looked up by name here, unlike getName, so this read does not
				// depend on column order.
				catalogs.add(cursor.getString(cursor.getColumnIndex("name")));
			}while (cursor.moveToNext());
		}
		cursor.close();
		return catalogs.toArray(new String[0]);
	}

	@Override
	public int getCount() {
		int ret = 0;
		
		Cursor cursor = _db.rawQuery("select count(*) from " + MiniTaskDbHelper.CATALOG_TABLE_NAME, null);
		
		// count(*) always yields exactly one row, so the moveToFirst result is not checked.
		cursor.moveToFirst();
		
		ret = cursor.getInt(0);
		
		cursor.close();
		
		return ret;
	}

	@Override
	public void clearAll() {
		_db.execSQL("delete from " + MiniTaskDbHelper.CATALOG_TABLE_NAME);
		// sqlite_sequence holds the AUTOINCREMENT counter; removing its row makes the next
		// inserted catalog start again at id 1.
		_db.execSQL("delete from sqlite_sequence where name= ?", 
				new String[] {MiniTaskDbHelper.CATALOG_TABLE_NAME});
	}
	
}
