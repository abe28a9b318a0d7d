/*
 * Wraps one string and hands it back as its picker display text.
 */
package com.zennolia.app.school.components.newjson;

public class CardBean {
    private String cardNo;

    public CardBean(String name) {
        cardNo = name;
    }

    public String getPickerViewText() {
        return cardNo;
    }
}
