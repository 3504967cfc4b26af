package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for ActiveAndroid's From: the table and clauses of a select or a delete. The calls may
 * come in any order; several where() calls are joined with AND. Arguments are bound as strings:
 * a Model as its id, a Boolean as 1/0, a Date as millis, an enum as its name.
 */
public class From<T extends Model> {

    private final Class<T> type;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;
    /** "1" for executeSingle. */
    private String limit;

    From(Class<T> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From<T> where(String clause, Object... args) {
        where.append(where.length() == 0 ? "(" : " AND (").append(clause).append(')');
        for (Object arg : args) {
            arguments.add(toArgument(arg));
        }
        return this;
    }

    public From<T> orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /** The matching rows (an empty list when none); for a delete, deletes them and returns an empty list. */
    @SuppressWarnings("unchecked")
    public <E extends T> List<E> execute() {
        SQLiteDatabase database = ActiveAndroid.getDatabase();
        String table = ActiveAndroid.getTableName(type);
        List<E> rows = new ArrayList<>();
        if (delete) {
            database.delete(table, getWhere(), getArguments());
            return rows;
        }
        Cursor cursor = database.query(table, null, getWhere(), getArguments(), null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                rows.add((E) Model.fromCursor(type, cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The first matching row, or null. */
    public <E extends T> E executeSingle() {
        limit = "1";
        List<E> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public boolean exists() {
        Cursor cursor = ActiveAndroid.getDatabase().query(ActiveAndroid.getTableName(type), new String[]{"Id"},
                getWhere(), getArguments(), null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    private String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    private String[] getArguments() {
        return arguments.toArray(new String[0]);
    }

    private static String toArgument(Object arg) {
        if (arg instanceof Model) {
            return String.valueOf(((Model) arg).getId());
        } else if (arg instanceof Boolean) {
            return (Boolean) arg ? "1" : "0";
        } else if (arg instanceof Date) {
            return String.valueOf(((Date) arg).getTime());
        } else if (arg instanceof Enum) {
            return ((Enum<?>) arg).name();
        }
        return String.valueOf(arg);
    }
}
