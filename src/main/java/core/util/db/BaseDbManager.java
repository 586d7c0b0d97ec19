package core.util.db;

/**
 * The base of the managers that keep one kind of entity T in the local database (through the
 * app's DaoSession).
 */
public abstract class BaseDbManager<T> {
}
