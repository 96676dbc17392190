package com.lorrono.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class DatabaseHelper {
	// folder of the downloaded meanings database: the app's own databases folder
	public static String DB_PATH;
	private static final String DB_NAME = "meanings.sqlite";
	private SQLiteDatabase dataBase;

	public DatabaseHelper(Context context) {
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	public SQLiteDatabase getDataBase() {
		return dataBase;
	}

	// opens the meanings database if it has been downloaded, otherwise leaves it null
	public void openDatabase() {
		File file = new File(DB_PATH, DB_NAME);
		if (dataBase == null && file.exists())
			dataBase = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public void close() {
		if (dataBase != null) dataBase.close();
		dataBase = null;
	}
}
