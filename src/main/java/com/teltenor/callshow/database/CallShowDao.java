/*
 * Stores and reads the call-show data kept in one local SQLite database opened through
 * DatabaseHelper: downloaded resources, the one active show setting, user key-value entries and
 * bought DIY templates. Each method opens a readable or writable handle, keeps it in the shared
 * database field, runs one query or statement, then closes its cursor and the handle before
 * returning. Reads copy columns into HashMaps under keys that differ from the column names. Write
 * failures are caught and printed rather than thrown, so callers cannot tell a failed save from a
 * successful one.
 */
package com.teltenor.callshow.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资源数据操作
 *
 */
public class CallShowDao
{
	/**
	 * Creates the handles; the same helper is reused by every method of this instance.
	 */
	public DatabaseHelper helper;
	/**
	 * Every data method reassigns this field and closes the handle before returning, so between
	 * calls it normally refers to a closed database.
	 */
	public SQLiteDatabase database;

	public CallShowDao(Context context)
	{
		// Building the helper does not open the file; the database is created or opened on the
		// first getReadableDatabase or getWritableDatabase call.
		this.helper = new DatabaseHelper(context);
	}

	/**
	 * 获取已下载列表信息
	 * 
	 */
	public ArrayList getDownloadedResources()
	{
		ArrayList<HashMap> dataList = new ArrayList<HashMap>();
		database = helper.getReadableDatabase();
		
		// The order of this array fixes the cursor indices 0 to 10 read below.
		String[] cols = new String[] { "Title", "icon_file_name", "res_file_name",
				"a_x", "a_y", "e_x", "e_y", "h_x", "h_y", "h_a", "is_full" };
		Cursor cursor = database.query("t_downloaded_res", cols, null, null, null, null, null);
		// The loop reads exactly this many rows, so the result of moveToFirst is never relied on
		// when the table is empty.
		int rowCount = cursor.getCount();
		cursor.moveToFirst();
		
		for (int i = 0; i < rowCount; i++) 
		{
			// Columns are renamed for callers: icon_file_name becomes IconFile, res_file_name
			// becomes ResFile, and a_x to h_a become ax to ha; the integers are stored boxed.
			HashMap dataMap = new HashMap();
			dataMap.put("Title", cursor.getString(0));
			dataMap.put("IconFile", cursor.getString(1));
			dataMap.put("ResFile",cursor.getString(2));
			dataMap.put("ax",cursor.getInt(3));
			dataMap.put("ay",cursor.getInt(4));
			dataMap.put("ex",cursor.getInt(5));
			dataMap.put("ey",cursor.getInt(6));
			dataMap.put("hx",cursor.getInt(7));
			dataMap.put("hy",cursor.getInt(8));
			dataMap.put("ha", cursor.getInt(9));
			dataMap.put("is_full", cursor.getInt(10));
			
			dataList.add(dataMap);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();
		
		return dataList;
	}
	
	/**
	 * 保存当前资源
	 * 
	 * @param resFile: 资源文件名称
	 * @param type: 类型
	 */
	public void saveSetResource(String resFile, int type)
	{
		// Only resFile is bound through the placeholder; the ID 1 and type are written into the
		// SQL text, so type 2 gives "values(1, ?, 2 )".
		String sql = "insert into t_set_infor" 
				+"('ID','res_file_name','type') " 
				+"values(" +1+ ", ?, " +type+ " )";
		
		database = helper.getWritableDatabase();
		
		try
		{
			// ID is not a key in t_set_infor, so the old row is deleted first to keep a single row
			// with ID 1.
			database.delete("t_set_infor", "ID=1", null);
			// String.valueOf turns a null resFile into the text "null" rather than a SQL NULL.
			database.execSQL(sql, new Object[] { String.valueOf(resFile) });
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		database.close();
	}
	
	/**
	 * 保存用户信息
	 */
	public void saveUserInfo(String infoKey, Object infoValue)
	{
		// Only the keys "user_id" and "show_num" choose a statement; each checks for an existing
		// row to pick insert or update.
		String sql = null;
		
		if ("user_id".equals(infoKey))
		{
			// getUserId opens and closes its own handle, so it must finish before this method
			// opens the writable one below.
			String userId = getUserId();
			if (userId == null)
			{
				sql = "insert into t_user_infor" 
							+"('infor_key','infor_value') "
							+"values('"+infoKey+"', ? )";
			}
			else
			{
				sql = "update t_user_infor set infor_value=? "
							+" where infor_key='" +infoKey+ "'";
			}
		}
		
		if ("show_num".equals(infoKey))
		{
			// A show count of 0 is treated as no row, which selects the insert.
			int showNum = getShowNum();
			if (showNum == 0)
			{
				sql = "insert into t_user_infor" 
							+"('infor_key','infor_value') "
							+"values('"+infoKey+"', ? )";
			}
			else
			{
				sql = "update t_user_infor set infor_value=? "
							+" where infor_key='" +infoKey+ "'";
			}
		}
		
		database = helper.getWritableDatabase();
		
		try
		{
			// The value is stored as text, for example Integer 5 becomes "5", which getShowNum
			// later reads back with getInt.
			database.execSQL(sql, new Object[] { String.valueOf(infoValue) });
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		database.close();
	}
	
	/**
	 * 获取表中用户ID
	 */
	public String getUserId()
	{
		database = helper.getReadableDatabase();
		String userId = null;
		String[] columns = {"infor_value"};
		Cursor cursor = database.query("t_user_infor", columns, "infor_key=?", new String[]{"user_id"}, null, null, null);
		
		// With no matching row the method returns null.
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			userId = cursor.getString(0);
		}
		
		cursor.close();
		database.close();
		return userId;
	}
	
	/**
	 * 获取已显示次数
	 */
	public int getShowNum()
	{
		database = helper.getReadableDatabase();
		int showNum = 0;
		String[] columns = {"infor_value"};
		Cursor cursor = database.query("t_user_infor", columns, "infor_key=?", new String[]{"show_num"}, null, null, null);
		
		if (cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			// The stored text is converted to an int by the cursor; with no row the result stays
			// 0.
			showNum = cursor.getInt(0);
		}
		
		cursor.close();
		database.close();
		return showNum;
	}
	
	/**
	 * 保存当前Show的信息
	 */
	public void saveSetInfo(String resUrl, String resFile, int type, int isZip, int ax, int ay, int ex, int ey, int hx, int hy, int ha, int isFull)
	{
		// The URL and file name are bound; the ten integers are written into the text, so type 1
		// and isZip 0 give "values(1,?, ?, 1,0, ...".
		String sql = "insert into t_set_infor" 
				+"('ID','res_file_url','res_file_name','type', 'is_zip', 'a_x', 'a_y', 'e_x', 'e_y', 'h_x', 'h_y', 'h_a', 'is_full') " 
				+"values(" +1+ ",?, ?, " +type+ "," +isZip+ ", " +ax+ "," +ay+ "," +ex+ "," +ey+ "," +hx+ "," +hy+ "," +ha+ "," +isFull+ " )";
		
		database = helper.getWritableDatabase();
		
		try
		{
			// As in saveSetResource, deleting first keeps at most one row with ID 1.
			database.delete("t_set_infor", "ID=1", null);
			database.execSQL(sql, new Object[] { String.valueOf(resUrl), String.valueOf(resFile) });
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		database.close();
	}
	
	/**
	 * 保存已下载列表信息
	 */
	public void saveDownloadedResource(String title,
																		String icon_file_name,
																		String res_file_name,
																		int ax, int ay, int ex, int ey, int hx, int hy, int ha, int isFull)
	{
		database = helper.getWritableDatabase();
		// Title and both file names are bound; the eight integers are written into the SQL text.
		// No duplicate check is made, so hasResFile can be called first.
		String sql = "insert into t_downloaded_res" 
				+"('Title','icon_file_name','res_file_name', 'a_x', 'a_y', 'e_x', 'e_y', 'h_x', 'h_y', 'h_a', 'is_full') " 
				+"values(?, ?, ?,"
				+ax+ "," +ay+ "," +ex+ "," +ey+ "," +hx+ "," +hy+ "," +ha+ "," +isFull+ " )";
		
		try
		{
			database.execSQL(sql, new Object[] { String.valueOf(title), String.valueOf(icon_file_name), String.valueOf(res_file_name) });
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		database.close();
	}
	
	/**
	 * 判断是否有Show
	 */
	public boolean hasResFile(String resFileName)
	{
		boolean result = false;
		
		database = helper.getReadableDatabase();
		String[] columns = {"Title", "icon_file_name","res_file_name"};
		// Only the row count is used; the selected columns are never read.
		Cursor c = database.query("t_downloaded_res", columns, "res_file_name=?", new String[]{resFileName}, null, null, null);
		int count = c.getCount();
		
		if (count > 0)
		{
			result = true;
		}
		
		c.close();
		database.close();
		return result;
	}
	
	/**
	 * 判断是否有DIY购买模板
	 */
	public boolean hasDiyBuyTemplate(int template)
	{
		boolean result = false;
		
		database = helper.getReadableDatabase();
		String[] columns = {"ID", "template"};
		// The template number is bound as its decimal string, for example 3 becomes "3".
		Cursor c = database.query("t_diy_buy_infor", columns, "template=?", new String[]{template+""}, null, null, null);
		int count = c.getCount();
		
		if (count > 0)
		{
			result = true;
		}
		
		c.close();
		database.close();
		return result;
	}
	
	/**
	 * 保存DIY购买模板
	 */
	public void saveDiyBuyTemplate(int template)
	{
		// Inserts without checking for an existing row; hasDiyBuyTemplate answers that question.
		String sql = "insert into t_diy_buy_infor" 
				+"('template') " 
				+"values( " +template+ " )";
		
		database = helper.getWritableDatabase();
		
		try
		{
			database.execSQL(sql);
		} 
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		database.close();
	}
	
	/**
	 * 判断是否有Show的图标文件
	 */
	public boolean hasIconFile(String iconFileName)
	{
		boolean result = false;
		
		database = helper.getReadableDatabase();
		String[] columns = {"Title", "icon_file_name","res_file_name"};
		Cursor c = database.query("t_downloaded_res", columns, "icon_file_name=?", new String[]{iconFileName}, null, null, null);
		int count = c.getCount();
		
		if (count > 0)
		{
			result = true;
		}
		
		c.close();
		database.close();
		return result;
	}
	
	/**
	 * 获取已下载的Show总数
	 */
	public int getDownloadedCount()
	{
		database = helper.getReadableDatabase();
		
		int count = 0;
		
		String[] columns = {"Title"};
		// The count is the number of rows in t_downloaded_res, including any duplicates.
		Cursor c = database.query("t_downloaded_res", columns, null, null, null, null, null);
		count = c.getCount();
		
		c.close();
		database.close();
		return count;
	}
	
	/**
	 * 判断是否有某个表
	 */
	public boolean hasTable(String tableName)
	{
		boolean result = false;
		
		// A null name returns before any database is opened.
		if(tableName == null)
		{
			return false;
		}
		
		database = helper.getWritableDatabase();
		
		try
		{
			// count(*) always yields one row, so the check below reads 0 or a positive count.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
			Cursor cursor = database.rawQuery(sql, new String[] { tableName.trim() });
			
			if(cursor.moveToNext())
			{
				if(cursor.getInt(0) > 0)
				{
					result = true;
				}
			}
			cursor.close();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		database.close();
		
		return result;
	}
	
	/**
	 * 获取当前set信息
	 */
	public HashMap getSetInfo()
	{
		HashMap setInfo = null;
		String[] cols = new String[] { "res_file_name", "type", "is_zip", "a_x", "a_y","e_x", 
				"e_y", "h_x", "h_y", "h_a", "res_file_url" };
		
		database = helper.getReadableDatabase();
		Cursor cursor = database.query("t_set_infor", cols, "ID='1'", null, null, null, null);
		int rowCount = cursor.getCount();
		// Calling moveToFirst on an empty cursor is harmless here, because the values are only
		// read when rowCount is greater than 0.
		cursor.moveToFirst();
		
		if (rowCount > 0)
		{
			setInfo = new HashMap();
			// Keys are renamed for callers, for example a_x becomes answer_button_x and h_a
			// becomes header_align; is_full is not read.
			setInfo.put("ResFile",cursor.getString(0));
			setInfo.put("Type", cursor.getInt(1));
			setInfo.put("file_is_no_zip_flag", cursor.getInt(2));
			setInfo.put("answer_button_x", cursor.getInt(3));
			setInfo.put("answer_button_y", cursor.getInt(4));
			setInfo.put("end_button_x", cursor.getInt(5));
			setInfo.put("end_button_y", cursor.getInt(6));
			setInfo.put("answer_header_x", cursor.getInt(7));
			setInfo.put("answer_header_y", cursor.getInt(8));
			setInfo.put("header_align",cursor.getInt(9));
			setInfo.put("ResUrl",cursor.getString(10));
		}
		
		cursor.close();
		database.close();
		return setInfo;
	}
	
	/**
	 * 清空当前show信息
	 */
	public void clearSetInfo()
	{
		// Here a SQLException is ignored without being printed.
		try
		{
			database = helper.getWritableDatabase();
			database.delete("t_set_infor", "ID=1", null);
			database.close();
		} 
		catch (SQLException e)
		{}
	}
	
	/**
	 * 删除已下载资源
	 */
	public void deleteDownloadedResource(String resFileName)
	{
		try
		{
			database = helper.getWritableDatabase();
			// Removes every row with this file name, since saveDownloadedResource can store the
			// same name more than once.
			database.delete("t_downloaded_res", "res_file_name=?", new String[]{resFileName});
			database.close();
		} 
		catch (SQLException e)
		{}
	}

}
