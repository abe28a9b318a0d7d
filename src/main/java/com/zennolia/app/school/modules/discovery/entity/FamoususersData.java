/*
 * Wraps a list of NearbyUserBean records, the element type of SquareInfo's nearbyMember, keeping
 * the caller's list itself rather than a copy.
 */
package com.zennolia.app.school.modules.discovery.entity;

import java.io.Serializable;
import java.util.List;

public class FamoususersData implements Serializable {
    private List<NearbyUserBean> list;

    public FamoususersData(List<NearbyUserBean> list) {
        this.list = list;
    }

    public List<NearbyUserBean> getList() {
        return list;
    }

    public void setList(List<NearbyUserBean> list) {
        this.list = list;
    }
}
