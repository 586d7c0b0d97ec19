// Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): a WHERE clause whose values are
// bound as parameters.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    private WhereBuilder append(String op, String column, String cmp, Object value) {
        if (where.length() > 0) where.append(op == null ? " AND " : op);
        where.append('"').append(column).append('"').append(cmp).append('?');
        args.add(value);
        return this;
    }

    public WhereBuilder equals(String column, Object value) {
        return append(null, column, "=", value);
    }

    public WhereBuilder andEquals(String column, Object value) {
        return append(" AND ", column, "=", value);
    }

    public WhereBuilder orEquals(String column, Object value) {
        return append(" OR ", column, "=", value);
    }

    public WhereBuilder greaterThan(String column, Object value) {
        return append(null, column, ">", value);
    }

    public WhereBuilder lessThan(String column, Object value) {
        return append(null, column, "<", value);
    }

    public String createWhereString() {
        return where.toString();
    }

    public String[] transToStringArray() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            Object v = args.get(i);
            out[i] = v == null ? null : (v instanceof Boolean ? (((Boolean) v) ? "1" : "0") : (v instanceof Enum ? ((Enum<?>) v).name() : String.valueOf(v)));
        }
        return out;
    }
}
