/*
 * Reads and writes rows of a SQLite table named songs through SongDbHelper, opening a database
 * handle per call and closing it before returning. Rows hold a name, category, favourite flag and
 * display name. insertDefaultRingtones seeds 110 rows. The two category queries turn matching rows
 * either into a list of display names or into RingtoneItem entries whose file name is the stored
 * name plus ".mp3".
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SongStore {
SongDbHelper dbHelper;
	Context context;
	
    /**
     * Both queries project these columns, and the readers fetch by index: 1 is name and 4 is
     * showName. Reordering this array changes what those indexes return.
     */
    String[] columns ={"id","name","category","favourite","showName"};
	public SongStore(Context context){
		this.context = context;
		 dbHelper = new SongDbHelper(context);
	}
	
/**
 * Writes one row with four values and no id. SQLiteDatabase.insert returns the new row id, or -1
 * if the insert failed.
 */
public long insertSong(SongItem item)
{
	 SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("category", item.getCategory());
        values.put("favourite",item.getFavourite());
        values.put("showName",item.getShowName());
        // The database is closed right after each insert, so bulk callers reopen it once per row.
        long newRowId = db.insert("songs", null, values);
        
        db.close();
        
        return newRowId;
}
  /**
   * Expects a cursor projected with columns, where index 4 is showName.
   */
  String readShowName(Cursor cursor) {
    	return cursor.getString(4);
    }

/**
 * Returns display names of rows whose category equals the argument exactly. For category "1" after
 * one seeding, that is Ringtone 1 to Ringtone 110. An unmatched category gives an empty list.
 */
public ArrayList<String> getSongNamesByCategory(String category)
{
	 SQLiteDatabase db = dbHelper.getReadableDatabase();
	 String[] selectionArgs = { category };
	 
	 // No ORDER BY is given, so rows come back in whatever order SQLite yields.
	 Cursor   c = db.query(
			 "songs",
			    columns,
			 "category= ?",
	            selectionArgs  ,
	            null,
	            null,
	            null
	            );
      ArrayList<String> songNames = new ArrayList<String>();
     // moveToFirst is false for an empty result, which skips the loop and goes to the shared
     // cleanup below.
     if(c!=null && c.moveToFirst()) {
      do {
    	songNames.add(readShowName(c));
    } while (c.moveToNext());
      c.close();
      db.close();
      return songNames;
    }
     if (c != null) {
       c.close();
     }
     db.close();
    return songNames;
}

/**
 * Adds 110 rows one insert at a time, each opening and closing the database. Nothing here checks
 * for rows already present, so a second call adds another 110 unless the table's schema rejects
 * them.
 */
