/*
 * Keeps TrafficRecord rows in one SQLite table named usage. Each write opens the database, maps
 * record getters onto columns and closes it again; reads rebuild TrafficRecord objects with the
 * same mapping reversed. The mapping goes by position, not by meaning: getStartTime lands in
 * usedNum, getRxBytes in prevdownNum, getTitle in typecode, and the row's idpk travels as the
 * record's mode. Dates are stored as text in the yyyy-MM-dd HH:mm:ss form of dateFormat.
 */
package info.selmevia.android.hideSoftkey;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsageDatabase extends SQLiteOpenHelper {
   public static final String TABLE_NAME = "usage";
   public static final String COL_ID = "idpk";
   public static final String COL_NAME = "name";
   public static final String COL_USED_NUM = "usedNum";
   public static final String COL_PREV_UP_NUM = "prevupNum";
   public static final String COL_PREV_DOWN_NUM = "prevdownNum";
   public static final String COL_DAY_NUM = "dayNum";
   public static final String COL_MONTH_NUM = "monthNum";
   public static final String COL_YEAR_NUM = "yearNum";
   public static final String COL_TYPECODE = "typecode";
   public static final String COL_CREATE_DATE = "createDate";
   public static final String COL_MODIFY_DATE = "modifyDate";
   private static final String DATABASE_NAME = "usage";
   private static final int DATABASE_VERSION = 1;
   /**
    * Version 1 schema: idpk is the autoincrement key and six INTEGER columns hold the record's
    * numbers. createDate defaults to the current timestamp, though insertUsage always sets it
    * explicitly.
    */
   private static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_NAME + " TEXT, " + COL_USED_NUM + " INTEGER, " + COL_PREV_UP_NUM + " INTEGER, " + COL_PREV_DOWN_NUM + " INTEGER, " + COL_DAY_NUM + " INTEGER, " + COL_MONTH_NUM + " INTEGER, " + COL_YEAR_NUM + " INTEGER, " + COL_TYPECODE + " TEXT, " + COL_CREATE_DATE + " " + "TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " + COL_MODIFY_DATE + " TIMESTAMP " + ");";
   private String tag = this.getClass().getName();
   /**
    * Uses the default locale and time zone; one instance formats both date columns.
    */
   final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

   public UsageDatabase(Context context) {
      // The database file and its only table share the name usage; a null factory means the
      // default cursor type.
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }

   /**
    * Counts by selecting every row into a cursor and asking its size; an empty table gives 0.
    */
   public int countUsages() {
      Cursor cursor = this.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
      int count = cursor.getCount();
      cursor.close();
      return count;
   }

   /**
    * Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert reports. The
    * record's mode is not written; SQLite assigns the key.
    */
   public long insertUsage(TrafficRecord record) {
      Date now = new Date();
      SQLiteDatabase database = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put(COL_NAME, record.getLabel());
      values.put(COL_USED_NUM, Long.valueOf(record.getStartTime()));
      values.put(COL_PREV_UP_NUM, Long.valueOf(record.getEndTime()));
      values.put(COL_PREV_DOWN_NUM, Long.valueOf(record.getRxBytes()));
      values.put(COL_DAY_NUM, Long.valueOf(record.getTxBytes()));
      values.put(COL_MONTH_NUM, Long.valueOf(record.getRxTotal()));
      values.put(COL_YEAR_NUM, Long.valueOf(record.getTxTotal()));
      values.put(COL_TYPECODE, record.getTitle());
      values.put(COL_MODIFY_DATE, this.dateFormat.format(now));
      // Both dates come from the same Date, so a fresh row has equal createDate and modifyDate.
      values.put(COL_CREATE_DATE, this.dateFormat.format(now));
      long rowId = database.insert(TABLE_NAME, null, values);
      // Because the database is closed here, each call opens it again through getWritableDatabase.
      database.close();
      return rowId;
   }

   @Override
	public void onCreate(SQLiteDatabase db) {
      // SQLiteOpenHelper calls this only when the database file does not exist yet.
      db.execSQL(CREATE_TABLE_SQL);
      Log.d(this.tag, "Creating DB...");
   }

   @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Only logs; no schema change is made for any version step.
      Log.d(this.tag, "Upgrade DB from v" + oldVersion + " to v" + newVersion);
   }

   /**
    * Returns null when no row has the id.
    */
   public TrafficRecord getUsageById(int id) {
	  // The id is bound as a string argument to idpk=?, so an unknown id matches nothing and the
	  // record stays null.
	  TrafficRecord record = null;
      SQLiteDatabase database = this.getReadableDatabase();
      Cursor cursor = database.query(TABLE_NAME, new String[]{COL_ID, COL_NAME, COL_USED_NUM, COL_PREV_UP_NUM, COL_PREV_DOWN_NUM, COL_DAY_NUM, COL_MONTH_NUM, COL_YEAR_NUM, COL_TYPECODE, COL_CREATE_DATE, COL_MODIFY_DATE}, "idpk=?", new String[]{String.valueOf(id)}, null, null, null, null);
      if(cursor != null && cursor.moveToFirst()) {
         int idIndex = cursor.getColumnIndex(COL_ID);
         int nameIndex = cursor.getColumnIndex(COL_NAME);
         int usedIndex = cursor.getColumnIndex(COL_USED_NUM);
         int prevUpIndex = cursor.getColumnIndex(COL_PREV_UP_NUM);
         int prevDownIndex = cursor.getColumnIndex(COL_PREV_DOWN_NUM);
         int dayIndex = cursor.getColumnIndex(COL_DAY_NUM);
         int monthIndex = cursor.getColumnIndex(COL_MONTH_NUM);
         int yearIndex = cursor.getColumnIndex(COL_YEAR_NUM);
         int typecodeIndex = cursor.getColumnIndex(COL_TYPECODE);
         int createDateIndex = cursor.getColumnIndex(COL_CREATE_DATE);
         int modifyDateIndex = cursor.getColumnIndex(COL_MODIFY_DATE);
         // Numeric columns are read as strings and parsed; a NULL in any of them gives a null
         // string and Long.parseLong throws NumberFormatException out of this method.
         record = new TrafficRecord(Integer.parseInt(cursor.getString(idIndex)), 
         		cursor.getString(nameIndex), 
         		Long.parseLong(cursor.getString(usedIndex)), 
         		Long.parseLong(cursor.getString(prevUpIndex)), 
         		Long.parseLong(cursor.getString(prevDownIndex)), 
         		Long.parseLong(cursor.getString(dayIndex)), 
         		Long.parseLong(cursor.getString(monthIndex)), 
         		Long.parseLong(cursor.getString(yearIndex)), 
         		cursor.getString(typecodeIndex), 
         		cursor.getString(createDateIndex), 
         		cursor.getString(modifyDateIndex));
      }

      // Only the cursor is closed here; the readable database is left open, unlike in the write
      // methods.
      if(cursor != null) {
         cursor.close();
      }

      return record;
   }

   /**
    * Updates the row whose idpk equals record.getMode() and returns the count changed: 1 on a
    * match, 0 when no row has that id. createDate is not in the values, so it keeps its insert
    * time while modifyDate becomes now.
    */
   public int updateUsage(TrafficRecord record) {
      Date now = new Date();
      SQLiteDatabase database = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      values.put(COL_NAME, record.getLabel());
      values.put(COL_USED_NUM, Long.valueOf(record.getStartTime()));
      values.put(COL_PREV_UP_NUM, Long.valueOf(record.getEndTime()));
      values.put(COL_PREV_DOWN_NUM, Long.valueOf(record.getRxBytes()));
      values.put(COL_DAY_NUM, Long.valueOf(record.getTxBytes()));
      values.put(COL_MONTH_NUM, Long.valueOf(record.getRxTotal()));
      values.put(COL_YEAR_NUM, Long.valueOf(record.getTxTotal()));
      values.put(COL_TYPECODE, record.getTitle());
      values.put(COL_MODIFY_DATE, this.dateFormat.format(now));
      int updated = database.update(TABLE_NAME, values, "idpk=?", new String[]{String.valueOf(record.getMode())});
      database.close();
      return updated;
   }
   
   /**
    * Returns a raw List of TrafficRecord in cursor order, empty when the table is empty. Records
    * are filled through setters: mode gets the id, subtitle the createDate text and description
    * the modifyDate text.
    */
   public List getAllUsages() {
      List list = new ArrayList();
      SQLiteDatabase database = this.getReadableDatabase();
      Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);
      if(cursor.moveToFirst()) {
         do {
            int idIndex = cursor.getColumnIndex(COL_ID);
            int nameIndex = cursor.getColumnIndex(COL_NAME);
            int usedIndex = cursor.getColumnIndex(COL_USED_NUM);
            int prevUpIndex = cursor.getColumnIndex(COL_PREV_UP_NUM);
            int prevDownIndex = cursor.getColumnIndex(COL_PREV_DOWN_NUM);
            int dayIndex = cursor.getColumnIndex(COL_DAY_NUM);
            int monthIndex = cursor.getColumnIndex(COL_MONTH_NUM);
            int yearIndex = cursor.getColumnIndex(COL_YEAR_NUM);
            int typecodeIndex = cursor.getColumnIndex(COL_TYPECODE);
            int createDateIndex = cursor.getColumnIndex(COL_CREATE_DATE);
            int modifyDateIndex = cursor.getColumnIndex(COL_MODIFY_DATE);
            // As in getUsageById, a NULL numeric column makes parsing throw and stops the whole
            // listing.
            int id = Integer.parseInt(cursor.getString(idIndex));
            String name = cursor.getString(nameIndex);
            long usedNum = Long.parseLong(cursor.getString(usedIndex));
            long prevUpNum = Long.parseLong(cursor.getString(prevUpIndex));
            long prevDownNum = Long.parseLong(cursor.getString(prevDownIndex));
            long dayNum = Long.parseLong(cursor.getString(dayIndex));
            long monthNum = Long.parseLong(cursor.getString(monthIndex));
            long yearNum = Long.parseLong(cursor.getString(yearIndex));
            String typecode = cursor.getString(typecodeIndex);
            String createDate = cursor.getString(createDateIndex);
            String modifyDate = cursor.getString(modifyDateIndex);
            TrafficRecord record = new TrafficRecord();
            record.setMode(id);
            record.setLabel(name);
            record.setStartTime(usedNum);
            record.setEndTime(prevUpNum);
            record.setRxBytes(prevDownNum);
            record.setTxBytes(dayNum);
            record.setRxTotal(monthNum);
            record.setTxTotal(yearNum);
            record.setTitle(typecode);
            record.setSubtitle(createDate);
            record.setDescription(modifyDate);
            list.add(record);
         } while(cursor.moveToNext());
      }

      // Both cursor and database are closed before the list is returned; the records hold plain
      // values, so the list stays usable.
      cursor.close();
      database.close();
      return list;
   }

   /**
    * Same open, delete, close pattern as deleteUsage, with no id bound.
    */
   public void deleteAll() {
      SQLiteDatabase database = this.getWritableDatabase();
      database.delete(TABLE_NAME, "", null);
      database.close();
   }

   /**
    * The row is matched by record.getMode(), the field getAllUsages fills from idpk; a record
    * whose mode matches no row deletes nothing.
    */
   public void deleteUsage(TrafficRecord record) {
      SQLiteDatabase database = this.getWritableDatabase();
      database.delete(TABLE_NAME, "idpk=?", new String[]{String.valueOf(record.getMode())});
      database.close();
   }
}
