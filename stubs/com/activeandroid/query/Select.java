package com.activeandroid.query;

import com.activeandroid.Model;

/** Stand-in for ActiveAndroid's Select: new Select().all().from(C) starts a query of C's rows. */
public class Select {

    /** All columns (the only kind of select made here). */
    public Select all() {
        return this;
    }

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type, false);
    }
}
