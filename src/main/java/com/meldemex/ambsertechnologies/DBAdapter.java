/*
 * Stores spare parts and customers in a local SQLite database with two tables, through a nested
 * SQLiteOpenHelper that creates the tables and, on a version change, drops and recreates them. A
 * caller constructs the adapter, calls open() before any insert, query or delete, and calls
 * close() when done, because the db field is set only in open(). Inserts put the given strings
 * into ContentValues. Searches build optional LIKE filters with bound arguments and return raw
 * cursors over all columns. Delete methods empty a whole table.
 */
package com.meldemex.ambsertechnologies;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DBAdapter {
	// Database
	private static final String DATABASE_NAME = "ambsertechnologies.db";
	/**
	 * Raising this number makes onUpgrade run, which drops both tables, so every stored row is
	 * lost.
	 */
	private static final int DATABASE_VERSION = 1;
	private static String DB_PATH = "/data/data/com.meldemex.ambsertechnologies/databases/";

	// Tables
	private static final String TABLE_SPARE_PARTS = "spare_parts";
	private static final String TABLE_CUSTOMER = "customer";

	// Commons
	public static final String KEY_ROWID = "_id";

	// SparePart table
	public static final String KEY_NAME = "name";
	public static final String KEY_CP = "cp";
	public static final String KEY_SP = "sp";

	// Customer table
	public static final String KEY_CUSTOMER_ID = "customer_id";
	public static final String KEY_CUSTOMER_CODE = "customer_code";
	public static final String KEY_MOBILE = "mobile";
	public static final String KEY_CITY = "city";
	public static final String KEY_AREA = "area";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_STATE = "state";


	// Debugging
	private static final String TAG = "DBAdapter";

	/**
	 * The helper owns the connection; db stays null until open() assigns it, so every data method
	 * needs open() first.
	 */
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;

	// create tables scripts

	private static final String CREATE_TABLE_SPARE_PARTS = "create table "+
            TABLE_SPARE_PARTS+" ("+
            KEY_ROWID+" integer primary key autoincrement, "+
            KEY_NAME+" text, "+
            KEY_CP+" text, "+
            KEY_SP+" text"+
            ");";

	/**
	 * Customer rows have both the autoincrement _id row key and a separate text customer_id
	 * supplied by the caller; the name column reuses KEY_NAME, the same column name as in
	 * spare_parts.
	 */
	private static final String CREATE_TABLE_CUSTOMER = "create table "+
            TABLE_CUSTOMER+" ("+
            KEY_ROWID+" integer primary key autoincrement, "+
            KEY_CUSTOMER_ID+" text, "+
            KEY_CUSTOMER_CODE+" text, "+
            KEY_NAME+" text, "+
            KEY_MOBILE+" text, "+
            KEY_CITY+" text, "+
            KEY_AREA+" text, "+
            KEY_ADDRESS+" text, "+
            KEY_STATE+" text"+
            ");";


	// class to help us connect or create a database
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Runs only when the database file does not exist yet, creating both tables empty.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TABLE_CUSTOMER);
			db.execSQL(CREATE_TABLE_SPARE_PARTS);
        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			// Both tables are dropped and rebuilt empty, whatever the old and new versions are.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMER);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_SPARE_PARTS);
			onCreate(db);
		}
	}

	// constructor
	public DBAdapter(Context context) {
		this.context = context;
		// Building the helper does not open the file; that is deferred until getWritableDatabase
		// in open().
		DBHelper = new DatabaseHelper(this.context);
	}

	// we will close the database

	public void close() {
		// Closes the helper's database; further data calls need open() again.
		DBHelper.close();
	}

	// insert a spare part into the database
	public long addSparePart(String name, String cp, String sp) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_CP, cp);
		initialValues.put(KEY_SP, sp);
		// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
		return db.insert(TABLE_SPARE_PARTS, null, initialValues);
	}

	/**
	 * An empty key returns every row; otherwise rows whose name contains the key anywhere, e.g.
	 * key "belt" binds "%belt%". The key must not be null, since length() is called on it, and any
	 * % or _ inside it acts as a LIKE wildcard.
	 */
	public Cursor getSpareParts(String key) throws SQLException {
		String where = "";
		ArrayList<String> args = new ArrayList<String>();
		if(key.length() > 0) {
			where = " name like ?";
			args.add("%"+key+"%");
		}

		// The where keyword is added only when a filter exists, so an empty key gives a plain
		// select.
		if(where.length() > 0) {
			where = " where" + where;
		}
		return db.rawQuery("select * from " + TABLE_SPARE_PARTS + where, args.toArray(new String[0]));

	}

	public void deleteSpareParts() {
		// Removes every row but keeps the table; AUTOINCREMENT still avoids reusing earlier ids.
		db.execSQL("delete from "+TABLE_SPARE_PARTS);
	}

    // insert a customer into the database
    public long addCustomer(String customer_id, String customer_code, String name, String mobile, String city, String area, String address, String state) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_CUSTOMER_ID, customer_id);
        initialValues.put(KEY_CUSTOMER_CODE, customer_code);
        initialValues.put(KEY_NAME, name);
        initialValues.put(KEY_MOBILE, mobile);
        initialValues.put(KEY_CITY, city);
        initialValues.put(KEY_AREA, area);
        initialValues.put(KEY_ADDRESS, address);
        initialValues.put(KEY_STATE, state);
        return db.insert(TABLE_CUSTOMER, null, initialValues);
    }

    /**
     * Each non-empty argument adds a "column like %value%" condition, and the conditions are
     * joined with and; empty arguments are skipped, so all empty returns every customer. For
     * example, name "ra" and city "pune" give " where name like ? and city like ?" with args
     * ["%ra%", "%pune%"]. None of the arguments may be null.
     */
    public Cursor getCustomer(String name, String mobile, String city, String area, String address) throws SQLException {
        String where = "";
        ArrayList<String> args = new ArrayList<String>();
        if(name.length() > 0){
            where = " name like ?";
            args.add("%"+name+"%");
        }
        if(mobile.length() > 0){
            // "and" goes in only when a condition is already present, so the first condition has
            // no leading and.
            if(where.length() > 0) {
                where += " and";
            }
            where += " mobile like ?";
            args.add("%"+mobile+"%");
        }
        if(city.length() > 0){
            if(where.length() > 0) {
                where += " and";
            }
            where += " city like ?";
            args.add("%"+city+"%");
        }
        if(area.length() > 0){
            if(where.length() > 0) {
                where += " and";
            }
            where += " area like ?";
            args.add("%"+area+"%");
        }
        if(address.length() > 0){
            if(where.length() > 0) {
                where += " and";
            }
            where += " address like ?";
            args.add("%"+address+"%");
        }
        if(where.length() > 0) {
            where = " where" + where;
        }

        // Arguments were appended in the same order as their placeholders, which keeps each value
        // bound to its own column.
        return db.rawQuery("select * from " + TABLE_CUSTOMER + where, args.toArray(new String[0]));
    }

    public Cursor getAllCustomer() throws SQLException {
        // There are no placeholders, so null selection args are passed.
        return db.rawQuery("select * from " + TABLE_CUSTOMER, null);
    }

    public void deleteCustomer() {
        db.execSQL("delete from "+TABLE_CUSTOMER);
    }



	// ---opens the database---
	public DBAdapter open() throws SQLException {
		// The first call creates the file or runs the upgrade as needed; returning this allows new
		// DBAdapter(ctx).open() in one expression.
		db = DBHelper.getWritableDatabase();
		return this;
	}
}
