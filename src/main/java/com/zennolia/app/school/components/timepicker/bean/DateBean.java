package com.zennolia.app.school.components.timepicker.bean;

import java.io.Serializable;

public class DateBean implements Serializable {

}
