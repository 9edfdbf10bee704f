// Replaces xUtils 2's DbUtils: a small ORM over Android's SQLite for the annotated entity classes.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private interface RowAction {
        void run(Object entity) throws DbException;
    }

    /** An entity class mapped to its table: the key field and the stored fields by column name. */
    private static final class Entity {
        String table;
        Field id;
        String idColumn;
        final Map<String, Field> fields = new HashMap<>();
        Set<String> tableColumns;
    }

    private final SQLiteDatabase database;
    private final Map<Class<?>, Entity> entities = new HashMap<>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    public static DbUtils create(Context context, String dbDir, String dbName, int dbVersion,
            DbUpgradeListener listener) {
        new File(dbDir).mkdirs();
        // Each call opens a new database handle in this stub, whereas xUtils 2 hands back one
        // shared DbUtils for each database name.
        DbUtils db = new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null));
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0) {
                // A null listener throws a NullPointerException here, whereas xUtils 2 drops all
                // tables when the version changes and no listener is given.
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public void configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
    }

    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    public void execNonQuery(String sql) throws DbException {
        log(sql);
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
        synchronized (this) {
            for (Entity entity : entities.values()) {
                entity.tableColumns = null;
            }
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> found = query(selector.entityType, selector.whereClause() + " LIMIT 1", selector.args());
        return found.isEmpty() ? null : found.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector.entityType, selector.whereClause(), selector.args());
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, "", new String[0]);
    }

    public long count(Selector selector) throws DbException {
        String sql = "SELECT COUNT(*) FROM \"" + entity(selector.entityType).table + "\"" + selector.whereClause();
        log(sql);
        try (Cursor cursor = database.rawQuery(sql, selector.args())) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Inserts a row; a non-zero key is kept, otherwise the generated key is set on the entity. */
    public void save(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        ContentValues values = values(e, entity);
        Object key = get(e.id, entity);
        if (!isNew(key)) {
            values.put(e.idColumn, key.toString());
        }
        log("INSERT INTO " + e.table + " " + values);
        try {
            long rowId = database.insertOrThrow('"' + e.table + '"', null, values);
            if (isNew(key)) {
                e.id.set(entity, e.id.getType() == int.class || e.id.getType() == Integer.class ? (Object) (int) rowId : rowId);
            }
        } catch (SQLException | IllegalAccessException ex) {
            throw new DbException(ex);
        }
    }

    /** Inserts the entity when its key is 0 or unset, or no row has its key; else updates that row. */
    public void saveOrUpdate(Object entity) throws DbException {
        if (isNew(get(entity(entity.getClass()).id, entity)) || updateRow(entity) == 0) {
            save(entity);
        }
    }

    public void delete(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        log("DELETE FROM " + e.table + " WHERE " + e.idColumn);
        try {
            database.delete('"' + e.table + '"', '"' + e.idColumn + "\"=?", new String[] {String.valueOf(get(e.id, entity))});
        } catch (SQLException ex) {
            throw new DbException(ex);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        forEach(entities, this::save);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        forEach(entities, this::saveOrUpdate);
    }

    public void deleteAll(List<?> entities) throws DbException {
        forEach(entities, this::delete);
    }

    private void forEach(List<?> list, RowAction action) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : list) {
                action.run(entity);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    private int updateRow(Object entity) throws DbException {
        Entity e = entity(entity.getClass());
        ContentValues values = values(e, entity);
        log("UPDATE " + e.table + " " + values);
        try {
            return database.update('"' + e.table + '"', values, '"' + e.idColumn + "\"=?",
                    new String[] {String.valueOf(get(e.id, entity))});
        } catch (SQLException ex) {
            throw new DbException(ex);
        }
    }

    private <T> List<T> query(Class<?> type, String clause, String[] args) throws DbException {
        Entity e = entity(type);
        String sql = "SELECT * FROM \"" + e.table + "\"" + clause;
        log(sql);
        List<T> found = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                @SuppressWarnings("unchecked")
                T entity = (T) newInstance(type);
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = cursor.getColumnName(i).equals(e.idColumn) ? e.id : e.fields.get(cursor.getColumnName(i));
                    if (field != null && !cursor.isNull(i)) {
                        set(field, entity, read(cursor, i, field.getType()));
                    }
                }
                found.add(entity);
            }
        } catch (SQLException ex) {
            throw new DbException(ex);
        }
        return found;
    }

    /** The mapping of an entity class; its table is created on first use. */
    private synchronized Entity entity(Class<?> type) throws DbException {
        Entity e = entities.get(type);
        if (e == null) {
            e = new Entity();
            Table table = type.getAnnotation(Table.class);
            e.table = table != null ? table.name() : type.getSimpleName();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + e.table + "\" (");
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    String sqlType = sqlType(field.getType());
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                            || field.isAnnotationPresent(Transient.class) || sqlType == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    Id id = field.getAnnotation(Id.class);
                    Column column = field.getAnnotation(Column.class);
                    // Only an @Id field becomes the key in this stub, whereas xUtils 2 also takes
                    // a field named id or _id when no field has @Id.
                    if (id != null) {
                        e.id = field;
                        e.idColumn = id.column().isEmpty() ? field.getName() : id.column();
                        sql.insert(sql.indexOf("(") + 1, '"' + e.idColumn + "\" INTEGER PRIMARY KEY AUTOINCREMENT, ");
                    } else {
                        String name = column != null && !column.column().isEmpty() ? column.column() : field.getName();
                        e.fields.put(name, field);
                        sql.append('"').append(name).append("\" ").append(sqlType).append(", ");
                    }
                }
            }
            sql.setLength(sql.length() - 2);
            execNonQuery(sql.append(')').toString());
            entities.put(type, e);
        }
        if (e.tableColumns == null) {
            e.tableColumns = new HashSet<>();
            try (Cursor cursor = database.rawQuery("PRAGMA table_info(\"" + e.table + "\")", null)) {
                while (cursor.moveToNext()) {
                    e.tableColumns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                }
            }
        }
        return e;
    }

    /** The stored fields as column values, left to those the table has (an older file may lack some). */
    private ContentValues values(Entity e, Object entity) throws DbException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : e.fields.entrySet()) {
            if (e.tableColumns.contains(column.getKey())) {
                Object value = get(column.getValue(), entity);
                values.put(column.getKey(), value == null ? null : Selector.sqlValue(value));
            }
        }
        return values;
    }

    /**
     * Fields of other types, such as double, float or Date, get no column and are skipped in this
     * stub, whereas xUtils 2 stores them through its column converters.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        boolean integer = type == int.class || type == Integer.class || type == long.class || type == Long.class;
        return integer || type == boolean.class || type == Boolean.class ? "INTEGER" : null;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        }
        return cursor.getString(i);
    }

    private static boolean isNew(Object key) {
        return key == null || ((Number) key).longValue() == 0;
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Sets a loaded value on the field, then through the entity's public setter when it has one. */
    private static void set(Field field, Object entity, Object value) throws DbException {
        String name = field.getName();
        try {
            field.set(entity, value);
            entity.getClass().getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1),
                    field.getType()).invoke(entity, value);
        } catch (NoSuchMethodException e) {
            // no setter: the field holds the value
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private static Object newInstance(Class<?> type) throws DbException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }
}
