/*
 * Checks TimeUtils' labels: changeAP turns a date followed by a two-digit hour into a twelve-hour
 * label such as "12AM", and changeW gives the English weekday abbreviation of the date part, each
 * returning "-" for input it cannot read.
 */
package com.syrerix.air.quality.toolsUtil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void hourLabelsAreTwelveHourAndDashWhenUnreadable() {
        assertEquals("12AM", TimeUtils.changeAP("2026-12-17 00"));
        assertEquals("12PM", TimeUtils.changeAP("2026-12-17 12"));
        assertEquals("11PM", TimeUtils.changeAP("2026-12-17 23"));
        // Hour 24 is expected to give "0", not "-", while a minutes part, a missing hour or an
        // empty string gives "-".
        assertEquals("0", TimeUtils.changeAP("2026-12-17 24"));
        assertEquals("-", TimeUtils.changeAP("2026-12-17 13:00"));
        assertEquals("-", TimeUtils.changeAP("2026-12-17"));
        assertEquals("-", TimeUtils.changeAP(""));
    }

    @Test
    public void weekdayLabelsReadTheDateOnly() {
        assertEquals("Thu", TimeUtils.changeW("2026-12-17"));
        // Text after the date, such as an hour, does not change the weekday; null gives "-".
        assertEquals("Fri", TimeUtils.changeW("2026-12-18 13"));
        assertEquals("-", TimeUtils.changeW("yesterday"));
        assertEquals("-", TimeUtils.changeW(null));
    }
}
