/*
 * Extracts a key of type K from a value of type V for sorting.
 */
package com.calranor.shibei.custom.view.sideindex.sort;

public interface KeySort<K,V> {
    public K getKey(V v);
}
