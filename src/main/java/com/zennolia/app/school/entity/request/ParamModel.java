package com.zennolia.app.school.entity.request;

/**
 * 请求参数
 */
public abstract class ParamModel {
}
