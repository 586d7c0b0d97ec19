package com.evmebex.android.lib.utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A HashMap that travels in an Intent extra (getSerializableExtra).
 */
public class SerializableHashMap implements Serializable {

    private HashMap<String, Object> map = new HashMap<>();

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
