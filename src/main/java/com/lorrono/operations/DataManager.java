/*
 * Holds app-wide static state loaded from bundled assets, private files and preferences: soura
 * details and durations, juz quarter locations, ayat text, subjects, favorites and font size. The
 * constructor must store the activity before any method reads assets, files, preferences or shows
 * toasts. startOperations reads soura details before durations, because durations are appended to
 * the SouraData objects that the details step creates. getCurrentDetails depends on the juz array
 * filled by readJuzData, and the favorites methods depend on loadFavorites having built the map.
 * Several readers ignore IOException silently and keep whatever was filled before the error.
 */
package com.lorrono.operations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class DataManager {
		
	public static final String MASHARY_DIR = "mashary";
	public static final String QURAN_DIR = "aesqurankareem";
	
	
	private static final String QuranAyatFile = "quran.dat";
	private static final String MeaningFile = "meaning.dat";
	private static final String DurationsFile = "info/durations.dat";
	private static final String SubjectsDefFile = "info/subjects.dat";
	private static final String doaaFile = "doaa.dat";
	private static final String FavoritesFile = "favorites.dat";
	private static final String souraDetailsFile = "info/souraDetails.dat";
	private static final String QuartersFile = "info/quarters.dat";
	
	public static final String AES_APPS_URL = "https://play.google.com/store/apps/developer?id=Example+Developer";
	public static final String QURAN_PLUGINS_URL = "https://sites.google.com/site/exampledev%s/%s?attredirects=0&d=1";
	
	/**
	 * Character codes used to build one-character display names: souras get FATHA_CODE plus their
	 * index, and juz get FIRST_JUZ_CODE plus theirs.
	 */
	public static final int SOURA_CODE = 0x3418;
	public static final int FATHA_CODE = 0x3419;
	public static final int FIRST_JUZ_CODE = 0x348c;
	public static final int ALJUZ_CODE = 0x348b;
	public static final int ELFEHRES_CODE = 0x4db5;
	
	public static final int NUM_OF_SOUAR = 114;
	public static final int BASMALA_CODE = 0x3414;
	
	private static Activity activity;	
	public static String OpenFirstTime = "true";
	public static int currentSoura = 0;	
	public static boolean theSameSoura = false;
	public static final int defaultFontSize = 25;
	
	public static ArrayList<String> quranAyatListItems = new ArrayList<String>();
	public static Vector<String> quranAyatVector = new Vector<String>();
	public static SouraData[] quranSouarArr = new SouraData[NUM_OF_SOUAR];
	/**
	 * Thirty entries, each filled by readJuzData with eight quarter start locations.
	 */
	public static JuzData[] juzDataArr = new JuzData[30];
	public static int[] ayatIndexArr; //index of each aya
	
	public static Typeface quranTypeface, namesTypeface;
	
	public static Vector<SubjectNote> subjects = new Vector<SubjectNote>();
	public static Stack<Integer> subjectsStack = new Stack<Integer>();
	public static int subjectsLevel = 0;
	public static int subjectsIndex = 0;
	/**
	 * Stays null until loadFavorites runs, so any favorites method called earlier throws
	 * NullPointerException.
	 */
	private static HashMap<String, String> favoritesMap;
	
	/**
	 * Replaced by loadSettings with the stored FONT_SIZE value, or defaultFontSize when none is
	 * stored.
	 */
	public static int fontSize = 30;
	public static boolean fontChanged = false;
	public static String LAST_POS = "LAST_POSITION";
	public static String FONT_SIZE = "AES_FONT_SIZE";
	
	public DataManager(Activity activity){
		DataManager.activity = activity;
	}

	public static void startOperations() {
		// The order matters: readDurationFile writes into quranSouarArr entries that
		// readSouraDetails creates here.
		readSouraDetails();
		readDurationFile();
		readJuzData();
		readQuranAyat();
		
		quranTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/quran.otf");
		namesTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/souranames.otf");
	}

	private static void readQuranAyat() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(QuranAyatFile)));			
			// Cleared first, so a repeated call replaces the ayat instead of appending to them.
			quranAyatVector.removeAllElements();			
			while (reader.ready()){
				String aya = reader.readLine().trim();
				// Lines containing this character are dropped, so vector positions count only the
				// kept lines.
				if (aya.indexOf("\u0386") == -1)
					quranAyatVector.add(aya);
			}
			reader.close();
		} catch (IOException e) {
		}
	}
	
	public static void readSouraDetails() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(souraDetailsFile)));
			reader.readLine ();//ignore column names
			int i = 0;
			while (reader.ready())
			{	
				// Each line has seven ';' fields, in order: Arabic name, ayat count, order, words,
				// characters, place flag, English name.
				StringTokenizer st = new StringTokenizer (reader.readLine().trim(),";",false);
				quranSouarArr [i] = new SouraData ();
				quranSouarArr [i].setNameAr (st.nextToken ());
				quranSouarArr [i].setNumOfAyat (Integer.parseInt (st.nextToken ()));
				quranSouarArr [i].setOrder (Integer.parseInt (st.nextToken ()));
				quranSouarArr [i].setWords (Integer.parseInt (st.nextToken ()));
				quranSouarArr [i].setCharacters (Integer.parseInt (st.nextToken ()));
				// The place flag is true only when the field is exactly "0".
				quranSouarArr [i].setPlace  (st.nextToken ().matches ("0"));
				quranSouarArr [i].setNameEn (st.nextToken ());
				// The name code is a single character, FATHA_CODE plus the zero-based line index;
				// the second data line gets FATHA_CODE+1.
				quranSouarArr [i].setNameCode ("" +(char)(FATHA_CODE +i));
				i++;
			}
			reader.close();
		} catch (IOException e) {
		}
	}
	
	/**
	* Read quarters file and store their locations
	* */
	private static void readJuzData() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(QuartersFile)));
			if (reader.ready()) reader.readLine(); //ignore first line
			int i = 0;
			while (reader.ready())
			{	
				// After the Arabic and English names come eight "soura,aya,p" triples, each made
				// zero-based by subtracting 1; for example, "2,142,1" becomes (1, 141, 0).
				StringTokenizer st = new StringTokenizer (reader.readLine().trim(),";",false);
				String nar = st.nextToken();
				String nen = st.nextToken();
				QLocation[] locations = new QLocation[8];
				for (int j = 0 ; j < locations.length ; j++)
				{
					StringTokenizer quarter = new StringTokenizer (st.nextToken (),",",false);
					int s =  Integer.parseInt (quarter.nextToken ()) - 1;
					int a =  Integer.parseInt (quarter.nextToken ()) - 1;
					int p =  Integer.parseInt (quarter.nextToken ()) - 1;
					locations[j] = new QLocation(s, a, p);
				}
				juzDataArr[i] = new JuzData("" +(char)(FIRST_JUZ_CODE +i), locations, nar, nen);
				i++;
			}
			reader.close();
		} catch (IOException e) {
		}
	}

	private static void readDurationFile() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(DurationsFile)));
			String line;
			int i = 0;
			reader.readLine (); //eliminates durations file first line
			while (reader.ready())
			{	
				line = reader.readLine().trim();
				StringTokenizer st = new StringTokenizer (line,";",false);
				while (st.hasMoreTokens ())
				{	
					// Data line i holds all the durations of soura i. The SouraData at i must
					// already exist, so this has to run after readSouraDetails.
					quranSouarArr [i].durations.add (Integer.parseInt (st.nextToken ()));
				}
				i++;
			}
			reader.close();
		} catch (IOException e) {
		}
		
	}

	/**
	 * Converts the meaning asset into SQL INSERT statements and writes them to myFile.txt at the
	 * root of external storage.
	 */
	public static void readMeaningData() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(MeaningFile)));
			File myFile = new File(Environment.getExternalStorageDirectory().toString(),"myFile.txt");
            myFile.createNewFile();

            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			String sql = "", currSoura = "1";
			while (reader.ready())
			{	
				String line = reader.readLine().trim();
				// A digits-only line sets the current soura. A line such as "5*text" then produces
				// VALUES (2,5,'text') when the current soura is "2". Lines that fit neither form
				// are skipped.
				if (line.matches ("^\\d+"))
				{
					currSoura = line;
					continue;
				}
				else if (!line.matches ("^\\d+\\*.*")) continue;
				
				StringTokenizer st = new StringTokenizer (line, "*",false);
				sql = "INSERT INTO \"main\".\"meaning\" (\"_soura_id\",\"_aya_id\",\"_mean\") VALUES (";
				sql += currSoura;
				sql += ("," + st.nextToken () + ",'" + st.nextToken () + "');");
				myOutWriter.append(sql + "\n");
			}
			reader.close();
			 myOutWriter.close();
             fOut.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * @param soura zero-based soura index
	 * @return the index of the first aya of this soura in the ayat vector,
	 * i.e. the number of ayat in all souras before it
	 */
	public static int getSouraIndex(int soura) {
		int count = 0;
		// Sums the ayat counts of all earlier souras; with counts 7 and 286, soura 2 gives 293. An
		// index past the array is capped at the total.
		for (int i = 0; i < soura && i < quranSouarArr.length; i++)
			count += quranSouarArr[i].getNumOfAyat();
		return count;
	}

	public static String shapeAya(String aya) {
		String shapedAya = "";
		StringTokenizer st = new StringTokenizer(aya);
		// Builds words in reverse order and drops the last word: "a b c" gives "b a " and a single
		// word gives "".
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (!st.hasMoreTokens())
				break;
			shapedAya = token + " " + shapedAya;
		}

		return shapedAya;
	}

	public static String[] getQuranAyatAsArray(int listWidth) {
		ArrayList<String> list = new ArrayList<String>();
		String line = "";
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setTypeface(quranTypeface);
		
		// Wraps all ayat into lines no wider than listWidth pixels, measured with the Quran font
		// at fontSize. Each word is prepended, so a line's words come out in reverse order. The
		// line is not reset between ayat, so a line can span two of them.
		for (int i = 0; i < quranAyatVector.size(); i++) {
			StringTokenizer st = new StringTokenizer(quranAyatVector.elementAt(i));
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// A word wider than listWidth on its own still closes the current line, which may
				// be empty, and starts a new one.
				if (paint.measureText(line + " " + token) > listWidth) {
					list.add(line);
					line = token;
				} else
					line = token + " " + line;
			}
		}
		list.add(line); // last line to be added!

		return list.toArray(new String[0]);
	}

	public static Object[] getFavKeys() {
		return favoritesMap.keySet().toArray();
	}
	
	public static Object[] getFavValues() {
		return favoritesMap.values().toArray();
	}
	
	public static boolean isFavItemExist(String key) {
		return favoritesMap.containsKey(key);
	}

	public static boolean addToFavorites(String key, String value) {
		// Returns false for an existing key without touching the file; otherwise it stores the
		// pair and rewrites the whole file.
		if (favoritesMap.containsKey(key)) return false;
		else{
			favoritesMap.put(key, value);
			saveFavorites();
		}
		return true;
	}
	
	public static void removeFavItem(String key) {
		favoritesMap.remove(key);
		saveFavorites();
	}
	
	@SuppressLint("WorldReadableFiles")
	public static void saveFavorites() {
		
		// Written as key,value pairs joined by ';', so {a=1, b=2} becomes "a,1;b,2". Keys and
		// values must not contain ',' or ';', because loadFavorites splits on them.
		String data = "";
		Object[] keys = favoritesMap.keySet().toArray();
		
		for (int i = 0; i < keys.length; i++) {
			data += keys[i].toString() + "," + favoritesMap.get(keys[i]);
			if (i+1 < keys.length) data += ";";
		}
		
		try {
            // MODE_PRIVATE overwrites the previous contents on every save.
            FileOutputStream fOut = activity.openFileOutput(FavoritesFile, Context.MODE_PRIVATE);
            OutputStreamWriter osw = new OutputStreamWriter(fOut);
            osw.write(data);
            osw.flush();
            osw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	public static void loadFavorites(){
	
		// The map is rebuilt before reading, so a missing file leaves it empty rather than null.
		favoritesMap = new HashMap<String, String>();
		try{
			// creating a new stream to read from the data file
			FileInputStream fis = activity.openFileInput(FavoritesFile);
			byte[] buffer = new byte[fis.available()];
			fis.read(buffer, 0, buffer.length);
			fis.close();
			String data = new String(buffer);
			// only parse non-empty data
			if (data.length() > 0){
				// splits each fav item
				StringTokenizer st = new StringTokenizer(data, ";", false);
				while (st.hasMoreTokens()) {
					// splits each fav item to key-value
					StringTokenizer fav = new StringTokenizer(st.nextToken(), ",", false);
					// Only the first two ','-separated tokens of an item are used.
					favoritesMap.put(fav.nextToken(), fav.nextToken());
				}
			}
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}

	public static void loadSubjects(){
		try {
			// creating a new stream to read from the data file
			InputStream is = activity.getAssets().open(SubjectsDefFile);

			byte[] buffer = new byte[is.available()];
			is.read(buffer, 0, buffer.length);
			String data = new String(buffer);
			is.close();

			// parsing subjects nodes
			parseSubjects(data);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void parseSubjects(String data) {
		// Splitting on "\n" skips blank lines, so a subject's index counts only non-empty lines
		// after the header.
		StringTokenizer st = new StringTokenizer(data, "\n", false);
		st.nextToken(); // name of column - ignored
		int index = 0;
		while (st.hasMoreTokens()){
			String line = st.nextToken();
			int level = getLevel(line);
			// Leading '>' characters give the depth and are stripped: ">>Prayer" becomes level 2
			// with the text "Prayer". Lines without '>' get level 100 and keep their full text.
			line = line.substring(level==100 ? 0 : level);
			// Subjects are appended, so calling loadSubjects again duplicates them.
			subjects.add(new SubjectNote(line, level, index));
			index++;
		}
	}

	private static int getLevel(String line) {
		int level = 0;
		for (int i = 0; i < line.length() && line.charAt(i) == '>'; i++)
			level++;
		if (level == 0) level = 100;
		return level;
	}

	public static String getDoaa() {
		String doaa = "";
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open(doaaFile)));
			while (reader.ready())
				doaa += reader.readLine().trim();
			reader.close();
		} catch (IOException e) {
		}
		return doaa;
	}

	public  static final char[][] charMap = new char[36][3];

	public static Vector<Integer> getCurrentDetails(int soura, int aya) {
		Vector<Integer> v = new Vector <Integer>();
		
		int quarter = 0, juz = 0;
		boolean breakFlag = false;
		// Scans quarter start locations in order until it finds the first one after (soura, aya),
		// then returns the quarter before it; an exact match returns that quarter itself. For
		// example, if juz 3's first quarter starts at (2, 252) and the query is (2, 250), the
		// result is juz 2, quarter 7.
		for (int i = 0; i < juzDataArr.length; i++) {
			JuzData jd = juzDataArr[i];
			for (int j = 0; j < jd.locations.length; j++) {
				QLocation l = jd.locations[j];

				if (soura == l.getSoura()) {
					if (aya < l.getAya()) {
						if (j == 0) {
							juz = i - 1;
							quarter = jd.locations.length - 1;
						} else {
							juz = i;
							quarter = j - 1;
						}
						breakFlag = true;
						break;
					} else if (aya == l.getAya()) {
						juz = i;
						quarter = j;
						breakFlag = true;
						break;
					}

				} else if (soura < l.getSoura()) {
					if (j == 0) {
						juz = i - 1;
						quarter = jd.locations.length - 1;
					} else {
						juz = i;
						quarter = j - 1;
					}
					breakFlag = true;
					break;
				}
			}
			if (breakFlag)
				break;
		}
		// A position before the first stored location gives juz -1. A position after every
		// location leaves both values at 0.
		v.add(juz);
		v.add(quarter);
		return v; 
	}

	public static int getAyaOfIndex(int index) {
		int i = 0;
		// ayatIndexArr must be in ascending order. For {0, 7, 293}, an index of 10 returns 1, an
		// exact 7 returns 1, and anything past 293 returns 2.
		for (i = 0; i < ayatIndexArr.length; i++)
			if (ayatIndexArr[i] == index) {
				return i;
			} else if (ayatIndexArr[i] > index)
				return i - 1;
		return ayatIndexArr.length - 1;
	}

   public static void setSetting(String key , String value){
	    // getPreferences uses a store specific to the activity class, so a different activity
	    // passed to the constructor sees different settings.
	    SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sharedPref.edit();
	    editor.putString(key, value);
	    editor.commit();
	}
	
	/**
	 * @param key     Setting key, e.g. LAST_POS or FONT_SIZE
	 * @param def       Default value of the key
	 */
	public static String getSetting(String key , String def){
	    SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
	    return sharedPref.getString(key, def);
	}
	
	public static void loadSettings() {
		// The font size is stored as a string; a non-numeric stored value makes parseInt throw.
		fontSize = Integer.parseInt(getSetting (FONT_SIZE, defaultFontSize+""));
	}

	public static void changeLang(String lang) 	{
		Locale locale = new Locale(lang); 
		
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		// Changes the default locale and the base context's resources, so only resources loaded
		// afterwards use the new language.
		activity.getBaseContext().getResources().updateConfiguration(config, 
		activity.getBaseContext().getResources().getDisplayMetrics());
	}
	
	public static void show(String str) {
		Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
	}

}
