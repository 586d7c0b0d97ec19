// Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): a small object store on SQLite.
// Each entity class gets a table (its @Table name, else the class name) whose columns are its
// stored fields (@Column name, else the field name; static, transient and @Ignore fields are left
// out). Fields of type String, numbers, boolean and enums are stored; values are always bound as
// parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LiteOrm implements DataBase {

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<>();

    private LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    public static LiteOrm newSingleInstance(Context context, String dbName) {
        File file = context.getDatabasePath(dbName);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        return new LiteOrm(SQLiteDatabase.openOrCreateDatabase(file, null));
    }

    /**
     * This stub gives a plain single instance, unlike LiteOrm, whose cascade instance also saves,
     * queries and deletes the related objects of mapped fields.
     */
    public static LiteOrm newCascadeInstance(Context context, String dbName) {
        return newSingleInstance(context, dbName);
    }

    public SQLiteDatabase getReadableDatabase() {
        return db;
    }

    /* ---------------- mapping ---------------- */

    private static final class Col {
        final Field field;
        final String name;
        final boolean key;
        final boolean autoIncrement;

        Col(Field field, String name, boolean key, boolean autoIncrement) {
            this.field = field;
            this.name = name;
            this.key = key;
            this.autoIncrement = autoIncrement;
        }
    }

    static String tableName(Class<?> c) {
        Table t = c.getAnnotation(Table.class);
        return t != null ? t.value() : c.getName().replace('.', '_');
    }

    private static List<Col> columns(Class<?> c) {
        List<Col> cols = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) {
                    continue;
                }
                if (!storable(f.getType())) continue;
                f.setAccessible(true);
                Column col = f.getAnnotation(Column.class);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                cols.add(new Col(f, col != null ? col.value() : f.getName(), pk != null,
                        pk != null && pk.value() == AssignType.AUTO_INCREMENT));
            }
        }
        return cols;
    }

    /**
     * Fields of other types are skipped without being stored, unlike LiteOrm, which also keeps
     * byte arrays and Serializable values as blobs.
     */
    private static boolean storable(Class<?> t) {
        return t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t) || t == Boolean.class || t.isEnum();
    }

    private static String sqlType(Class<?> t) {
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class) return "INTEGER";
        return "TEXT";
    }

    private static Col keyOf(List<Col> cols) {
        for (Col c : cols) if (c.key) return c;
        return null;
    }

    /**
     * This only runs CREATE TABLE IF NOT EXISTS, once per class per instance, so a table made
     * before an entity gained fields keeps its old columns; LiteOrm instead checks the table and
     * adds the missing columns.
     */
    private synchronized void ensureTable(Class<?> c) {
        if (created.contains(c)) return;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(c)).append("\" (");
        boolean first = true;
        for (Col col : columns(c)) {
            if (!first) sql.append(", ");
            first = false;
            sql.append('"').append(col.name).append("\" ").append(sqlType(col.field.getType()));
            if (col.key) sql.append(col.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        sql.append(')');
        db.execSQL(sql.toString());
        created.add(c);
    }

    private static ContentValues values(Object entity, List<Col> cols, boolean withAutoKey) {
        ContentValues cv = new ContentValues();
        try {
            for (Col col : cols) {
                Object v = col.field.get(entity);
                if (col.autoIncrement && !withAutoKey) {
                    if (v == null || ((Number) v).longValue() <= 0) continue;
                }
                if (v == null) cv.putNull(col.name);
                else if (v instanceof Boolean) cv.put(col.name, ((Boolean) v) ? 1 : 0);
                else if (v instanceof Enum) cv.put(col.name, ((Enum<?>) v).name());
                else if (v instanceof Double || v instanceof Float) cv.put(col.name, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(col.name, ((Number) v).longValue());
                else cv.put(col.name, String.valueOf(v));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return cv;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void read(Cursor cursor, Object entity, List<Col> cols) throws IllegalAccessException {
        for (Col col : cols) {
            int i = cursor.getColumnIndex(col.name);
            if (i < 0 || cursor.isNull(i)) continue;
            Class<?> t = col.field.getType();
            Object v;
            if (t == String.class) v = cursor.getString(i);
            else if (t == int.class || t == Integer.class) v = cursor.getInt(i);
            else if (t == long.class || t == Long.class) v = cursor.getLong(i);
            else if (t == short.class || t == Short.class) v = cursor.getShort(i);
            else if (t == byte.class || t == Byte.class) v = (byte) cursor.getInt(i);
            else if (t == boolean.class || t == Boolean.class) v = cursor.getInt(i) != 0;
            else if (t == double.class || t == Double.class) v = cursor.getDouble(i);
            else if (t == float.class || t == Float.class) v = cursor.getFloat(i);
            else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                v = s.isEmpty() ? '\0' : s.charAt(0);
            } else if (t.isEnum()) v = Enum.valueOf((Class) t, cursor.getString(i));
            else continue;
            col.field.set(entity, v);
        }
    }

    private <T> ArrayList<T> select(Class<T> c, String[] columns, String where, String[] args, String orderBy, String limit) {
        ensureTable(c);
        List<Col> cols = columns(c);
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.query("\"" + tableName(c) + "\"", columns, where, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                T entity = newInstance(c);
                read(cursor, entity, cols);
                list.add(entity);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static <T> T newInstance(Class<T> c) {
        try {
            java.lang.reflect.Constructor<T> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no default constructor: " + c.getName(), e);
        }
    }

    /* ---------------- DataBase ---------------- */

    @Override
    public long save(Object entity) {
        if (entity == null) return -1;
        ensureTable(entity.getClass());
        List<Col> cols = columns(entity.getClass());
        long id = db.insertWithOnConflict("\"" + tableName(entity.getClass()) + "\"", null,
                values(entity, cols, false), SQLiteDatabase.CONFLICT_REPLACE);
        setAutoKey(entity, cols, id);
        return id;
    }

    @Override
    public long insert(Object entity) {
        if (entity == null) return -1;
        ensureTable(entity.getClass());
        List<Col> cols = columns(entity.getClass());
        long id = db.insertWithOnConflict("\"" + tableName(entity.getClass()) + "\"", null,
                values(entity, cols, false), SQLiteDatabase.CONFLICT_IGNORE);
        setAutoKey(entity, cols, id);
        return id;
    }

    private static void setAutoKey(Object entity, List<Col> cols, long id) {
        Col key = keyOf(cols);
        if (key == null || !key.autoIncrement || id < 0) return;
        try {
            Class<?> t = key.field.getType();
            if (t == int.class || t == Integer.class) key.field.set(entity, (int) id);
            else key.field.set(entity, id);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int update(Object entity) {
        if (entity == null) return 0;
        ensureTable(entity.getClass());
        List<Col> cols = columns(entity.getClass());
        Col key = keyOf(cols);
        if (key == null) throw new IllegalArgumentException("no primary key: " + entity.getClass().getName());
        try {
            Object id = key.field.get(entity);
            return db.update("\"" + tableName(entity.getClass()) + "\"", values(entity, cols, true),
                    "\"" + key.name + "\"=?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int delete(Object entity) {
        if (entity == null) return 0;
        if (entity instanceof WhereBuilder) return delete((WhereBuilder) entity);
        ensureTable(entity.getClass());
        Col key = keyOf(columns(entity.getClass()));
        if (key == null) throw new IllegalArgumentException("no primary key: " + entity.getClass().getName());
        try {
            return db.delete("\"" + tableName(entity.getClass()) + "\"", "\"" + key.name + "\"=?",
                    new String[]{String.valueOf(key.field.get(entity))});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int delete(WhereBuilder where) {
        ensureTable(where.getTableClass());
        String w = where.createWhereString();
        return db.delete("\"" + tableName(where.getTableClass()) + "\"", w.isEmpty() ? null : w,
                w.isEmpty() ? null : where.transToStringArray());
    }

    @Override
    public <T> T queryById(Object id, Class<T> claxx) {
        Col key = keyOf(columns(claxx));
        if (key == null || id == null) return null;
        ArrayList<T> list = select(claxx, null, "\"" + key.name + "\"=?", new String[]{String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        String w = qb.getWhereBuilder().createWhereString();
        return select(qb.getQueryClass(), null, w.isEmpty() ? null : w,
                w.isEmpty() ? null : qb.getWhereBuilder().transToStringArray(), qb.getOrderBy(), qb.getLimit());
    }

    @Override
    public <T> ArrayList<T> query(Class<T> claxx) {
        return select(claxx, null, null, null, null, null);
    }

    @Override
    public long queryCount(QueryBuilder<?> qb) {
        ensureTable(qb.getQueryClass());
        String w = qb.getWhereBuilder().createWhereString();
        StringBuilder sql = new StringBuilder("SELECT COUNT(*) FROM \"").append(tableName(qb.getQueryClass())).append('"');
        if (!w.isEmpty()) sql.append(" WHERE ").append(w);
        try (Cursor c = db.rawQuery(sql.toString(), w.isEmpty() ? null : qb.getWhereBuilder().transToStringArray())) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    @Override
    public void close() {
        db.close();
    }
}
