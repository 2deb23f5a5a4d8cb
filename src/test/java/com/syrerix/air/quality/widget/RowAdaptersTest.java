/*
 * Builds each of the four history row adapters over rows the test creates, then checks one row
 * view at a time through check. Daily rows carry a time and an average; weekly rows carry a day, a
 * highest and a lowest. Values are picked on both sides of band edges, so the colour is shown to
 * follow the raw value while the text is rounded, and empty, "-" and unreadable inputs are covered
 * too.
 */
package com.syrerix.air.quality.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.bean.DailyResp;
import com.syrerix.air.quality.bean.WeeklyResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The history rows: hour or weekday labels, rounded values, and the PM2.5 and heat-index bands.
 */
@RunWith(RobolectricTestRunner.class)
public class RowAdaptersTest {

    /**
     * PM2.5 band colours, lowest band first.
     */
    private static final String GREEN_PM = "#7ED321", YELLOW_PM = "#FCEA00", ORANGE_PM = "#F5A623", RED_PM = "#D0021B";
    /**
     * Heat index band colours, five in all, with GOLD between YELLOW and ORANGE.
     */
    private static final String GREEN = "#7ED320", YELLOW = "#fdeb00", GOLD = "#f5c922", ORANGE = "#f5a722", RED = "#d1021a";

    /**
     * getView with a null convertView and a null parent builds a new row on every call, so checks
     * don't share views. A null colour skips the colour check where no band applies, and the hex
     * string becomes the failure message.
     */
    private static void check(BaseAdapter adapter, int position, int id, String text, String colour) {
        TextView view = (TextView) adapter.getView(position, null, null).findViewById(id);
        assertEquals(text, view.getText().toString());
        if (colour != null) {
            assertEquals(colour, Color.parseColor(colour), view.getCurrentTextColor());
        }
    }

    @Test
    public void dailyPm25RowsAreRoundedWithoutDegreeInPm25BandsOfTheRawValue() {
        List<DailyResp.Pm25Bean.DataBeanXXX> rows = new ArrayList<>();
        // 55 and 55.4 both show "55" but take GREEN_PM and YELLOW_PM, so that band edge lies
        // between them on the raw value; 150.5 rounds up to 151.
        for (String[] value : new String[][]{{"2026-12-17 00", "55"}, {"2026-12-17 13", "55.4"}, {"2026-12-17 14", "150.5"},
                {"2026-12-17 15", "250.1"}, {"2026-12-17 16", ""}, {"-", "-"}}) {
            DailyResp.Pm25Bean.DataBeanXXX row = new DailyResp.Pm25Bean.DataBeanXXX();
            row.setTime(value[0]);
            row.setAverage(value[1]);
            rows.add(row);
        }
        HorizontalListViewAdapter1 adapter = new HorizontalListViewAdapter1(RuntimeEnvironment.getApplication(), rows);
        check(adapter, 0, R.id.tv1, "12AM", null);
        check(adapter, 0, R.id.tv2, "55", GREEN_PM);
        check(adapter, 1, R.id.tv1, "1PM", null);
        check(adapter, 1, R.id.tv2, "55", YELLOW_PM);
        check(adapter, 2, R.id.tv2, "151", ORANGE_PM);
        check(adapter, 3, R.id.tv2, "250", RED_PM);
        // An empty average shows "0", while a "-" time or average stays "-".
        check(adapter, 4, R.id.tv2, "0", null);
        check(adapter, 5, R.id.tv1, "-", null);
        check(adapter, 5, R.id.tv2, "-", null);
    }

