package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.query.Select;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Date;

/**
 * Stand-in for ActiveAndroid's Model: a row of the table of its class. The row id lives in the
 * column "Id"; every @Column field is stored, a Model-typed one as the related row's id.
 */
public abstract class Model {

    /** Row id, null until saved. Transient so Gson never reads or writes it. */
    private transient Long mId;

    /** Inserts the row when it is new, else updates it by Id. Returns the row id. */
    public Long save() {
        SQLiteDatabase database = ActiveAndroid.getDatabase();
        String table = ActiveAndroid.getTableName(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.getColumns(getClass())) {
                putValue(values, ActiveAndroid.getColumnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId != null && database.update(table, values, "Id = ?", new String[]{mId.toString()}) > 0) {
            return mId;
        }
        // New, or its row was deleted meanwhile: insert, keeping the id it had.
        if (mId != null) {
            values.put("Id", mId);
        }
        mId = database.insertOrThrow(table, null, values);
        return mId;
    }

    /** Deletes this row by Id. */
    public void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.getTableName(getClass()), "Id = ?",
                new String[]{getId().toString()});
    }

    public Long getId() {
        return mId;
    }

    /** The row with this id, or null. */
    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id = ?", id).executeSingle();
    }

    /** Builds a model of the given class from the cursor's current row (used by the queries). */
    public static <T extends Model> T fromCursor(Class<T> type, Cursor cursor) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
            for (Field field : ActiveAndroid.getColumns(type)) {
                int index = cursor.getColumnIndex(ActiveAndroid.getColumnName(field));
                Class<?> fieldType = field.getType();
                if (index < 0 || (cursor.isNull(index) && fieldType.isPrimitive())) {
                    continue;
                }
                field.set(model, cursor.isNull(index) ? null : readValue(fieldType, cursor, index));
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + type.getName(), e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object readValue(Class<?> type, Cursor cursor, int index) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) type, cursor.getString(index));
        } else if (Model.class.isAssignableFrom(type)) {
            return load((Class<? extends Model>) type, cursor.getLong(index));
        }
        return cursor.getString(index);
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value instanceof Model) {
            value = ((Model) value).getId();
        } else if (value instanceof Date) {
            value = ((Date) value).getTime();
        } else if (value instanceof Boolean) {
            value = (Boolean) value ? 1 : 0;
        } else if (value instanceof Enum) {
            value = ((Enum<?>) value).name();
        }
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Double || value instanceof Float) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    /** Same table and same Id; a model that was never saved equals only itself. */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (mId == null || !(other instanceof Model)) {
            return false;
        }
        Model model = (Model) other;
        return mId.equals(model.mId)
                && ActiveAndroid.nameOf(getClass()).equals(ActiveAndroid.nameOf(model.getClass()));
    }

    @Override
    public int hashCode() {
        return mId == null ? super.hashCode()
                : 31 * ActiveAndroid.nameOf(getClass()).hashCode() + mId.hashCode();
    }

    @Override
    public String toString() {
        return ActiveAndroid.nameOf(getClass()) + "@" + mId;
    }
}
