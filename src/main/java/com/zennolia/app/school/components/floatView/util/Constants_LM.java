/*
 * Holds a single string constant, OBTAIN_NUMBER, for the float-view package.
 */
package com.zennolia.app.school.components.floatView.util;

public class Constants_LM {
	public static final String OBTAIN_NUMBER = "daytask_obtain_number";
}
