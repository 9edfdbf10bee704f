// Replaces xUtils 2's Selector: a query on an entity's table, its conditions joined by AND with bound values.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Selector {
    public final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String column, String op, Object value) {
        where.append(where.length() == 0 ? " WHERE " : " AND ").append('"').append(column).append("\" ");
        if (value == null) {
            where.append("=".equals(op) ? "IS NULL" : "IS NOT NULL");
        } else if (value.getClass().isArray()) {
            where.append(op).append(" (");
            // Only an array expands into a value list in this stub, whereas xUtils 2 also expands
            // a List or other Iterable.
            for (int i = 0; i < Array.getLength(value); i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(sqlValue(Array.get(value, i)));
            }
            where.append(')');
        } else {
            where.append(op).append(" ?");
            args.add(sqlValue(value));
        }
        return this;
    }

    public Selector and(String column, String op, Object value) {
        return where(column, op, value);
    }

    /** The WHERE clause, empty when there is no condition. */
    public String whereClause() {
        return where.toString();
    }

    public String[] args() {
        return args.toArray(new String[0]);
    }

    /** A field value as SQLite stores it: booleans as 1 or 0, the rest as text. */
    public static String sqlValue(Object value) {
        return value instanceof Boolean ? ((Boolean) value ? "1" : "0") : String.valueOf(value);
    }
}
