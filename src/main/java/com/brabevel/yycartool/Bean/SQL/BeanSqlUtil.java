package com.brabevel.yycartool.Bean.SQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage of one bean kind in its table of DBHelper, looked up by the bean's key.
 */
class BeanSqlUtil<T extends SqlBean> {
    private final String mTable;
    private final Class<T> mClass;
    private final Gson mGson = new Gson();

    BeanSqlUtil(String table, Class<T> clazz) {
        mTable = table;
        mClass = clazz;
    }

    /**
     * Replaces the row with the bean's id or key, else inserts a new row; the bean then holds
     * its row id.
     */
    public void add(T bean) {
        SQLiteDatabase db = DBHelper.getDb();
        Long id = bean.getId();
        if (id == null) {
            T old = searchByID(bean.getKey());
            id = old == null ? null : old.getId();
        }
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("key", bean.getKey());
        values.put("json", mGson.toJson(bean));
        bean.setId(db.insertWithOnConflict(mTable, null, values, SQLiteDatabase.CONFLICT_REPLACE));
    }

    /**
     * The bean stored under this key, or null.
     */
    public T searchByID(String key) {
        List<T> list = search("key = ?", new String[]{key}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * All beans of this kind, oldest first.
     */
    public List<T> searchAll() {
        return search(null, null, "id");
    }

    public void delByID(String key) {
        DBHelper.getDb().delete(mTable, "key = ?", new String[]{key});
    }

    public void delAll() {
        DBHelper.getDb().delete(mTable, null, null);
    }

    List<T> search(String where, String[] args, String order) {
        List<T> list = new ArrayList<>();
        Cursor cursor = DBHelper.getDb().query(mTable, new String[]{"id", "json"}, where, args, null, null, order);
        try {
            while (cursor.moveToNext()) {
                T bean = mGson.fromJson(cursor.getString(1), mClass);
                bean.setId(cursor.getLong(0));
                list.add(bean);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
