package com.lorrono.operations;

import java.util.Locale;

public class JuzData {
	// [0] starting location [1] quarter 1 [2] half juz [3] quarter 2 [4] middle
	// (quarter 3 +quarter4) [5] quarter 3 [6] (3/4 starting from ending) [7]
	// quarter4
	public QLocation[] locations = new QLocation[8];
	String juzNameCode;
	String juzNameAr;
	String juzNameEn;

	/**
	 * 
	 * @param nameCode
	 *            The juz code name
	 * @param subJuz
	 *            An array of QLocation objects indicates the starting of each
	 *            quarter, quarter half and the middle juz, and from the end
	 * @param nar
	 *            The juz arabic name
	 * @param nen
	 *            The juz english name
	 */
	public JuzData(String nameCode, QLocation[] subJuz, String nar, String nen) {
		juzNameCode = nameCode;
		locations = subJuz;
		juzNameAr = nar;
		juzNameEn = nen;
	}

	public String getJuzNameCode() {
		return juzNameCode;
	}

	public void setJuzNameCode(String juzNameCode) {
		this.juzNameCode = juzNameCode;
	}

	public String getJuzName() {
		if (Locale.getDefault().getDisplayLanguage()
				.matches("\u0627\u0644\u0639\u0631\u0628\u064a\u0629")
				|| Locale.getDefault().getDisplayLanguage()
						.matches("\u0627\u0644\u0639\u0631\u0628\u064a\u0647"))
			return juzNameAr;
		else
			return juzNameEn;
	}

	public void setJuzNameAr(String juzNameAr) {
		this.juzNameAr = juzNameAr;
	}

	public void setJuzNameEn(String juzNameEn) {
		this.juzNameEn = juzNameEn;
	}

	public int getSoura() {
		return locations[0].getSoura();
	}

	public int getAya() {
		return locations[0].getAya();
	}

	public int getQuarterSoura(int num) {
		return locations[num].getSoura();
	}

	public int getQuarterAya(int num) {
		return locations[num].getAya();
	}

	public int getQuarterPage(int num) {
		return locations[num].getPage();
	}
}
