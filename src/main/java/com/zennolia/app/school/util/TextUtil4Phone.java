package com.zennolia.app.school.util;

public class TextUtil4Phone {

    /**
     * 电话号码格式化
     */
    public static String formatPhone(String phone) {
        String retPhone = "";
        // Only 11-character input is masked: "13812345678" gives "138****5678". Other lengths
        // return "", and null throws.
        if (phone.length() == 11) {
            retPhone = new StringBuffer().append(phone.substring(0, 3))
                    .append("****").append(phone.substring(7, phone.length())).toString();
        }
        return retPhone;
    }
}
