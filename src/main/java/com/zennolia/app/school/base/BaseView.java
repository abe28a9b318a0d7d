/*
 * Generic interface that declares no methods, so any class can implement it.
 */
package com.zennolia.app.school.base;

public interface BaseView<T> {
}
