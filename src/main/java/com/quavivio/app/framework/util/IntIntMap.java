/*
 * Maps int keys to int values through a boxed HashMap.
 */
package com.quavivio.app.framework.util;

import java.util.HashMap;
import java.util.Map;

/**
 * can not hold null key.
 * don't support iterator
 * 
 */
public class IntIntMap {
    Map<Integer, Integer> map = new HashMap<Integer, Integer>();

    public void put(int key, int id) {
        map.put(key, id);
    }

    public int get(int key) {
        Integer id = map.get(key);
        // A missing key returns 0, so it cannot be told apart from a stored 0.
        return id == null ? 0 : id;
    }

    public void remove(int key) {
        map.remove(key);
    }
}
