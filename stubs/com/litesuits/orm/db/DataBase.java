// Stand-in for LiteOrm (com.litesuits.orm, not on Maven Central): the operations the app uses.
package com.litesuits.orm.db;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;

import java.util.ArrayList;

public interface DataBase {
    long save(Object entity);

    long insert(Object entity);

    int update(Object entity);

    int delete(Object entity);

    int delete(WhereBuilder where);

    <T> T queryById(Object id, Class<T> claxx);

    <T> ArrayList<T> query(QueryBuilder<T> qb);

    <T> ArrayList<T> query(Class<T> claxx);

    long queryCount(QueryBuilder<?> qb);

    void close();
}
