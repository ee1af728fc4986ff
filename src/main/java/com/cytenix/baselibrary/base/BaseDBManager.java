/*
 * Reads and writes model objects in an SQLite database that a subclass hands over through initDb,
 * using reflection for writes and Gson for reads. Each model class carries a Table annotation
 * naming its table; writes build ContentValues from fields annotated with Column or
 * SerializedName, and reads copy every column of a row into a map as text, turn it into JSON and
 * let Gson build the object. db stays null until initDb is called, and every method uses it.
 * Exceptions are caught and printed rather than thrown, so a failed operation returns null, the
 * rows read so far, or nothing.
 */
package com.cytenix.baselibrary.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作
 */
public abstract class BaseDBManager {
    /**
     * Set only through initDb.
     */
    private SQLiteDatabase db;

    /**
     * 初始化db
     */
    protected void initDb(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * 删除数据表
     *
     * @param clazz 传入的Class对象为方法泛型
     */
    public void delDbTable(Class<?> clazz) {
        try {
            // A class without Table leaves table null; the exception that follows is caught and
            // printed, so nothing is dropped.
            Table table = clazz.getAnnotation(Table.class);
            String sql = "DROP TABLE IF EXISTS " + table.name();
            db.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加数据（支持Column和SerializedName）
     */
    protected void addBean(Object obj) {
        try {
            Table table = obj.getClass().getAnnotation(Table.class);
            if (table == null) {
                throw new Exception("数据表名未配置");
            }

            // getDeclaredFields lists only fields declared on the class itself, not inherited
            // ones; fields whose value is null are skipped, so SQLite fills those columns with
            // their default.
            ContentValues contentValues = new ContentValues();
            //遍历类全部属性
            for (Field field : obj.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.get(obj) == null) {
                    continue;
                }
                Column column = field.getAnnotation(Column.class);
                // An empty Column name means the field name is used as the column name; every
                // value is stored as its toString text.
                if (column != null) {
                    if (TextUtils.isEmpty(column.name())) {
                        if (field.get(obj) == null) {
                            contentValues.put(field.getName(), "");
                        } else {
                            contentValues.put(field.getName(), field.get(obj).toString());
                        }
                    } else {
                        if (field.get(obj) == null) {
                            contentValues.put(column.name(), "");
                        } else {
                            contentValues.put(column.name(), field.get(obj).toString());
                        }
                    }
                }

                // A field carrying both Column and SerializedName is put twice; when both give the
                // same name the later SerializedName put wins, since ContentValues keeps one value
                // per key.
                SerializedName sn = field.getAnnotation(SerializedName.class);
                if (sn != null) {
                    if (field.get(obj) == null) {
                        contentValues.put(sn.value(), "");
                    } else {
                        contentValues.put(sn.value(), field.get(obj).toString());
                    }
                }
            }
            // insert returns -1 on failure; the exception thrown here is caught below, so callers
            // see only a printed stack trace.
            if (db.insert(table.name(), null, contentValues) == -1) {
                throw new RuntimeException("add " + table + " to database error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过泛型返回一条数据
     *
     * @param selection     where语句
     * @param selectionArgs where语句的占位符
     * @param tClass        返回数据的类型（传入方法泛型参数）
     * @param <T>           返回方法泛型
     * @return 返回传入方法的泛型参数类型
     */
    protected <T> T getBean(String selection, String[] selectionArgs, Class<T> tClass) {
        Cursor cursor = null;
        T t = null;
        try {
            Table table = tClass.getAnnotation(Table.class);
            checkTable(table);
            // The final "1" is the LIMIT clause, so at most one row is read and the loop body runs
            // at most once.
            cursor = db.query(table.name(), null, selection, selectionArgs, null, null, null, "1");
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                // Every column is read with getString, so the map holds text keyed by column name;
                // Gson then matches those keys to field names or SerializedName values of tClass.
                Map map = new HashMap();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                Gson gson = new Gson();
                String data = gson.toJson(map);
                t = gson.fromJson(data, tClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Null when no row matches or any step fails.
        return t;
    }

    /**
     * 数据库单条数据更新
     *
     * @param key    where 条件字段
     * @param object 要修改的数据
     * @param <T>    泛型
     */
    public <T> void updateBean(String key, T object) {
        try {
            Table table = object.getClass().getAnnotation(Table.class);
            checkTable(table);
            ContentValues values = new ContentValues();

            // The WHERE value comes from the field whose field name, Column name or SerializedName
            // equals key; for key "id" and a field id = 5 the update runs with "id=?" and the
            // argument "5".
            Field[] fields = object.getClass().getDeclaredFields();
            String condition = "";
            for (int i = 0; i < fields.length; i++) {
                // Null fields are skipped, so those columns keep their stored values; if the key
                // field itself is null, condition stays the empty string.
                fields[i].setAccessible(true);
                // 进行判断修改!
                if (fields[i].get(object) == null) {
                    continue;
                }
                Column column = fields[i].getAnnotation(Column.class);
                if (column != null) {
                    if (TextUtils.isEmpty(column.name())) {
                        values.put(fields[i].getName(), fields[i].get(object).toString());
                        if (fields[i].getName().equals(key)) {
                            condition = String.valueOf(fields[i].get(object));
                        }
                    } else {
                        values.put(column.name(), fields[i].get(object).toString());
                        if (column.name().equals(key)) {
                            condition = String.valueOf(fields[i].get(object));
                        }
                    }
                }

                SerializedName sn = fields[i].getAnnotation(SerializedName.class);
                if (sn != null) {
                    values.put(sn.value(), fields[i].get(object).toString());
                    if (sn.value().equals(key)) {
                        condition = String.valueOf(fields[i].get(object));
                    }
                }

                // A field with neither annotation is never written, but can still supply the
                // condition when its name equals key.
                if (column == null && sn == null && key.equals(fields[i].getName())) {
                    condition = String.valueOf(fields[i].get(object));
                }
            }
            // The key column name is concatenated into the clause, while its value is bound as a
            // selection argument.
            db.update(table.name(), values, key + "=?", new String[]{condition});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新一条数据
     *
     * @param key    删选的键值
     * @param update 包含全部修改的数据（字段）的对象
     */
    protected <T> void updateBeanByGson(String key, T update) {
        try {
            Table table = update.getClass().getAnnotation(Table.class);
            checkTable(table);
            Gson gson = new Gson();
            // Gson turns the object into a map keyed by JSON names, that is field names or
            // SerializedName values; null fields are absent because Gson leaves nulls out by
            // default.
            Map<String, Object> infoMap = gson.fromJson(gson.toJson(update), Map.class);
            ContentValues values = new ContentValues();
            for (String str : infoMap.keySet()) {
                // Numbers come back from Gson's untyped map as Double, so an int field holding 3
                // is written as the text 3.0.
                values.put(str, infoMap.get(str).toString());
            }
            db.update(table.name(), values, key + "=?", new String[]{infoMap.get(key) == null ? null : infoMap.get(key).toString()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过泛型及指定查询条件返回符合要求的列表
     *
     * @param selection     执行的where语句
     * @param selectionArgs where中占位符的参数
     * @param tClass        返回数据序列的泛型
     * @param <T>           返回列表的泛型参数
     * @return 返回传入方法的泛型参数List<T>
     */
    protected <T> List<T> getAllBean(String selection, String[] selectionArgs, Class<T> tClass) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            Table table = tClass.getAnnotation(Table.class);
            checkTable(table);
            // No limit here, so every matching row is collected in cursor order.
            cursor = db.query(table.name(), null, selection, selectionArgs, null, null, null);
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                Map map = new HashMap();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                Gson gson = new Gson();
                String data = gson.toJson(map);
                T t = gson.fromJson(data, tClass);
                list.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Returning from finally hands back the rows read before any failure.
            return list;
        }
    }

    /**
     * 通过SQL语句及泛型类型来获取数据列表
     *
     * @param sql           SQL语句
     * @param selectionArgs where语句中占位符的参数
     * @param tClass        返回数据序列的泛型
     * @param <T>           传入方法的泛型参数List<T>
     */
    protected <T> List<T> getAllBeanBySql(String sql, String[] selectionArgs, Class<T> tClass) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Column names or aliases in the raw result become the JSON keys that Gson matches
            // against tClass.
            cursor = db.rawQuery(sql, selectionArgs);
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                Map map = new HashMap();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                Gson gson = new Gson();
                String data = gson.toJson(map);
                T t = gson.fromJson(data, tClass);
                list.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            return list;
        }
    }

    /**
     * 删除全部数据
     */
    protected void delTable(String tableName) {
        try {
            // A null where clause deletes every row but keeps the table; delete returns the number
            // of rows removed.
            int i = db.delete(tableName, null, null);
            if (i == -1) {
                Log.d("ceshi", "删除" + tableName + "表失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a missing Table annotation into an exception that the calling method catches and
     * prints.
     */
    private void checkTable(Table table) throws Exception {
        if (table == null) {
            throw new Exception("数据库表名未配置");
        }
    }

}