public void insertDefaultRingtones()
{
	// Each row uses the pattern sound_N, "1", "0", Ringtone N, with N running from 1 upward.
	insertSong(new SongItem("sound_1", "1", "0", "Ringtone 1"));
	insertSong(new SongItem("sound_2", "1", "0", "Ringtone 2"));
	insertSong(new SongItem("sound_3", "1", "0", "Ringtone 3"));
	insertSong(new SongItem("sound_4", "1", "0", "Ringtone 4"));
	insertSong(new SongItem("sound_5", "1", "0", "Ringtone 5"));
	insertSong(new SongItem("sound_6", "1", "0", "Ringtone 6"));
	insertSong(new SongItem("sound_7", "1", "0", "Ringtone 7"));
	insertSong(new SongItem("sound_8", "1", "0", "Ringtone 8"));
	insertSong(new SongItem("sound_9", "1", "0", "Ringtone 9"));
	insertSong(new SongItem("sound_10", "1", "0", "Ringtone 10"));
	insertSong(new SongItem("sound_11", "1", "0", "Ringtone 11"));
	insertSong(new SongItem("sound_12", "1", "0", "Ringtone 12"));
	insertSong(new SongItem("sound_13", "1", "0", "Ringtone 13"));
	insertSong(new SongItem("sound_14", "1", "0", "Ringtone 14"));
	insertSong(new SongItem("sound_15", "1", "0", "Ringtone 15"));
	insertSong(new SongItem("sound_16", "1", "0", "Ringtone 16"));
	insertSong(new SongItem("sound_17", "1", "0", "Ringtone 17"));
	insertSong(new SongItem("sound_18", "1", "0", "Ringtone 18"));
	insertSong(new SongItem("sound_19", "1", "0", "Ringtone 19"));
	insertSong(new SongItem("sound_20", "1", "0", "Ringtone 20"));
	insertSong(new SongItem("sound_21", "1", "0", "Ringtone 21"));
	insertSong(new SongItem("sound_22", "1", "0", "Ringtone 22"));
	insertSong(new SongItem("sound_23", "1", "0", "Ringtone 23"));
	insertSong(new SongItem("sound_24", "1", "0", "Ringtone 24"));
	insertSong(new SongItem("sound_25", "1", "0", "Ringtone 25"));
	insertSong(new SongItem("sound_26", "1", "0", "Ringtone 26"));
	insertSong(new SongItem("sound_27", "1", "0", "Ringtone 27"));
	insertSong(new SongItem("sound_28", "1", "0", "Ringtone 28"));
	insertSong(new SongItem("sound_29", "1", "0", "Ringtone 29"));
	insertSong(new SongItem("sound_30", "1", "0", "Ringtone 30"));
	insertSong(new SongItem("sound_31", "1", "0", "Ringtone 31"));
	insertSong(new SongItem("sound_32", "1", "0", "Ringtone 32"));
	insertSong(new SongItem("sound_33", "1", "0", "Ringtone 33"));
	insertSong(new SongItem("sound_34", "1", "0", "Ringtone 34"));
	insertSong(new SongItem("sound_35", "1", "0", "Ringtone 35"));
	insertSong(new SongItem("sound_36", "1", "0", "Ringtone 36"));
	insertSong(new SongItem("sound_37", "1", "0", "Ringtone 37"));
	insertSong(new SongItem("sound_38", "1", "0", "Ringtone 38"));
	insertSong(new SongItem("sound_39", "1", "0", "Ringtone 39"));
	insertSong(new SongItem("sound_40", "1", "0", "Ringtone 40"));
	insertSong(new SongItem("sound_41", "1", "0", "Ringtone 41"));
	insertSong(new SongItem("sound_42", "1", "0", "Ringtone 42"));
	insertSong(new SongItem("sound_43", "1", "0", "Ringtone 43"));
	insertSong(new SongItem("sound_44", "1", "0", "Ringtone 44"));
	insertSong(new SongItem("sound_45", "1", "0", "Ringtone 45"));
	insertSong(new SongItem("sound_46", "1", "0", "Ringtone 46"));
	insertSong(new SongItem("sound_47", "1", "0", "Ringtone 47"));
	insertSong(new SongItem("sound_48", "1", "0", "Ringtone 48"));
	insertSong(new SongItem("sound_49", "1", "0", "Ringtone 49"));
	insertSong(new SongItem("sound_50", "1", "0", "Ringtone 50"));
	
	// Rows 51 to 100 follow the same pattern.
	insertSong(new SongItem("sound_51", "1", "0", "Ringtone 51"));
	insertSong(new SongItem("sound_52", "1", "0", "Ringtone 52"));
	insertSong(new SongItem("sound_53", "1", "0", "Ringtone 53"));
	insertSong(new SongItem("sound_54", "1", "0", "Ringtone 54"));
	insertSong(new SongItem("sound_55", "1", "0", "Ringtone 55"));
	insertSong(new SongItem("sound_56", "1", "0", "Ringtone 56"));
	insertSong(new SongItem("sound_57", "1", "0", "Ringtone 57"));
	insertSong(new SongItem("sound_58", "1", "0", "Ringtone 58"));
	insertSong(new SongItem("sound_59", "1", "0", "Ringtone 59"));
	insertSong(new SongItem("sound_60", "1", "0", "Ringtone 60"));
	insertSong(new SongItem("sound_61", "1", "0", "Ringtone 61"));
	insertSong(new SongItem("sound_62", "1", "0", "Ringtone 62"));
	insertSong(new SongItem("sound_63", "1", "0", "Ringtone 63"));
	insertSong(new SongItem("sound_64", "1", "0", "Ringtone 64"));
	insertSong(new SongItem("sound_65", "1", "0", "Ringtone 65"));
	insertSong(new SongItem("sound_66", "1", "0", "Ringtone 66"));
	insertSong(new SongItem("sound_67", "1", "0", "Ringtone 67"));
	insertSong(new SongItem("sound_68", "1", "0", "Ringtone 68"));
	insertSong(new SongItem("sound_69", "1", "0", "Ringtone 69"));
	insertSong(new SongItem("sound_70", "1", "0", "Ringtone 70"));
	insertSong(new SongItem("sound_71", "1", "0", "Ringtone 71"));
	insertSong(new SongItem("sound_72", "1", "0", "Ringtone 72"));
	insertSong(new SongItem("sound_73", "1", "0", "Ringtone 73"));
	insertSong(new SongItem("sound_74", "1", "0", "Ringtone 74"));
	insertSong(new SongItem("sound_75", "1", "0", "Ringtone 75"));
	insertSong(new SongItem("sound_76", "1", "0", "Ringtone 76"));
	insertSong(new SongItem("sound_77", "1", "0", "Ringtone 77"));
	insertSong(new SongItem("sound_78", "1", "0", "Ringtone 78"));
	insertSong(new SongItem("sound_79", "1", "0", "Ringtone 79"));
	insertSong(new SongItem("sound_80", "1", "0", "Ringtone 80"));
	insertSong(new SongItem("sound_81", "1", "0", "Ringtone 81"));
	insertSong(new SongItem("sound_82", "1", "0", "Ringtone 82"));
	insertSong(new SongItem("sound_83", "1", "0", "Ringtone 83"));
	insertSong(new SongItem("sound_84", "1", "0", "Ringtone 84"));
	insertSong(new SongItem("sound_85", "1", "0", "Ringtone 85"));
	insertSong(new SongItem("sound_86", "1", "0", "Ringtone 86"));
	insertSong(new SongItem("sound_87", "1", "0", "Ringtone 87"));
	insertSong(new SongItem("sound_88", "1", "0", "Ringtone 88"));
	insertSong(new SongItem("sound_89", "1", "0", "Ringtone 89"));
	insertSong(new SongItem("sound_90", "1", "0", "Ringtone 90"));
	insertSong(new SongItem("sound_91", "1", "0", "Ringtone 91"));
	insertSong(new SongItem("sound_92", "1", "0", "Ringtone 92"));
	insertSong(new SongItem("sound_93", "1", "0", "Ringtone 93"));
	insertSong(new SongItem("sound_94", "1", "0", "Ringtone 94"));
	insertSong(new SongItem("sound_95", "1", "0", "Ringtone 95"));
	insertSong(new SongItem("sound_96", "1", "0", "Ringtone 96"));
	insertSong(new SongItem("sound_97", "1", "0", "Ringtone 97"));
	insertSong(new SongItem("sound_98", "1", "0", "Ringtone 98"));
	insertSong(new SongItem("sound_99", "1", "0", "Ringtone 99"));
	insertSong(new SongItem("sound_100", "1", "0", "Ringtone 100"));
	
	// The last ten rows, 101 to 110, close the seeded set.
	insertSong(new SongItem("sound_101", "1", "0", "Ringtone 101"));
	insertSong(new SongItem("sound_102", "1", "0", "Ringtone 102"));
	insertSong(new SongItem("sound_103", "1", "0", "Ringtone 103"));
	insertSong(new SongItem("sound_104", "1", "0", "Ringtone 104"));
	insertSong(new SongItem("sound_105", "1", "0", "Ringtone 105"));
	insertSong(new SongItem("sound_106", "1", "0", "Ringtone 106"));
	insertSong(new SongItem("sound_107", "1", "0", "Ringtone 107"));
	insertSong(new SongItem("sound_108", "1", "0", "Ringtone 108"));
	insertSong(new SongItem("sound_109", "1", "0", "Ringtone 109"));
	insertSong(new SongItem("sound_110", "1", "0", "Ringtone 110"));
	}

