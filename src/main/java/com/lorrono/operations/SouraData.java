/*
 * Holds one soura's data: Arabic and English names, a code, word and character counts, a boolean
 * place flag, ayat count, order and a list of durations. getName picks which name to return from
 * the default locale.
 */
package com.lorrono.operations;

import java.util.Locale;
import java.util.Vector;

public class SouraData {
	private String nameAr;
	private String nameEn;
	private String nameCode;
	private int words;
	private int characters;
	private boolean place;
	private int numOfAyat;
	public Vector<Integer> durations = new Vector<Integer>();

	private int order;

	public int getOrder() {
		return order;
	}

	public void setOrder(int o) {
		order = o;
	}

	public int getWords() {
		return words;
	}

	public void setWords(int w) {
		words = w;
	}

	public int getCharacters() {
		return characters;
	}

	public void setCharacters(int c) {
		characters = c;
	}

	public boolean isPlace() {
		return place;
	}

	public void setPlace(boolean p) {
		place = p;
	}

	public String getName() {
		// matches tests the whole display-language string against the escaped literal as a regex.
		// On a match it returns nameAr, and on any other language it returns nameEn.
		if (Locale.getDefault().getDisplayLanguage()
				.matches("\u0627\u0644\u0639\u0631\u0628\u064a\u0629"))
			return nameAr;
		else
			return nameEn;
	}

	public void setNameAr(String name) {
		nameAr = name;
	}

	public void setNameEn(String name) {
		nameEn = name;
	}

	public SouraData() {
		nameAr = "";
		nameEn = "";
		nameCode = "";
	}

	/**
	 * Only the Arabic name and the code are filled in, so nameEn stays "" and getName returns ""
	 * outside the matching locale until setNameEn is called.
	 */
	public SouraData(String n, String c) {
		nameAr = "";
		nameEn = "";
		nameCode = "";
		setNameAr(n);
		setNameCode(c);
	}

	public int getNumOfAyat() {
		return numOfAyat;
	}

	public void setNumOfAyat(int numOfAyat) {
		this.numOfAyat = numOfAyat;
	}

	public String getNameCode() {
		return nameCode;
	}

	public void setNameCode(String nameCode) {
		this.nameCode = nameCode;
	}

}
