/*
 * Checks formatPhone: eleven digits keep the first three and last four with **** between them,
 * while ten digits give an empty string.
 */
package com.zennolia.app.school.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextUtil4PhoneTest {

    @Test
    public void masksTheMiddleFourDigitsOfAnElevenDigitPhone() {
        assertEquals("138****5678", TextUtil4Phone.formatPhone("13812345678"));
        assertEquals("", TextUtil4Phone.formatPhone("1381234567"));
    }
}
