/*
 * Defines the app's SQLite file and creates its four tables when the database is opened for the
 * first time. t_user_infor holds key-value pairs, t_diy_buy_infor holds bought template numbers,
 * t_downloaded_res holds one row per downloaded resource with its position integers, and
 * t_set_infor holds the current show setting. CallShowDao runs every read and write against these
 * tables through this helper.
 */
package com.teltenor.callshow.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
	/**
	 * The file is created in the app's private database directory.
	 */
	private static final String DATABASE_NAME = "d_teltenor_callshow.db";
	/**
	 * Raising this number makes the framework call onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// Values are stored as text of up to 50 characters, including numeric entries such as the
		// show count.
		db.execSQL("CREATE TABLE t_user_infor ('ID' INTEGER PRIMARY KEY AUTOINCREMENT,"
							+"'infor_key' varchar (50) not null,"
							+"'infor_value' varchar (50) not null"
							+");");
		db.execSQL("CREATE TABLE t_diy_buy_infor ('ID' INTEGER PRIMARY KEY AUTOINCREMENT,"
							+"'template' integer not null"
							+");");
		// res_file_name has no unique constraint, so the same resource can appear in more than one
		// row.
		db.execSQL("CREATE TABLE t_downloaded_res ('ID' INTEGER PRIMARY KEY AUTOINCREMENT,"
							+"'Title' varchar (100) not null,"
							+"'icon_file_name' varchar (300) not null,"
							+"'res_file_name' varchar (300) not null,"
							+"'a_x' integer not null, 'a_y' integer not null,"
							+"'e_x' integer not null, 'e_y' integer not null,"
							+"'h_x' integer not null, 'h_y' integer not null,"
							+"'h_a' integer not null, 'is_full' integer not null"
							+");");
		
		// ID is a plain integer, not a primary key; CallShowDao keeps a single row by deleting ID
		// 1 before each insert. Every column is not null.
		db.execSQL("CREATE TABLE t_set_infor ('ID' INTEGER not null,"
								+"'res_file_url' varchar (300) not null,"
								+"'res_file_name' varchar (200) not null,"
								+"'type' integer not null, 'is_zip' integer not null,"
								+"'a_x' integer not null, 'a_y' integer not null,"
								+"'e_x' integer not null, 'e_y' integer not null,"
								+"'h_x' integer not null, 'h_y' integer not null,"
								+"'h_a' integer not null, 'is_full' integer not null"
								+");");
	}

	/**
	 * The body is empty, so raising the version leaves existing tables and data unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{

	}

}
