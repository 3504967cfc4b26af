package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ActiveAndroid ORM's entry point: one SQLite database for the application, its
 * transactions, and the tables of the Model classes, created on their first use.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "event.db";

    private static final Map<Class<?>, List<Field>> COLUMNS = new ConcurrentHashMap<>();
    private static final Set<Class<?>> CREATED = Collections.newSetFromMap(new ConcurrentHashMap<Class<?>, Boolean>());

    private static Context sApplication;
    private static volatile SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /**
     * Opens the application's database. Calling it again for the same application keeps the open
     * database; a new application object (a new test) gets its own.
     */
    public static synchronized void initialize(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sDatabase != null && sApplication == application) {
            return;
        }
        if (sDatabase != null) {
            sDatabase.close();
        }
        CREATED.clear();
        sApplication = application;
        sDatabase = new SQLiteOpenHelper(application, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created on the first use of each model class.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    /** The open database (used by Model and the query classes). */
    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase database = sDatabase;
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) was not called");
        }
        return database;
    }

    /** The table name of a model class; the table is created if this database does not have it yet. */
    public static String getTableName(Class<? extends Model> type) {
        String name = nameOf(type);
        if (!CREATED.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : getColumns(type)) {
                Column column = field.getAnnotation(Column.class);
                sql.append(", ").append(getColumnName(field)).append(' ').append(getSqlType(field.getType()));
                if (column.unique()) {
                    sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
                }
            }
            SQLiteDatabase database = getDatabase();
            database.execSQL(sql.append(')').toString());
            // A table made inside a transaction is gone again if that transaction is rolled back.
            if (!database.inTransaction()) {
                CREATED.add(type);
            }
        }
        return name;
    }

    /** @Table's name, else the class's simple name. */
    static String nameOf(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /** The @Column fields of a model class and its superclasses, made accessible. */
    static List<Field> getColumns(Class<?> type) {
        List<Field> fields = COLUMNS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                        getSqlType(field.getType());
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            COLUMNS.put(type, fields);
        }
        return fields;
    }

    static String getColumnName(Field field) {
        String name = field.getAnnotation(Column.class).name();
        return name.isEmpty() ? field.getName() : name;
    }

    private static String getSqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || type == Date.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        } else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        } else if (type == String.class || type.isEnum()) {
            return "TEXT";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        throw new IllegalArgumentException("Column type not supported: " + type.getName());
    }
}
