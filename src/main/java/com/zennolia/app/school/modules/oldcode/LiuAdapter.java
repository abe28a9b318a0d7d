package com.zennolia.app.school.modules.oldcode;

/**
 * 瀑布流测试页保留的适配器字段类型；页面改用 BaseRecyclerAdapter，不再创建它
 */
public class LiuAdapter {
}
