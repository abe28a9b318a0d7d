package com.zennolia.app.school.third.cling.manager;

/**
 * 投屏管理的字段类型；投屏页（TVActivity）自己通过 Cling 的控制点搜索设备和下发播放命令
 */
public class ManagerDLNA {
}
