/*
 * Both fields are public and can be reassigned; the getters only read them, and equality stays
 * identity-based.
 */
package com.solriro.zennelia.common.tuple;

/**
 * A key with its value.
 */
public class KeyValue<K, V> {
    public K key;
    public V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
