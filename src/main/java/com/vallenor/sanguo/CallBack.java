/*
 * Single-method callback interface: excute takes no arguments and returns nothing.
 */
package com.vallenor.sanguo;

public interface CallBack {
    void excute();
}
