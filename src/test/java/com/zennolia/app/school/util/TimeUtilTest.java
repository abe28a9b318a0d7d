package com.zennolia.app.school.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class TimeUtilTest {

    private static Date at(int daysFromNow, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromNow);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTime();
    }

    @Test
    public void formatsSecondTimestampsAndLeavesOtherTextAsItIs() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2023, Calendar.MARCH, 5, 9, 7, 0);
        long seconds = c.getTimeInMillis() / 1000;
        assertEquals("2023-03-05 09:07", TimeUtil.formatData(TimeUtil.dateFormat, seconds));
        assertEquals("03-05", TimeUtil.formatData(TimeUtil.dateFormatM_D, " " + seconds + " "));
        assertEquals("昨天", TimeUtil.formatData(TimeUtil.dateFormatYMD, "昨天"));
    }

    @Test
    public void namesTodayYesterdayAndOlderDays() throws Exception {
        Date today = at(0, 8, 5);
        assertEquals("08:05", TimeUtil.isYeaterday(today, null));
        assertEquals("昨天 23:59", TimeUtil.isYeaterday(at(-1, 23, 59), null));
        assertEquals("昨天", TimeUtil.isYeaterdayTwo(at(-1, 0, 1), null));
        Calendar old = Calendar.getInstance();
        old.clear();
        old.set(2019, Calendar.DECEMBER, 31, 10, 0);
        assertEquals("2019-12-31", TimeUtil.isYeaterday(old.getTime(), null));
        assertEquals("今天", TimeUtil.dealToday(today));
        assertEquals("明天", TimeUtil.dealToday(at(1, 0, 0)));
    }

    @Test
    public void comparesDatesByTheirTime() {
        assertEquals(1, TimeUtil.compare_date2("2024-01-02 10:00", "2024-01-02 09:59"));
        assertEquals(-1, TimeUtil.compare_date2("2023-12-31 23:59", "2024-01-01 00:00"));
        assertEquals(0, TimeUtil.compare_date2("not a date", "2024-01-01 00:00"));
    }
}
