/*
 * Stores Task objects as rows of the SQLite task table through its own MiniTaskDbHelper and
 * writable database. Each operation is one insert, update, delete or query keyed by the integer
 * id. ValuesFromTask turns a task into column values, and CursorToTask rebuilds a MiniTask from
 * the current cursor row. The update and set methods return true only when at least one row
 * matched the id.
 */
package com.ralletec.minitask.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

/**
 * 基于数据库的任务列表管理器
 */
public class MiniTaskCollection implements TaskCollection{
	
	private MiniTaskDbHelper _dbHelper;
	private SQLiteDatabase _db;
	
	public MiniTaskCollection(Context context) {
		_dbHelper = new MiniTaskDbHelper(context);
		_db = _dbHelper.getWritableDatabase();
	}

	@Override
	public int add(Task task) {
		int id = -1;
		try{
			ContentValues values = ValuesFromTask(task);
		
			// insert returns -1 on failure. On success the new id comes from last_insert_rowid on
			// the same connection, and it is returned without being written back into the passed
			// task.
			if (_db.insert(MiniTaskDbHelper.TASK_TABLE_NAME, null, values) == -1) {
				Log.v("MiniTask", "add database error");
				id = -1;
			} else {
				Cursor cursor = _db.rawQuery("select last_insert_rowid()", null);
				if (cursor.moveToFirst()) {
					id = cursor.getInt(0);
				}
				cursor.close();
			}
		} catch(Exception ex) {
			Log.d("ywq", ex.toString());
		}
		return id;
	}

	@Override
	public boolean delete(int id) {
		int ret = _db.delete(MiniTaskDbHelper.TASK_TABLE_NAME, "id=?", new String[] {Integer.toString(id)});
		return ret > 0;
	}

	@Override
	public boolean update(int id, Task task) {
		// Every column except id is rewritten. The target row comes from the id parameter, not
		// from task.getId().
		ContentValues values = ValuesFromTask(task);
		
		int ret = _db.update(MiniTaskDbHelper.TASK_TABLE_NAME, values, "id=?", 
				new String[] {Integer.toString(id)});
		
		return ret > 0;
	}

	@Override
	public boolean setFinish(int id, boolean isFinished) {
		ContentValues values = new ContentValues();
		// The boolean is stored as 1 or 0; CursorToTask reads it back as true only when the value
		// is 1.
		values.put("finished", isFinished?1:0);
		
		int ret = _db.update(MiniTaskDbHelper.TASK_TABLE_NAME, values, "id=?", 
				new String[] {Integer.toString(id)});
		
		return ret > 0;		
	}

	@Override
	public boolean setContent(int id, String content) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		
		int ret = _db.update(MiniTaskDbHelper.TASK_TABLE_NAME, values, "id=?", 
				new String[] {Integer.toString(id)});
		
		return ret > 0;
	}

	@Override
	public boolean setDate(int id, String date) {
		ContentValues values = new ContentValues();
		values.put("date", date);
		
		int ret = _db.update(MiniTaskDbHelper.TASK_TABLE_NAME, values, "id=?", 
				new String[] {Integer.toString(id)});
		
		return ret > 0;	
	}

	@Override
	public boolean setRepeatedType(int id, int repeated_type) {
		ContentValues values = new ContentValues();
		values.put("repeated", repeated_type);
		
		int ret = _db.update(MiniTaskDbHelper.TASK_TABLE_NAME, values, "id=?", 
				new String[] {Integer.toString(id)});
		
		return ret > 0;	
	}

	@Override
	public Task[] getAll() {
		ArrayList<Task> tasks = new ArrayList<Task>();
		
		// There is no ORDER BY clause, so the array follows whatever row order SQLite returns.
		Cursor cursor = _db.query(MiniTaskDbHelper.TASK_TABLE_NAME, 
				null, null, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			do {
				Task task = CursorToTask(cursor);
				tasks.add(task);
			} while(cursor.moveToNext());
		}
		
		cursor.close();
		
		return tasks.toArray(new Task[0]);
	}

	@Override
	public Task getTask(int id) {
		// Stays null when no row has this id.
		Task task = null;
		Cursor cursor = _db.query(MiniTaskDbHelper.TASK_TABLE_NAME, 
				null, "id=?",new String[] {Integer.toString(id)}, null, null, null);

		if (cursor.moveToFirst()) {
			task = CursorToTask(cursor);
		}
		cursor.close();
		
		return task;
	}

	public void clearAll() {
		_db.execSQL("delete from " + MiniTaskDbHelper.TASK_TABLE_NAME);
		// Also resets the task table's AUTOINCREMENT counter, so the next added task starts again
		// at id 1.
		_db.execSQL("delete from sqlite_sequence where name=?", 
				new String[] {MiniTaskDbHelper.TASK_TABLE_NAME});
	}
	
	private Task CursorToTask(Cursor cursor) {
		int id = cursor.getInt(cursor.getColumnIndex("id"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		String date = cursor.getString(cursor.getColumnIndex("date"));
		int catalog = cursor.getInt(cursor.getColumnIndex("catalogid"));
		boolean finished = cursor.getInt(cursor.getColumnIndex("finished")) == 1;
		// A NULL repeated value, as rows carried over from a version 1 database hold, reads as 0,
		// which equals RepeatedType_None.
		int repeatedType = cursor.getInt(cursor.getColumnIndex("repeated"));
		
		return new MiniTask(content, date, id, catalog, finished, repeatedType);
	}
	
	private ContentValues ValuesFromTask(Task task) {
		ContentValues values = new ContentValues();
		
		// The id is left out so the database assigns it on insert and an update never changes it.
		values.put("catalogid", task.getCatalogId());
		values.put("content", task.getContent());
		values.put("date", task.getDate());
		values.put("finished", task.isFinished()?1:0);
		values.put("repeated", task.getRepeatedType());
		
		return values;
	}

	@Override
	public boolean deleteAllFinished() {
		// Returns false when no finished rows exist, which is not an error.
		int ret = _db.delete(MiniTaskDbHelper.TASK_TABLE_NAME, 
				"finished=?", new String[] {Integer.toString(1)});
		return ret > 0;
	}
}
