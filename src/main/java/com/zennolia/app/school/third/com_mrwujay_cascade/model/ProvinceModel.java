/*
 * Top of the region tree: a province name and its cities, which stay null until setCityList gives
 * a list.
 */
package com.zennolia.app.school.third.com_mrwujay_cascade.model;

import java.util.List;

public class ProvinceModel {
    private String name;
    private List<CityModel> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
