package com.calranor.shibei.custom.view.sideindex.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Values grouped under keys, keys kept in a list so that a group has a position: add files a value
 * under keySort.getKey(value), sortKeys orders the groups.
 */
public class HashList<K, V> {

    private final KeySort<K, V> keySort;
    private final List<K> keys = new ArrayList<K>();
    private final HashMap<K, List<V>> groups = new HashMap<K, List<V>>();

    public HashList(KeySort<K, V> keySort) {
        this.keySort = keySort;
    }

    public void add(V value) {
        K key = keySort.getKey(value);
        List<V> group = groups.get(key);
        if (group == null) {
            group = new ArrayList<V>();
            groups.put(key, group);
            keys.add(key);
        }
        group.add(value);
    }

    public void sortKeys(Comparator<K> comparator) {
        Collections.sort(keys, comparator);
    }

    public int size() {
        return keys.size();
    }

    public K getKey(int index) {
        return keys.get(index);
    }

    public List<V> getValueListIndex(int index) {
        return groups.get(keys.get(index));
    }

    /**
     * The position of key's group, or -1 when there is none.
     */
    public int indexOfKey(K key) {
        return keys.indexOf(key);
    }
}
