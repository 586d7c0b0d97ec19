/*
 * A row of search history: an optional id, a key grouping entries and the searched value. The
 * two-field constructor takes the value first, then the key, and leaves _id null.
 */
package com.evmebex.android.search.entity;

/**
 * A search history row (table of HistoryDao): the searched value under a history key.
 */
public class History {
    private Long _id;
    private String key;
    private String value;

    public History(Long _id, String key, String value) {
        this._id = _id;
        this.key = key;
        this.value = value;
    }

    public History(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public History() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
