// Stand-in for xUtils 2's DbUtils: stores annotated entities (@Table/@Id/@Column) in a real SQLite database, tables created on first use.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    /**
     * Only these comparisons are accepted here; the xUtils where builder also takes IN, NOT IN,
     * BETWEEN and NOT BETWEEN.
     */
    private static final Set<String> OPERATORS = new HashSet<String>(
            Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE"));
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase db;
    private final Set<String> createdTables = new HashSet<String>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * A new instance and database handle is opened on every call, whereas xUtils keeps one DbUtils
     * per database name and hands it back on later calls.
     */
    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    /**
     * A missing table is created and an empty list returned; xUtils returns null when the table
     * does not exist yet.
     */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        ensureTable(table);
        return query(table, entityType, "SELECT * FROM " + quote(table.name), null);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        TableInfo table = tableOf(selector.getEntityType());
        ensureTable(table);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
        String[] args = null;
        if (selector.getWhereColumn() != null) {
            String column = selector.getWhereColumn();
            String op = selector.getWhereOp() == null ? "" : selector.getWhereOp().trim().toUpperCase();
            if (!table.hasColumn(column)) {
                throw new DbException("no column " + column + " in table " + table.name);
            }
            if (!OPERATORS.contains(op)) {
                throw new DbException("unsupported operator " + selector.getWhereOp());
            }
            sql.append(" WHERE ").append(quote(column));
            Object value = selector.getWhereValue();
            if (value == null) {
                sql.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
            } else {
                sql.append(' ').append(op).append(" ?");
                args = new String[] {argString(value)};
            }
        }
        sql.append(" LIMIT 1");
        List<?> rows = query(table, selector.getEntityType(), sql.toString(), args);
        return rows.isEmpty() ? null : (T) rows.get(0);
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        ensureTable(table);
        saveOrUpdateRow(table, entity);
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        TableInfo table = tableOf(entities.get(0).getClass());
        ensureTable(table);
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdateRow(table, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        ensureTable(table);
        deleteRow(table, entity);
    }

    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        ensureTable(table);
        try {
            db.delete(quote(table.name), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        TableInfo table = tableOf(entities.get(0).getClass());
        ensureTable(table);
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                deleteRow(table, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void saveOrUpdateRow(TableInfo table, Object entity) throws DbException {
        try {
            ContentValues values = new ContentValues();
            for (ColumnInfo column : table.columns) {
                putValue(values, column.name, column.field.get(entity));
            }
            Object id = table.id.field.get(entity);
            if (table.autoIncrement && isUnset(id)) {
                long rowId = db.insertOrThrow(quote(table.name), quote(table.id.name), values);
                if (table.id.field.getType() == int.class || table.id.field.getType() == Integer.class) {
                    table.id.field.set(entity, (int) rowId);
                } else {
                    table.id.field.set(entity, rowId);
                }
            } else {
                if (id == null) {
                    throw new DbException("id of " + entity.getClass().getName() + " is null");
                }
                putValue(values, table.id.name, id);
                db.insertWithOnConflict(quote(table.name), null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void deleteRow(TableInfo table, Object entity) throws DbException {
        try {
            Object id = table.id.field.get(entity);
            if (id == null) {
                throw new DbException("id of " + entity.getClass().getName() + " is null");
            }
            db.delete(quote(table.name), quote(table.id.name) + "=?", new String[] {argString(id)});
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private <T> List<T> query(TableInfo table, Class<T> entityType, String sql, String[] args) throws DbException {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, args);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                readColumn(cursor, table.id, entity);
                for (ColumnInfo column : table.columns) {
                    readColumn(cursor, column, entity);
                }
                result.add(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void ensureTable(TableInfo table) throws DbException {
        if (createdTables.contains(table.name)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        sql.append(quote(table.id.name)).append(' ').append(table.id.sqlType).append(" PRIMARY KEY");
        if (table.autoIncrement) {
            sql.append(" AUTOINCREMENT");
        }
        for (ColumnInfo column : table.columns) {
            sql.append(", ").append(quote(column.name)).append(' ').append(column.sqlType);
        }
        sql.append(')');
        try {
            db.execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        createdTables.add(table.name);
    }

    private static void readColumn(Cursor cursor, ColumnInfo column, Object entity) throws IllegalAccessException {
        int index = cursor.getColumnIndex(column.name);
        if (index < 0) {
            return;
        }
        Class<?> type = column.field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                column.field.set(entity, null);
            }
            return;
        }
        Object value;
        if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else {
            value = cursor.getString(index);
        }
        column.field.set(entity, value);
    }

    private static void putValue(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Integer) {
            values.put(name, (Integer) value);
        } else if (value instanceof Long) {
            values.put(name, (Long) value);
        } else if (value instanceof Boolean) {
            values.put(name, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Double) {
            values.put(name, (Double) value);
        } else if (value instanceof Float) {
            values.put(name, (Float) value);
        } else {
            values.put(name, value.toString());
        }
    }

    private static String argString(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        return value.toString();
    }

    private static boolean isUnset(Object id) {
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static synchronized TableInfo tableOf(Class<?> entityType) throws DbException {
        TableInfo table = TABLES.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    private static String sqlType(Field field) throws DbException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        // Date, byte[], char, short and byte fields are rejected here, though xUtils has
        // converters that store them.
        throw new DbException("unsupported column type " + type.getName() + " of field " + field.getName());
    }

    private static class ColumnInfo {
        final String name;
        final Field field;
        final String sqlType;

        ColumnInfo(String name, Field field) throws DbException {
            this.name = name;
            this.field = field;
            this.sqlType = sqlType(field);
            field.setAccessible(true);
        }
    }

    // Table name from @Table (else the class name), primary key from @Id (else a field named
    // "id" or "_id"), stored columns from @Column. An int/long key without @NoAutoIncrement is
    // generated by SQLite.
    private static class TableInfo {
        final String name;
        ColumnInfo id;
        boolean autoIncrement;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

        TableInfo(Class<?> entityType) throws DbException {
            Table tableAnnotation = entityType.getAnnotation(Table.class);
            if (tableAnnotation != null && tableAnnotation.name().length() > 0) {
                name = tableAnnotation.name();
            } else {
                name = entityType.getName().replace('.', '_').replace('$', '_');
            }
            Field namedId = null;
            for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    if (field.getAnnotation(Id.class) != null) {
                        if (id == null) {
                            setId(field);
                        }
                    } else if (field.getAnnotation(Column.class) != null) {
                        String column = field.getAnnotation(Column.class).column();
                        columns.add(new ColumnInfo(column.length() > 0 ? column : field.getName(), field));
                    } else if (namedId == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                        namedId = field;
                    }
                }
            }
            if (id == null && namedId != null) {
                setId(namedId);
            }
            if (id == null) {
                throw new DbException(entityType.getName() + " has no @Id field");
            }
        }

        private void setId(Field field) throws DbException {
            id = new ColumnInfo(field.getName(), field);
            Class<?> type = field.getType();
            boolean integral = type == int.class || type == Integer.class || type == long.class || type == Long.class;
            autoIncrement = integral && field.getAnnotation(NoAutoIncrement.class) == null;
        }

        boolean hasColumn(String column) {
            if (id.name.equals(column)) {
                return true;
            }
            for (ColumnInfo c : columns) {
                if (c.name.equals(column)) {
                    return true;
                }
            }
            return false;
        }
    }
}
