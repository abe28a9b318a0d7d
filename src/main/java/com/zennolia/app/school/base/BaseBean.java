/*
 * Empty class with no fields or methods of its own.
 */
package com.zennolia.app.school.base;

public class BaseBean {

}
