/*
 * Keeps a local table named prays that holds only prayer ids, so a Pray read back has just its id
 * set. exists(id) checks for a row with that id.
 */
package com.ralvedex.salatjanaza.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvedex.salatjanaza.model.Pray;

public class PrayDao extends BaseDao<Pray> {


    @Override
    protected ContentValues toContentValues(Pray item) {
        ContentValues contentValues = new ContentValues();

        // id is the primary key, so inserting a duplicate fails; SQLiteDatabase.insert logs this
        // and returns -1 rather than throwing.
        contentValues.put("id", item.getId());

        return contentValues;
    }

    @Override
    protected Pray fromCursor(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("id");
        String id = cursor.getString(columnIndex);

        Pray item = new Pray();
        item.setId(id);

        return item;
    }

    @Override
    protected String getWhereClause() {
        return "id = ?";
    }

    @Override
    protected void createTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE " + getTableName() + "(id TEXT PRIMARY KEY)";
        database.execSQL(sql);
    }

    @Override
    protected String getTableName() {
        return "prays";
    }

}