    @Test
    public void dailyHeatIndexRowsAreRoundedWithDegreeInHeatBandsOfTheRawValue() {
        List<DailyResp.HeatindexBean.DataBeanXX> rows = new ArrayList<>();
        // 26.5 and 27 both show "27°" but take GREEN and YELLOW; 40.9 and 41 both show "41°" but
        // take GOLD and ORANGE; 54 reaches RED.
        for (String value : new String[]{"26.5", "27", "40.9", "41", "54", "", "-"}) {
            DailyResp.HeatindexBean.DataBeanXX row = new DailyResp.HeatindexBean.DataBeanXX();
            row.setTime("2026-12-17 09");
            row.setAverage(value);
            rows.add(row);
        }
        HorizontalListViewAdapter2 adapter = new HorizontalListViewAdapter2(RuntimeEnvironment.getApplication(), rows);
        check(adapter, 0, R.id.tv1, "9AM", null);
        check(adapter, 0, R.id.tv2, "27°", GREEN);
        check(adapter, 1, R.id.tv2, "27°", YELLOW);
        check(adapter, 2, R.id.tv2, "41°", GOLD);
        check(adapter, 3, R.id.tv2, "41°", ORANGE);
        check(adapter, 4, R.id.tv2, "54°", RED);
        // An empty average shows "0" with no degree sign.
        check(adapter, 5, R.id.tv2, "0", null);
        check(adapter, 6, R.id.tv2, "-", null);
    }

    @Test
    public void weeklyPm25RowsShowWeekdayHighestAndLowest() {
        List<WeeklyResp.Pm25Bean.DataBeanXX> rows = new ArrayList<>();
        // 150.4 shows "150" in ORANGE_PM; a lowest of 55 stays in GREEN_PM.
        for (String[] value : new String[][]{{"2026-12-17", "150.4", "55"}, {"2026-12-18", "300", ""}, {"-", "-", "x"}}) {
            WeeklyResp.Pm25Bean.DataBeanXX row = new WeeklyResp.Pm25Bean.DataBeanXX();
            row.setTime(value[0]);
            row.setHighest(value[1]);
            row.setLowest(value[2]);
            rows.add(row);
        }
        HorizontalListViewAdapter3 adapter = new HorizontalListViewAdapter3(RuntimeEnvironment.getApplication(), rows);
        check(adapter, 0, R.id.tv1, "Thu", null);
        check(adapter, 0, R.id.tv2, "150", ORANGE_PM);
        check(adapter, 0, R.id.tv3, "55", GREEN_PM);
        check(adapter, 1, R.id.tv2, "300", RED_PM);
        // Unlike the daily rows, an empty weekly value shows "-", and an unreadable one such as
        // "x" does too.
        check(adapter, 1, R.id.tv3, "-", null);
        check(adapter, 2, R.id.tv1, "-", null);
        check(adapter, 2, R.id.tv2, "-", null);
        check(adapter, 2, R.id.tv3, "-", null);
    }

    @Test
    public void weeklyHeatIndexRowsShowDashForNoHighestOrLowest() {
        List<WeeklyResp.HeatindexBean.DataBeanX> rows = new ArrayList<>();
        // 53.6 shows "54°" but stays ORANGE, because the colour follows the raw value below the 54
        // that takes RED in the daily rows; 31.9 shows "32°" in YELLOW.
        for (String[] value : new String[][]{{"2026-12-19", "53.6", "31.9"}, {"2026-12-20", "", ""}}) {
            WeeklyResp.HeatindexBean.DataBeanX row = new WeeklyResp.HeatindexBean.DataBeanX();
            row.setTime(value[0]);
            row.setHighest(value[1]);
            row.setLowest(value[2]);
            rows.add(row);
        }
        HorizontalListViewAdapter4 adapter = new HorizontalListViewAdapter4(RuntimeEnvironment.getApplication(), rows);
        check(adapter, 0, R.id.tv1, "Sat", null);
        check(adapter, 0, R.id.tv2, "54°", ORANGE);
        check(adapter, 0, R.id.tv3, "32°", YELLOW);
        check(adapter, 1, R.id.tv2, "-", null);
        check(adapter, 1, R.id.tv3, "-", null);
    }
}
