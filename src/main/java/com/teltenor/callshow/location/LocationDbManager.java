/*
 * A singleton that copies the zipped location database out of the assets once and opens it
 * read-only. getInstance returns null until init runs, and close is static and acts on whichever
 * database was opened last.
 */
package com.teltenor.callshow.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

/**
 * Opens the number location database that ships zipped in the assets. It is unpacked into the
 * app's database folder on first use, e.g. number_location.zip gives number_location.db.
 */
public class LocationDbManager {

	private static LocationDbManager instance;
	private final Context context;
	private SQLiteDatabase database;

	private LocationDbManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// Later calls keep the first context.
		if (instance == null) {
			instance = new LocationDbManager(context);
		}
	}

	public static LocationDbManager getInstance() {
		return instance;
	}

	public SQLiteDatabase openDatabase(String assetName) {
		File dbFile = context.getDatabasePath(assetName.replace(".zip", ".db"));
		// The copy happens only when the file is missing, so an existing file is reused as it is.
		if (!dbFile.exists()) {
			unzipAsset(assetName, dbFile);
		}
		// Each call replaces the kept reference, so close only closes the latest database.
		database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		return database;
	}

	/**
	 * Writes the zip's one entry to dbFile.
	 */
	private void unzipAsset(String assetName, File dbFile) {
		// The database folder need not exist before any database has been created in it.
		dbFile.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(assetName);
			ZipInputStream zip = new ZipInputStream(in);
			zip.getNextEntry();
			OutputStream out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = zip.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.close();
			zip.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Deleting the partial file makes the next openDatabase try to unpack it again.
			dbFile.delete();
		}
	}

	public static void close() {
		if (instance != null && instance.database != null) {
			instance.database.close();
			instance.database = null;
		}
	}
}
