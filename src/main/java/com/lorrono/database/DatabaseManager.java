/*
 * Reads rows of the "meaning" table through a DatabaseHelper held in a static field, so the
 * constructor must run before any static method. getMean returns one aya's `_mean` text.
 * getSouraMeans returns a soura's meanings, numbered from 1 and with cross-references resolved.
 * getSouraEnTranslation returns the `_en_trans` column for the same rows.
 */
package com.lorrono.database;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DatabaseManager {
	/**
	 * Each constructor call replaces this shared helper, so every static method uses the helper of
	 * the most recently built manager.
	 */
	private static DatabaseHelper dbHelper;
	/**
	 * The query code reads by position: index 2 is `_mean` and index 3 is `_en_trans`.
	 */
	private static String[] allColumns = {"_soura_id", "_aya_id", "_mean", "_en_trans"};

	public DatabaseManager(Activity activity) {
		dbHelper = new DatabaseHelper(activity);
	}

	public static boolean isDBOpened() {
		if (dbHelper.getDataBase() != null) return true;
		else return false;
	}

	public static void createDataBase(){
		dbHelper.openDatabase();
	}

	public void close() {dbHelper.close();}

	public static String getMean(int soura, int aya){
		SQLiteDatabase database = dbHelper.getDataBase();
		
		Cursor cursor = database.query("meaning", allColumns, "_soura_id" + "=" + soura + " AND " +
				"_aya_id" + "=" + aya , null, null, null, null);
		cursor.moveToFirst();
		String mean = cursor.getString(2);	
		cursor.close();
		return mean;
	}
	
	public static ArrayList<String> getSouraMeans(int soura){
		ArrayList<String> means = new ArrayList<String>();		
		SQLiteDatabase database = dbHelper.getDataBase();
		Cursor cursor = database.query("meaning", allColumns, "_soura_id" + "=" + soura , null, null, null, null);
		cursor.moveToFirst();
		// One-based aya number put in front of each entry, so the third row becomes "3. ...".
		int indx = 1;
		while (!cursor.isAfterLast()) {
			// The meaning is trimmed so a digits-only value counts as a reference. For example,
			// "2" on row 5 copies list entry 1 (aya 2), removes its "2. " prefix and gives "5.
			// <aya 2 text>". The referenced row must already be in the list.
			String mean = cursor.getString(2).trim();
			// a numeric meaning refers to the meaning of an earlier aya
			if (mean.matches("\\d+")) means.add(indx+ ". " + means.get(Integer.parseInt(mean)-1).replaceFirst("^\\d+\\. ", ""));
			else means.add(indx+ ". " + mean);
			
			cursor.moveToNext();
			indx++;
		}
		cursor.close();		
		return means;
	}
	
	public static ArrayList<String> getSouraEnTranslation(int soura){
		ArrayList<String> means = new ArrayList<String>();		
		SQLiteDatabase database = dbHelper.getDataBase();
		Cursor cursor = database.query("meaning", allColumns, "_soura_id" + "=" + soura , null, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// Translations are added as read, with no trimming or numbering, one per row.
			means.add(cursor.getString(3));
			cursor.moveToNext();
		}
		cursor.close();		
		return means;
	}

}
