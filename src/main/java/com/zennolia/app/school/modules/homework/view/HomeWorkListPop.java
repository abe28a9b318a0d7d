package com.zennolia.app.school.modules.homework.view;

/**
 * 官方文案选择页保留的作业列表弹窗字段类型；页面目前不创建它
 */
public class HomeWorkListPop {
}
