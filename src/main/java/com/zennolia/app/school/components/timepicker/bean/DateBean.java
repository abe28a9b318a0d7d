package com.zennolia.app.school.components.timepicker.bean;

import java.io.Serializable;

/**
 * The value picked on one wheel of the date picker; the app reads none of its fields.
 */
public class DateBean implements Serializable {
}
