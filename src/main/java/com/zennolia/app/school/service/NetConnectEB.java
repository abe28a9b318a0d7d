/*
 * Immutable event telling whether the network is connected, fixed at construction.
 */
package com.zennolia.app.school.service;

/**
 * 网络连接状态事件
 */
public class NetConnectEB {
    private boolean connect;

    public NetConnectEB(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }
}
