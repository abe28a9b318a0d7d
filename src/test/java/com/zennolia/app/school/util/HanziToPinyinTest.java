package com.zennolia.app.school.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HanziToPinyinTest {

    @Test
    public void givesTheContactsIndexLetter() {
        assertEquals("Z", HanziToPinyin.getFirstChar("张三"));
        assertEquals("L", HanziToPinyin.getFirstChar(" 李四"));
        assertEquals("A", HanziToPinyin.getFirstChar("amy"));
        assertEquals("#", HanziToPinyin.getFirstChar("123"));
        assertEquals("#", HanziToPinyin.getFirstChar(""));
        assertEquals("zhong guo", HanziToPinyin.getPinyin("中国"));
    }
}
