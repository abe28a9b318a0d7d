/*
 * SAX callbacks build the region tree while the XML streams by: a start tag opens a province or
 * city as the current node, districts go straight into the open city, and end tags attach the
 * finished city to its province and the province to the result. Read getDataList after parsing
 * ends.
 */
package com.zennolia.app.school.third.com_mrwujay_cascade.service;

import com.zennolia.app.school.third.com_mrwujay_cascade.model.CityModel;
import com.zennolia.app.school.third.com_mrwujay_cascade.model.DistrictModel;
import com.zennolia.app.school.third.com_mrwujay_cascade.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析三级联动数据：&lt;province name&gt; 下有 &lt;city name&gt;，再下有 &lt;district name zipcode&gt;
 */
public class XmlParserHandler extends DefaultHandler {
    /**
     * Only provinces whose end tag has been seen are added here.
     */
    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Falls back to qName when the parser is not namespace-aware and gives an empty localName.
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(tag)) {
            province = new ProvinceModel();
            // A missing attribute comes back as null, so names may be null.
            province.setName(attributes.getValue("name"));
            province.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(tag) && province != null) {
            city = new CityModel();
            city.setName(attributes.getValue("name"));
            city.setDistrictList(new ArrayList<DistrictModel>());
        } else if ("district".equals(tag) && city != null) {
            city.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName == null || localName.isEmpty() ? qName : localName;
        if ("city".equals(tag) && province != null && city != null) {
            province.getCityList().add(city);
            city = null;
        } else if ("province".equals(tag) && province != null) {
            provinceList.add(province);
            province = null;
        }
    }
}
