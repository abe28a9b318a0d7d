package com.zennolia.app.school.util;

import static org.junit.Assert.assertEquals;

import com.zennolia.app.school.modules.soe.entity.SpellBean;

import org.junit.Test;

public class PinyinUtilTest {

    private static SpellBean split(String py, String pyShow) {
        SpellBean bean = new SpellBean();
        bean.setPy(py);
        bean.setPyShow(pyShow);
        return PinyinUtil.dealShengYun(bean);
    }

    private static String parts(SpellBean b) {
        return b.getSc() + "|" + b.getYc() + "|" + b.getToneValue() + "|" + b.getPyShow();
    }

    @Test
    public void splitsNumberedPinyinAndMarksTheToneOnTheMainVowel() {
        assertEquals("zh|ong|1|zhōng", parts(split("zhong1", null)));
        assertEquals("l|iu|2|liú", parts(split("liu2", null)));
        assertEquals("g|ui|4|guì", parts(split("gui4", null)));
        assertEquals("l|ü|4|lǜ", parts(split("lv4", null)));
        assertEquals("|er|2|ér", parts(split("er2", null)));
        assertEquals("m|a|0|ma", parts(split("ma5", null)));
    }

    @Test
    public void readsTheToneMarkWhenOnlyTheShownFormIsGiven() {
        assertEquals("x|ue|2|xué", parts(split(null, "xué")));
        assertEquals("sh|ang|4|shàng", parts(split("", "shàng")));
    }
}
