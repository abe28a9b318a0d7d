package com.zennolia.app.school.modules.quanozo.model;

import java.io.Serializable;

public class SignBean implements Serializable {

}
