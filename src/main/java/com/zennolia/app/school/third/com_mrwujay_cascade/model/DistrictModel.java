/*
 * Leaf of the region tree: an immutable name and zip code, taken straight from a district
 * element's attributes.
 */
package com.zennolia.app.school.third.com_mrwujay_cascade.model;

public class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }
}
