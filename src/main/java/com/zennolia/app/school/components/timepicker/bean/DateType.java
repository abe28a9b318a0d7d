package com.zennolia.app.school.components.timepicker.bean;

public enum DateType {
    TYPE_ALL,
    TYPE_YMD
}
