package ru.zalritia.geoscamera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * Класс управления базой данных Проектов и Фильтров.
 */
public class ProjectDb {

    private static ProjectDb instance;
    private DbHelper helper;

    private ProjectDb(Context context){
        helper = new DbHelper(context);
    }

    /**
     * Метод возвразает экземпляр этого класса для работы с базой данных.
     *
     * @param context контекст
     * @return экземпляр класса ProjectDb
     */
    public static synchronized ProjectDb getInstance(Context context){
        // The single instance keeps the Context of the first caller for the whole process
        // lifetime.
        if (instance == null){
            instance = new ProjectDb(context);
        }
        return instance;
    }

    /**
     * Returns null instead of throwing when the database cannot be opened, so every caller must
     * check for null.
     */
    private SQLiteDatabase getWritableDb(){
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
        } catch(SQLiteException e){
            //добавить логирование
        }
        return db;
    }

    private SQLiteDatabase getReadableDb(){
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch(SQLiteException e){
            //добавить логирование
        }
        return db;
    }

    /**
     *  Метод возвращает список фильтров.
     *
     * @return Cursor
     */
    public Cursor queryFilters(){
        Cursor c = null;
        SQLiteDatabase db = getReadableDb();
        if (db != null){
            c = db.query("proj_filter",
                    null, null,null,null,null, null);
        }
        return c;
    }

    /**
     * Метод возвращает список Проектов, отфильтрованных по заданному значению.
     *
     * @param filterName имя фильтра
     * @return Cursor
     */
    public Cursor queryProjectsByFilter(String filterName){
        Cursor c = null;
        SQLiteDatabase db = getReadableDb();
        if (db != null){
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ").append("name");
            sb.append(" FROM ").append("proj_filter");
            sb.append(" WHERE ").append("filter_name").append("=?");

            c = db.rawQuery(sb.toString(), new String[]{filterName});
        }

        return c;
    }

    /**
     * Метод добавляет фильтр в базу данных.
     * @param projectName имя проекта
     * @param filterName имя фильтра
     */
    public synchronized void addFilter(String projectName, String filterName){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            // Check-then-insert keeps at most one row per project and filter pair; synchronized
            // stops two callers inserting the same pair at once through this instance.
            Cursor c = db.query("proj_filter", null,
                    "name = ? AND filter_name= ?",
                    new String[]{projectName, filterName}, null, null, null);
            boolean exists = false;
            if (c != null){
                exists = c.getCount() > 0;
                c.close();
            }
            if (!exists) {
                ContentValues values = new ContentValues();
                values.put("name", projectName);
                values.put("filter_name", filterName);
                db.insert("proj_filter", null, values);
            }
        }

    }

    /**
     * Метод возвращает список фильтров проекта.
     *
     * @param projectName имя проекта
     * @return Cursor
     */
    public Cursor queryFiltersOfProject(String projectName){
        Cursor c = null;
        SQLiteDatabase db = getReadableDb();
        if (db != null){
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ").append("filter_name");
            sb.append(" FROM ").append("proj_filter");
            sb.append(" WHERE ").append("name").append(" = ?");
            c = db.rawQuery(sb.toString(), new String[]{projectName});
        }
        return c;
    }

    /**
     * Метод обновляет в базе данных фильтр заданного проекта.
     *
     * @param projectName имя проекта
     * @param filterName имя фильтра
     */
    public synchronized void updateFilter(String projectName, String filterName){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            // Existence is checked by project only, and the update then rewrites filter_name on
            // every row of that project, collapsing several filters into one value.
            Cursor c = queryFiltersOfProject(projectName);
            boolean exists = false;
            if (c != null){
                exists = c.getCount() > 0;
                c.close();
            }
            if (exists){
                ContentValues cv = new ContentValues();
                cv.put("filter_name", filterName);
                db.update("proj_filter", cv
                        , "name =?"
                        , new String[]{projectName});
            }

        }
    }

    /**
     * Метод добавляет геообъект заданного проекта в базу данных.
     *
     * @param projectName имя проекта
     * @param geoName имя геообъекта
     */
    public synchronized void addGeoObject(String projectName, String geoName){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            Cursor c = db.query("proj_geoobject", null,
                    "name = ? AND geoobject_name= ?",
                    new String[]{projectName, geoName}, null, null, null);
            boolean exists = false;
            if (c != null){
                exists = c.getCount() > 0;
                c.close();
            }
            if (!exists) {
                ContentValues values = new ContentValues();
                values.put("name", projectName);
                values.put("geoobject_name", geoName);
                db.insert("proj_geoobject", null, values);

            }
        }
    }

    /**
     * Метод устанавливает в базе данных состояние отображения заданного геообъекта.
     *
     * @param projectName имя проекта
     * @param geoObjName имя геообъекта
     * @param active состояние отображения геообъекта ( 0  - не отображать, 1 - отображать)
     */
    public synchronized void setGeoObjectActive(String projectName, String geoObjName, int active){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            Cursor c = db.query("proj_geoobject", null,
                    "name = ? AND geoobject_name= ?",
                    new String[]{projectName, geoObjName}, null, null, null);
            boolean exists = false;
            if (c != null){
                exists = c.getCount() > 0;
                c.close();
            }
            if (exists) {
                ContentValues values = new ContentValues();
                values.put("geoobject_activate", active);
                db.update("proj_geoobject", values
                        , "name = ? AND geoobject_name= ?",
                        new String[]{projectName, geoObjName});

            }
        }
    }

    /**
     * Метод удаляет из базы данных геообъект заданного проекта.
     *
     * @param projectName имя проекта
     * @param geoObjName имя геообъекта
     */
    public synchronized boolean deleteGeoObject(String projectName, String geoObjName){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            Cursor c = db.query("proj_geoobject", null,
                    "name = ? AND geoobject_name= ?",
                    new String[]{projectName, geoObjName}, null, null, null);

            // The query cursor only gates the delete; the return value is true only if at least
            // one row was removed.
            if (c != null){
                c.close();
                int result = db.delete("proj_geoobject",
                        "name = ? AND geoobject_name= ?",
                        new String[]{projectName, geoObjName});
                return result > 0;
            }
        }
        return false;
    }

    /**
     * Метод удаляет фильтр из базы данных.
     * @param filterName имя фильтра
     */
    public synchronized boolean deleteFilter(String filterName){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            // Deletes every project's row with this filter name, not just one project.
            Cursor c = queryProjectsByFilter(filterName);
            if (c != null){
                c.close();
                int result = db.delete("proj_filter",
                        "filter_name=?",
                        new String[]{filterName});
                return result > 0;
            }
        }
        return false;
    }

    /**
     * Метод удаляет запись проекта из базы данных.
     * @param projectName имя проекта
     */
    /**
     * Moves a project's rows in both tables to its new name.
     */
    public synchronized void renameProject(String oldName, String newName){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            ContentValues values = new ContentValues();
            values.put("name", newName);
            db.update("proj_filter", values, "name=?", new String[]{oldName});
            db.update("proj_geoobject", values, "name=?", new String[]{oldName});
        }
    }

    /**
     * Removes the geoobject rows of a deleted project.
     */
    public synchronized void deleteProjectGeoObjects(String projectName){
        SQLiteDatabase db = getWritableDb();
        if (db != null){
            db.delete("proj_geoobject", "name=?", new String[]{projectName});
        }
    }

    public boolean deleteProject(String projectName){
        SQLiteDatabase db = getWritableDb();
        int count = 0;
        if (db == null){
            return false;
        }
        db.beginTransaction();
        try {
            // Only proj_filter rows are removed; the project's rows in proj_geoobject remain.
            count = db.delete("proj_filter",
                    "name=? ",
                    new String[]{projectName});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return count > 0;
    }

    /**
     * Метод возвращает все имена активных геообъектов проекта.
     *
     * @param projectName имя проекта
     * @return массив ArrayList
     */
    public ArrayList<String> getActiveGeoObjects(String projectName){
        Cursor c = null;
        SQLiteDatabase db = getReadableDb();
        if (db != null){
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT ").append("geoobject_name");
            sb.append(" FROM ").append("proj_geoobject");
            sb.append(" WHERE ").append("name")
                    .append(" = ?");
            // Only rows with geoobject_activate exactly 1 count as active, matching the 0 or 1
            // convention of setGeoObjectActive.
            sb.append(" AND ").append("geoobject_activate")
                    .append(" = 1");
            c = db.rawQuery(sb.toString(), new String[]{projectName});
        }
        ArrayList<String> result = null;
        if (c != null) {
            if (c.moveToFirst()) {
                result = new ArrayList<String>();
                do {
                    String name = c.getString(c.getColumnIndex("geoobject_name"));
                    result.add(name);
                } while (c.moveToNext());
            }
            c.close();
        }
        return result;
    }

    @Override
    protected void finalize() throws Throwable {
        if (helper != null){
            helper.close();
        }

        super.finalize();
    }
}
