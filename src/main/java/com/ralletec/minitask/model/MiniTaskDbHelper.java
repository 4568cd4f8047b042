/*
 * Creates and versions the SQLite file that both MiniTaskCatalog and MiniTaskCollection open, each
 * through its own instance of this helper. onCreate builds the catalog and task tables in their
 * version 2 layout. onUpgrade only handles a version 1 database, by adding the repeated column to
 * the task table.
 */
package com.ralletec.minitask.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MiniTaskDbHelper extends SQLiteOpenHelper {
	public static final String TASK_TABLE_NAME = "task";
	public static final String CATALOG_TABLE_NAME = "catalog"; 
	
	public static final String DATABASE_NAME = "MiniTask.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the older stored version when
	 * the database is next opened.
	 */
	private static final int DATABASE_VERSION = 2;
	
	//version 2
	public static final String CREATE_TASK_TABLE = "create table " + TASK_TABLE_NAME + "("
			+"id integer primary key autoincrement, "
			+"catalogid integer, "
			+"content text, "
			+"date text, "
			+"finished tinyint, "
			+"repeated integer" 
			+")";
	
	//version 1 - 2
	public static final String CREATE_CATALOG = "create table "+ CATALOG_TABLE_NAME + "("
			+"id integer primary key autoincrement, "
			+"name text"
			+")";

	public MiniTaskDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CATALOG);	
		db.execSQL(CREATE_TASK_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//from 1 to 2, add "repeated INTEGER" for all datas
		if (oldVersion == 1) {
			Log.v("ywq", "upgrade old=" + oldVersion + " to new=" + newVersion);
			db.execSQL("alter table " + TASK_TABLE_NAME + " add repeated integer");
		} 
	}
	
}
