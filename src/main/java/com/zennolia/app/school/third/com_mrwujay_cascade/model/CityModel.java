/*
 * A city node in the province, city, district tree; XmlParserHandler gives each one an empty
 * district list before adding entries to it.
 */
package com.zennolia.app.school.third.com_mrwujay_cascade.model;

import java.util.List;

public class CityModel {
    private String name;
    private List<DistrictModel> districtList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }
}
