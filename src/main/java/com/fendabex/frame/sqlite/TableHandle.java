package com.fendabex.frame.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

/**
 * Base for per-table access; every operation targets the table named by getTABLE_NAME().
 */
public abstract class TableHandle {

	protected abstract String getTABLE_NAME();

	public Cursor Query(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(getTABLE_NAME());

		Cursor c = qb.query(db, // The database to query
				projection, // The columns to return from the query
				selection, // The columns for the where clause
				selectionArgs, // The values for the where clause
				null, // don't group the rows
				null, // don't filter by row groups
				sortOrder // The sort order
				);

		return c;
	}

	public boolean insert(SQLiteDatabase db, ContentValues initialValues) {
		boolean isInsert = false;
		// Null or empty values skip the database call and return false rather than inserting an
		// empty row.
		if (initialValues != null && initialValues.size() >= 1) {
			ContentValues values = new ContentValues(initialValues);

			// SQLiteDatabase.insert returns the new row id, or -1 on failure, so only an id above
			// zero counts as inserted.
			isInsert = db.insert(getTABLE_NAME(), null, values) > 0;
		}

		return isInsert;
	}

	public int update(SQLiteDatabase db, ContentValues values, String where, String[] whereArgs) {
		int count = db.update(getTABLE_NAME(), values, where, whereArgs);
		return count;
	}

	public int delete(SQLiteDatabase db, String where, String[] whereArgs) {
		int count = db.delete(getTABLE_NAME(), where, whereArgs);
		return count;
	}

}
