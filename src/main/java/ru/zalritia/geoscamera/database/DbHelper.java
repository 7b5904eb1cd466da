/*
 * Builds the app's SQLite schema for project data: a fresh install gets both the project-to-filter
 * table and the project geoobject table, where the activate flag defaults to 1, while an upgrade
 * from schema version 1 adds only the geoobject table and leaves the filter table as it is.
 */
package ru.zalritia.geoscamera.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Вспомогательный класс для создания базы данных и таблиц.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context){
        // The version number 2 must agree with the branch in onUpgrade; raising it without a
        // matching branch leaves existing databases with their current tables.
        super(context, "geoscamera.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createFilterTable(db);
        createGeoObjectTable(db);
    }

    private void createFilterTable(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("proj_filter").append(" (");
        sb.append("name").append(" TEXT NOT NULL, ");
        sb.append("filter_name").append(" TEXT NOT NULL);");

        db.execSQL(sb.toString());
    }

    private void createGeoObjectTable(SQLiteDatabase db){
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append("proj_geoobject").append(" (");
        sb.append("name").append(" TEXT NOT NULL, ");
        sb.append("geoobject_name").append(" TEXT NOT NULL, ");
        sb.append("geoobject_activate").append(" INTEGER DEFAULT 1);");

        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1){
            //создание таблицы геообъектов для 2 версии
            createGeoObjectTable(db);
        }
    }
}
