/*
 * Process-wide SQLite helper for app.db at schema version 1 that keeps a list of DAOs and lets
 * each one create its own table. DAOs register themselves when they are constructed, and all of
 * them share the one writable connection cached here.
 */
package com.ralvedex.salatjanaza.database;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvedex.salatjanaza.SalatApp;

import java.util.ArrayList;
import java.util.List;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    private static AppDatabaseHelper instance;
    private List<BaseDao> daos = new ArrayList<>();
    private SQLiteDatabase database;

    private AppDatabaseHelper() {
        // SalatApp.onCreate must already have set the application instance.
        super(SalatApp.getInstance().getApplicationContext(), "app.db", null, 1);
    }

    public static synchronized AppDatabaseHelper getInstance() {
        if (instance == null) {
            instance = new AppDatabaseHelper();
        }

        return instance;
    }

    public SQLiteDatabase getDatabase() {
        if (database == null) {
            // Opened on first use and kept for the life of the process.
            database = getWritableDatabase();
        }

        return database;
    }

    public void registerDao(BaseDao dao) {
        daos.add(dao);
        // On first creation, opening the database runs onCreate, and the list already includes
        // this DAO because it was added above. A CREATE TABLE without IF NOT EXISTS, such as
        // PrayDao's, then fails on the existing table and is caught. The same happens on later
        // launches.
        database = getWritableDatabase();
        try {
            dao.createTable(database);
        } catch (Exception e) {
            System.out.println();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            for (BaseDao dao : daos) {
                dao.createTable(database);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            for (BaseDao dao : daos) {
                dropTable(db, dao.getTableName());
                onCreate(db);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private static void dropTable(SQLiteDatabase database, String tblName) {
        String sql = "DROP TABLE IF EXISTS " + tblName;

        database.execSQL(sql);
    }
}
