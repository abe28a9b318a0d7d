/*
 * Wraps a list of WeelthBean records, the element type of SquareInfo's nationalRich, keeping the
 * caller's list itself rather than a copy.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class ConsumeranksData implements Serializable {
    private List<WeelthBean> list;

    public ConsumeranksData(List<WeelthBean> list) {
        this.list = list;
    }

    public List<WeelthBean> getList() {
        return list;
    }

    public void setList(List<WeelthBean> list) {
        this.list = list;
    }
}
