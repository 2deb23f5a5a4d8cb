/*
 * Drives MainActivity's place pages under Robolectric, reading texts, text colours, backgrounds,
 * visibilities and the log tagged "FA". The first test follows the normal start-up and compares a
 * page's summary and daily history with its weekly history after the centre toggle. The others
 * launch MainActivity over places set by the test and cover band colours on the summary and the
 * map info window, the history toggles and legend panels, the full map with its markers, and
 * history replies that lack some rows. Each helper reads views by id; pageWithMap waits until a
 * page has built its info window.
 */
package com.syrerix.air.quality.activity;

import static com.syrerix.air.quality.AppHost.current;
import static com.syrerix.air.quality.AppHost.launch;
import static com.syrerix.air.quality.AppHost.loaded;
import static com.syrerix.air.quality.AppHost.map;
import static com.syrerix.air.quality.AppHost.page;
import static com.syrerix.air.quality.AppHost.place;
import static com.syrerix.air.quality.AppHost.runUntil;
import static com.syrerix.air.quality.AppHost.setPlaces;
import static com.syrerix.air.quality.AppHost.text;
import static com.syrerix.air.quality.AppHost.withApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.syrerix.air.quality.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlacePageTest {

    private static String shown(View page, int id) {
        return text(page.findViewById(id));
    }

    /** The texts of the row that holds the view. */
    private static String row(View page, int id) {
        // getParent gives the row that holds the view, so the result joins its siblings too, such
        // as a highest value together with its lowest.
        return text((View) page.findViewById(id).getParent());
    }

    private static int colour(View page, int id) {
        return ((TextView) page.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The L suffix makes the product a long: without it, 25 days would be 2,160,000,000 ms, past
     * the int limit. Dates are formatted as an English month abbreviation and day of month.
     */
    private static String day(int daysAgo) {
        return new SimpleDateFormat("MMM d", Locale.ENGLISH).format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
    }

    private static View pageWithMap(int position) {
        // tv_pm_value belongs to the page's map info window, so this waits for more than the
        // summary. The page is returned as it stands once the wait ends.
        runUntil(() -> page(current, position) != null && page(current, position).findViewById(R.id.tv_pm_value) != null);
        return page(current, position);
    }

    @Test
    public void pageLoadsItsPlaceFromTheListThenItsDailyAndWeeklyHistory() {
        launch(SplashActivity.class);
        // Page 1 must load as well, since the test later reads the neighbouring page's name and
        // PM2.5.
        assertTrue(runUntil(() -> current instanceof MainActivity && loaded(page(current, 0)) && loaded(page(current, 1))));
        View page = page(current, 0);
        // The summary is read as three strings: the name, the row around weatherinfo and the row
        // around pmvalue, each row joined by " | ".
        assertEquals("Melbourne CBD\nSunny | 22°C | 64%\n12 | Good | 25° | Safe", shown(page, R.id.city) + "\n"
                + row(page, R.id.weatherinfo) + "\n" + row(page, R.id.pmvalue));
        assertEquals("Today, " + day(0), shown(page, R.id.tva));
        // The daily highest and lowest, 20 and 8 here, are shown without a degree sign.
        assertEquals("20 | 8", row(page, R.id.highest));
        // list1 holds one entry per hour, 24 in all, each an hour label and a value without a
        // degree sign; list2 has the same layout with degree signs, so its entry 1 is "1AM 26°".
        String[] hours = shown(page, R.id.list1).split(" \\| ");
        assertEquals(24, hours.length);
        assertEquals("12AM 14", hours[0]);
        assertEquals("1AM 26°", shown(page, R.id.list2).split(" \\| ")[1]);
        assertEquals("Footscray", shown(page(current, 1), R.id.city));
        assertEquals("88", shown(page(current, 1), R.id.pmvalue));

        page.findViewById(R.id.btn_toggle_center).performClick();
        // After the centre toggle, the weekly header runs from six days ago to today, seven days
        // in all.
        assertEquals(day(6) + " - " + day(0), shown(page, R.id.tvb));
        assertEquals("26 | 11", row(page, R.id.highesta));
        String[] days = shown(page, R.id.list1a).split(" \\| ");
        assertEquals(7, days.length);
        // The last of the seven entries is today, labelled with its weekday and its highest and
        // lowest values.
        assertEquals(new SimpleDateFormat("EEE", Locale.ENGLISH).format(new Date()) + " 20 11", days[6]);
        assertEquals("30° | 24°", row(page, R.id.highest1a));
    }

    @Test
    public void bandsColourTheSummaryAndTheMapInfoWindow() {
        // Edge sits on the lower band edges: PM2.5 55.5 shows 56 in #FCEA00, and heat index 31.9
        // shows 32° in #fdeb00. Top's 150.5 and 54 reach #F5A623 and #d1021a.
        setPlaces(place(1, "Edge", "40", "55.5", "Moderate", "31.9", "Caution"),
                place(2, "Top", "13", "150.5", "Unhealthy", "54", "Danger_zone"));
        launch(MainActivity.class);
        View page = pageWithMap(0);
        assertEquals("56", shown(page, R.id.pmvalue));
        assertEquals(Color.parseColor("#FCEA00"), colour(page, R.id.pmvalue));
        assertEquals("32°", shown(page, R.id.heatindexvalue));
        assertEquals(Color.parseColor("#fdeb00"), colour(page, R.id.heatindexvalue));
        // With the third argument given to place here, the icon must come from
        // R.mipmap.scatteredsnowshowers.
        assertEquals(R.mipmap.scatteredsnowshowers, shadowOf(((ImageView) page.findViewById(R.id.weathericon)).getDrawable()).getCreatedFromResId());
        TextView pm = page.findViewById(R.id.tv_pm_value), heat = page.findViewById(R.id.tv_heat_index_value);
        // The info window keeps the raw PM2.5, 55.5, where the summary rounds it to 56; heat index
        // is rounded with a degree sign in both.
        assertEquals("55.5 32°", pm.getText() + " " + heat.getText());
        // The colour is read from the light_yellow resource, so the check follows the resource
        // value rather than a fixed hex.
        int yellow = current.getResources().getColor(R.color.light_yellow);
        assertEquals(yellow, ((ColorDrawable) pm.getBackground()).getColor());
        assertEquals(yellow, ((ColorDrawable) heat.getBackground()).getColor());

        page = pageWithMap(1);
        assertEquals(Color.parseColor("#F5A623"), colour(page, R.id.pmvalue));
        assertEquals(Color.parseColor("#d1021a"), colour(page, R.id.heatindexvalue));
        // The status "Danger_zone" is shown with its underscore turned into a space.
        assertEquals("Danger zone", shown(page, R.id.heatindexstauts));
        assertEquals(current.getResources().getColor(R.color.dark_yellow), ((ColorDrawable) page.findViewById(R.id.tv_pm_value).getBackground()).getColor());
        assertEquals(current.getResources().getColor(R.color.blood_red), ((ColorDrawable) page.findViewById(R.id.tv_heat_index_value).getBackground()).getColor());
    }

    @Test
    public void togglesShowOneHistoryAndLegendsOpenOneAtATime() {
        setPlaces(place(1, "Edge", "32", "12", "Good", "20", "Safe"));
        launch(MainActivity.class);
        View page = pageWithMap(0);
        // The centre toggle hides the daily pair tva and lina and shows the weekly pair tvb and
        // linb; the left toggle swaps them back.
        page.findViewById(R.id.btn_toggle_center).performClick();
        assertEquals("" + View.GONE + View.GONE + View.VISIBLE + View.VISIBLE, "" + page.findViewById(R.id.tva).getVisibility()
                + page.findViewById(R.id.lina).getVisibility() + page.findViewById(R.id.tvb).getVisibility() + page.findViewById(R.id.linb).getVisibility());
        // The weekly toggle must be the first entry logged under "FA".
        assertTrue(ShadowLog.getLogsForTag("FA").get(0).msg.contains("Action=weekly"));
        page.findViewById(R.id.btn_toggle_left).performClick();
        assertEquals("" + View.VISIBLE + View.VISIBLE + View.GONE + View.GONE, "" + page.findViewById(R.id.tva).getVisibility()
                + page.findViewById(R.id.lina).getVisibility() + page.findViewById(R.id.tvb).getVisibility() + page.findViewById(R.id.linb).getVisibility());

        page.findViewById(R.id.pmreadingbtn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.pmreadingly).getVisibility());
        // Opening the heat-index legend closes the PM2.5 one, so only one legend is open at a
        // time, and the PM2.5 button shows R.mipmap.info again.
        page.findViewById(R.id.heatindexreadingbtn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.headindexreadingly).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pmreadingly).getVisibility());
        assertEquals(R.mipmap.info, shadowOf(((ImageView) page.findViewById(R.id.pmreadingbtn)).getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.heatinfoclose).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.headindexreadingly).getVisibility());
        // The fourth "FA" entry, after the weekly and left toggles and the PM2.5 legend, must
        // record the heat-index legend.
        assertTrue(ShadowLog.getLogsForTag("FA").get(3).msg.contains("Action=heat index"));
    }

    @Test
    public void viewInFullOpensTheMapWithAMarkerPerDevice() {
        setPlaces(place(1, "Edge", "32", "12", "Good", "20", "Safe"));
        launch(MainActivity.class);
        // tv_view_in_full sits in the page's map info window, so pageWithMap must have built it
        // before the click.
        pageWithMap(0).findViewById(R.id.tv_view_in_full).performClick();
        assertTrue(runUntil(() -> current instanceof MapsActivity));
        // The full map's camera must be centred on latitude -37.81, and there must be two markers,
        // the second titled "South" at -37.82.
        GoogleMap map = map(current.findViewById(R.id.map));
        assertEquals(-37.81, map.getCameraPosition().target.latitude, 0);
        assertEquals(2, map.getMarkers().size());
        Marker south = map.getMarkers().get(1);
        assertEquals("South " + -37.82, south.getTitle() + " " + south.getPosition().latitude);
    }

    @Test
    public void historyWithNoPm25RowsOrWeeklyHeatIndexRowsStillFillsTheRest() throws IOException {
        withApi(exchange -> {
            // Requests whose query contains "weekly" get null PM2.5 data and a heat index highest
            // and lowest with no data rows; every other request gets an empty PM2.5 list and one
            // heat index row averaging 25.4. Both replies leave the PM2.5 highest and lowest
            // empty.
            boolean weekly = exchange.getRequestURI().getQuery().contains("weekly");
            byte[] body = ("{'pm25':{'highest':'','lowest':'','data':" + (weekly ? "null" : "[]") + "},'heatindex':{'highest':'30','lowest':'24'"
                    + (weekly ? "" : ",'data':[{'time':'2026-12-17 00','average':'25.4'}]") + "}}").replace('\'', '"').getBytes();
            // The exact byte length is given so the client reads the whole body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }, () -> {
            setPlaces(place(1, "Edge", "32", "12", "Good", "20", "Safe"));
            launch(MainActivity.class);
            assertTrue(runUntil(() -> loaded(page(current, 0))));
            View page = page(current, 0);
            // With no PM2.5 rows the daily header falls back to "-", while the one heat index row
            // still lists 25.4 rounded as "12AM 25°".
            assertEquals("-", shown(page, R.id.tva));
            assertEquals("12AM 25°", shown(page, R.id.list2).split(" \\| ")[0]);
            page.findViewById(R.id.btn_toggle_center).performClick();
            // With no weekly PM2.5 rows the weekly header stays empty, the empty highest and
            // lowest show "- | -", and the heat index still shows "30° | 24°".
            assertEquals("", shown(page, R.id.tvb));
            assertEquals("- | -\n30° | 24°", row(page, R.id.highesta) + "\n" + row(page, R.id.highest1a));
        });
    }
}
