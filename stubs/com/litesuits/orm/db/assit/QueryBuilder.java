// Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): a SELECT on one entity table.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    private final Class<T> queryClass;
    private final WhereBuilder whereBuilder;
    private String[] columns;
    private final StringBuilder orderBy = new StringBuilder();
    private String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public static <T> QueryBuilder<T> create(Class<T> queryClass) {
        return new QueryBuilder<>(queryClass);
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    /**
     * The columns are kept, but this stub's LiteOrm query ignores them and reads every column,
     * unlike LiteOrm, which selects only the listed ones.
     */
    public QueryBuilder<T> columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public String[] getColumns() {
        return columns;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        whereBuilder.equals(column, value);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        return order(column, "ASC");
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        return order(column, "DESC");
    }

    private QueryBuilder<T> order(String column, String dir) {
        if (orderBy.length() > 0) orderBy.append(", ");
        orderBy.append('"').append(column).append("\" ").append(dir);
        return this;
    }

    public QueryBuilder<T> limit(int start, int length) {
        this.limit = start + "," + length;
        return this;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public String getOrderBy() {
        return orderBy.length() == 0 ? null : orderBy.toString();
    }

    public String getLimit() {
        return limit;
    }
}
