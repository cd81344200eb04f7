/*
 * Generic base for SQLite table access. Subclasses supply the table name, schema and row
 * conversion, while insert, query and exists run against the shared database from
 * AppDatabaseHelper. Creating any subclass instance registers it with the helper, which creates
 * its table at that point.
 */
package com.ralvedex.salatjanaza.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    protected BaseDao() {
        // This runs before the subclass's field initialisers and constructor body, so createTable
        // and getTableName must not depend on subclass fields.
        AppDatabaseHelper.getInstance().registerDao(this);
    }

    protected abstract ContentValues toContentValues(T item);

    protected abstract T fromCursor(Cursor cursor);

    protected abstract void createTable(SQLiteDatabase database);

    protected abstract String getTableName();

    protected String getWhereClause() {
        return null;
    }

    public void insert(T item) {

        ContentValues contentValues = toContentValues(item);

        SQLiteDatabase sqLiteDatabase = AppDatabaseHelper.getInstance().getDatabase();
        String tableName = getTableName();

        sqLiteDatabase.insert(tableName, null, contentValues);
    }

    public boolean exists(String id) {
        String whereClause = getWhereClause();
        // Without a where clause the lookup has no key, so it reports false.
        if (whereClause == null)
            return false;

        List<T> all = query(whereClause, new String[]{id});
        return all.size() > 0;
    }

    public List<T> query(String where, String[] args) {
        SQLiteDatabase db = AppDatabaseHelper.getInstance().getDatabase();
        // A null where returns every row, and null columns selects all columns.
        Cursor cursor = db.query(getTableName(), null, where, args, null, null ,null);
        List<T> returnedList = new ArrayList<>();

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                T item = fromCursor(cursor);
                returnedList.add(item);
                cursor.moveToNext();
            }
        }

        if (cursor != null) {
            cursor.close();
        }
        return returnedList;
    }
}
