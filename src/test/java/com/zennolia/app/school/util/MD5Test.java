package com.zennolia.app.school.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

    @Test
    public void givesTheLowerCaseHexDigestOfKnownInputs() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encryptMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.getMD5Str(""));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6", MD5.encryptMD5("The quick brown fox jumps over the lazy dog"));
    }
}
