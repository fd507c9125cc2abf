/*
 * Mutable pair that holds two values of independent types in public fields, with no equality or
 * hashing of its own.
 */
package com.volcengine.zeus.util;

public class Duo<T,U> {
    public T first;
    public U second;

    public Duo(T first, U second) {
        this.first = first;
        this.second = second;
    }
}
