/*
 * Checks the static helpers of SchoolUtils against fixed inputs and expected strings: masking
 * phone numbers, turning seconds into clock text, shortening counts, lenient number parsing, file
 * names and paths, and adding the member to links. The tests run under a plain Application except
 * the link test, which starts CDApplication because it needs the app's user info.
 */
package com.zennolia.app.school.application;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchoolUtilsTest {

    @Test
    public void hidesTheMiddleFourDigitsOfAPhone() {
        // An eleven-digit number keeps its first three and last four digits, 139 and 5678, with
        // four stars between them.
        assertEquals("139****5678", SchoolUtils.hiddenPhone("13912345678"));
        // A value that is not a phone number comes back unchanged, and null gives an empty string.
        assertEquals("member01", SchoolUtils.hiddenPhone("member01"));
        assertEquals("", SchoolUtils.hiddenPhone(null));
    }

    @Test
    public void formatsDurationsAndCounts() {
        assertEquals("00:59", SchoolUtils.formatTime(59));
        // 3661 seconds is 1 hour, 1 minute and 1 second; below an hour, as with 59, the hour part
        // is left out.
        assertEquals("01:01:01", SchoolUtils.formatTime(3661));
        assertEquals("01:00:05", SchoolUtils.getDuration(3605));
        assertEquals("9999", SchoolUtils.dealW("9999"));
        assertEquals("1.2w", SchoolUtils.dealW("12345"));
        assertEquals("0", SchoolUtils.dealW(""));
        // 125 seconds is 2 minutes and 5 seconds, written with ' and ''.
        assertEquals("2'5''", SchoolUtils.getTime(125));
    }

    @Test
    public void formatsWholeHoursAndMinutes() {
        assertEquals("01:00:00", SchoolUtils.formatTime(3600));
        assertEquals("01:01:00", SchoolUtils.formatTime(3660));
    }

    /** A web link gets the member's id and token on the app's own host alone. */
    @Test
    @Config(application = CDApplication.class)
    public void addsTheMemberOnlyToLinksOfTheAppsOwnHost() {
        SchoolUtils.getSystemVersion();
        CDApplication.getIntance().initAPP();
        CDApplication.getIntance().getUserInfo().setToken("t1");
        // Only the token is set here, so the expected link carries mid=0 beside tk=t1; the other
        // host's link, query and all, stays as it was.
        assertEquals("https://h5.school-app.example/a?mid=0&tk=t1", SchoolUtils.appendMidTkToUrl("https://h5.school-app.example/a"));
        assertEquals("https://news.example/a?id=1", SchoolUtils.appendMidTkToUrl("https://news.example/a?id=1"));
    }

    @Test
    public void parsesNumbersAndFileNamesLeniently() {
        // Text that is not a whole number reads as 0, and cutOne does not go below "0".
        assertEquals(0, SchoolUtils.str2Int("12a"));
        assertEquals("3", SchoolUtils.addOne("2"));
        assertEquals("0", SchoolUtils.cutOne("0"));
        // The suffix comes from the file name, not the dotted folder b.c; the name drops the query
        // string.
        assertEquals("mp3", SchoolUtils.getFileSuffix("/a/b.c/song.mp3"));
        assertEquals("song.mp3", SchoolUtils.getFileName("http://h/x/song.mp3?t=1"));
        assertEquals("/sdcard/a.png", SchoolUtils.dealFile("file:///sdcard/a.png"));
    }
}
