/*
 * Runs parameterized lookups on a database supplied by the caller and returns values from the
 * first matching row only.
 */
package com.teltenor.callshow.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Number location lookups. Both give a map with "province" and "city"; an unknown number gives an
 * empty map.
 */
public class LocationDb {

	private final SQLiteDatabase db;

	public LocationDb(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * code: the area code without its leading 0, e.g. "10" or "755".
	 */
	public Map queryByAreaCode(String code) {
		return query("select province, city from area_code where code=?", new String[]{code});
	}

	/**
	 * A mobile number's segment: its first three digits and the next four, e.g. "138", "0013".
	 */
	public Map queryByPrefix(String prefix, String segment) {
		return query("select province, city from mobile_segment where prefix=? and segment=?",
				new String[]{prefix, segment});
	}

	private Map query(String sql, String[] args) {
		Map map = new HashMap();
		// The values go in as bound arguments, so quotes inside them cannot change the SQL.
		Cursor cursor = db.rawQuery(sql, args);
		// With several matching rows only the first is read.
		if (cursor.moveToFirst()) {
			map.put("province", cursor.getString(0));
			map.put("city", cursor.getString(1));
		}
		// The cursor is closed before returning, so callers get only the map.
		cursor.close();
		return map;
	}
}
