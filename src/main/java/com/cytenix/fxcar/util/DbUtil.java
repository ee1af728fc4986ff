/*
 * Singleton around one SQLite database holding the region table that AddressUtil fills and reads.
 * init must run before any query or insert, because it opens the database that every method uses.
 * The helper creates the table with columns _id, code, name, level and pid, and on a version
 * change drops it, so the region list must be downloaded again. Each query maps rows to
 * AddressBean by column position.
 */
package com.cytenix.fxcar.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cytenix.fxcar.bean.AddressBean;

import java.util.ArrayList;
import java.util.List;

public class DbUtil {
    private DbUtil(){}
    private static final DbUtil _instance = new DbUtil();

    public static DbUtil getInstance() {
        return _instance;
    }

    private static AddressDBHelper dbHelper;
    private SQLiteDatabase db;

    public boolean isInit = false;
    /**
     * Opens a writable database; calling again replaces both the helper and the open database.
     */
    public void init(Context context){
        dbHelper = new AddressDBHelper(context);
        db = dbHelper.getWritableDatabase();
        isInit = true;
    }

    public void closeDb(){
        db.close();
    }

    public void insert(ContentValues cv){
        db.insert(AddressDBHelper.TABLE_NAME,null,cv);
    }

    /**
     * Returns a bean with empty strings and level 0 when no row matches; the constructor receives
     * columns code, pid, level and name in that order.
     */
    public AddressBean selectById(String id){
        String sql = "select * from "+AddressDBHelper.TABLE_NAME+" where _id=?";
        Cursor cursor = db.rawQuery(sql,new String[]{id});
        Log.d("ceshi","cursor"+cursor.getCount());
        if(cursor.getCount() != 0){
            AddressBean addressBean;
            // Reads only the first row; _id is the primary key, so at most one row matches.
            cursor.moveToNext();
            addressBean = new AddressBean(cursor.getString(1),cursor.getString(4),cursor.getInt(3),cursor.getString(2));
            cursor.close();
            return addressBean;
        }else{
            return new AddressBean("","",0,"");
        }
    }

    public List<AddressBean> select(int level){
        List<AddressBean> list = new ArrayList<>();
        // The int level is built into the SQL text and compared against the integer level column.
        String sql = "select * from "+AddressDBHelper.TABLE_NAME+" where level='"+level+"'";
        Cursor cursor = db.rawQuery(sql,null);
        while (cursor.moveToNext()){
            list.add(new AddressBean(cursor.getString(1),cursor.getString(4),cursor.getInt(3),cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    public List<AddressBean> select(String[] selectionArgs){
        List<AddressBean> list = new ArrayList<>();
        // selectionArgs must hold exactly two strings, the level then the parent code, such as
        // {"2", provinceCode}.
        Cursor cursor = db.rawQuery("select * from "+AddressDBHelper.TABLE_NAME+" where level=? and pid=?",selectionArgs);
        while (cursor.moveToNext()){
            list.add(new AddressBean(cursor.getString(1),cursor.getString(4),cursor.getInt(3),cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    public class AddressDBHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = "address";
        private static final String DB_NAME = "address.db";
        /**
         * Raising this value runs onUpgrade, which empties the table and makes uploadAddress
         * download again.
         */
        private static final int DB_VERSION = 2;
        public AddressDBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL("create table if not exists " + TABLE_NAME + "(_id integer primary key autoincrement,code text,name text,level integer,pid integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(sqLiteDatabase);
        }
    }
}