/**
 * Builds one top-level RingtoneItem per matching row, each holding a child list. An unmatched
 * category returns an empty list.
 */
public ArrayList<RingtoneItem> getRingtonesByCategory(String category) {
    SQLiteDatabase db = dbHelper.getReadableDatabase();
    String[] selectionArgs = {category};

    Cursor c = db.query(
            "songs",
            columns,
            "category= ?",
            selectionArgs,
            null,
            null,
            null
    );

    ArrayList<RingtoneItem> tones = new ArrayList<>();
    RingtoneItem item;

    if (c != null && c.moveToFirst()) {
        do {
            String showName = c.getString(4);
            // The stored name gets ".mp3" added, so sound_7 becomes sound_7.mp3. That is the name
            // DownloadRingtoneTask looks for on disk and trims back to raw/sound_7 when it has no
            // source URL.
            String fileName = c.getString(1) + ".mp3";

            // Each parent entry carries a single child entry for the same tone
            item = new RingtoneItem(0, showName, fileName);
            item.childItems = new ArrayList<>();
            // Child and parent share the same display name and file name and differ only in the
            // first constructor argument.
            item.childItems.add(new RingtoneItem(1, showName, fileName));
            tones.add(item);
        } while (c.moveToNext());
        db.close();
    } else {
        db.close();
    }
    // Closed after the database in both branches, and only when the query returned a cursor.
    if (c != null) {
        c.close();
    }
    
    return tones;
}
}
