/*
 * Checks the city list screen under Robolectric, once reached through the normal start-up and once
 * launched directly over places set by the test. The first test goes from splash to the main
 * pages, opens the list with its button, reads each row's joined texts, then taps the last row and
 * expects MainActivity to show that place's page. The second checks the text colours and icon each
 * row takes from its values, that a REFRESH broadcast redraws a row from new places, and that the
 * back view finishes the screen. Every row read goes through row, which forces a layout first.
 */
package com.syrerix.air.quality.activity;

import static com.syrerix.air.quality.AppHost.current;
import static com.syrerix.air.quality.AppHost.launch;
import static com.syrerix.air.quality.AppHost.loaded;
import static com.syrerix.air.quality.AppHost.page;
import static com.syrerix.air.quality.AppHost.place;
import static com.syrerix.air.quality.AppHost.runUntil;
import static com.syrerix.air.quality.AppHost.setPlaces;
import static com.syrerix.air.quality.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrerix.air.quality.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    /**
     * A ListView only creates its child views during layout, so the exact 1000 by 2000 measure and
     * layout must come first or getChildAt returns null. The position is a child index, so it
     * equals the adapter position only while the first row is at the top and every wanted row fits
     * in the height, as the three rows here do.
     */
    private static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void listFromTheStartShowsEveryPlaceAndATapOpensThatPage() {
        launch(SplashActivity.class);
        assertTrue(runUntil(() -> current instanceof MainActivity && loaded(page(current, 0))));
        current.findViewById(R.id.btn_city_list).performClick();
        assertTrue(runUntil(() -> current instanceof CityListActivity));
        Activity activity = current;
        ListView list = activity.findViewById(R.id.citylist);
        // Running the main looper a second ahead lets posted and delayed work on the new screen
        // finish, so the progress view is gone and the adapter holds every place before a row is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(3, list.getCount());
        assertEquals("Melbourne CBD | 22°C | 64% | 25° | Safe | 12 | Good", text(row(list, 0)));
        assertEquals("Footscray | 29°C | 71% | 30° | Caution | 88 | Moderate", text(row(list, 1)));
        assertEquals("Dandenong | 33°C | 58% | 38° | Extreme Caution | 180 | Unhealthy", text(row(list, 2)));

        // performItemClick passes the row view, position 2 and id 0, the same arguments a tap on
        // the third row gives the list's item click listener.
        list.performItemClick(row(list, 2), 2, 0);
        assertTrue(activity.isFinishing());
        // The first message under the "FA" tag must come from the list tap, so it has to be logged
        // before any other entry.
        assertTrue(ShadowLog.getLogsForTag("FA").get(0).msg.startsWith("ListView"));
        // The list screen only finishes; MainActivity must come back on position 2 and load it
        // with the tapped place's name and PM2.5 value.
        assertTrue(runUntil(() -> current instanceof MainActivity && loaded(page(current, 2))));
        assertEquals("Dandenong", text(page(current, 2).findViewById(R.id.city)));
        assertEquals("180", text(page(current, 2).findViewById(R.id.pmvalue)));
    }

    @Test
    public void rowsTakeTheirBandsRedrawOnRefreshAndBackCloses() {
        // Alpha sits just past band edges: PM2.5 55.5 shows as 56 in #FCEA00, while heat index
        // 26.9 shows as 27° but still takes #7ED320. Beta's 300 and 41 reach #D0021B and #f5a722.
        setPlaces(place(1, "Alpha", "13", "55.5", "Moderate", "26.9", "Safe"), place(2, "Beta", "32", "300", "Hazardous", "41", "Extreme_Danger"));
        CityListActivity activity = (CityListActivity) launch(CityListActivity.class);
        ListView list = activity.findViewById(R.id.citylist);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View alpha = row(list, 0);
        assertEquals("Alpha | 22°C | 40% | 27° | Safe | 56 | Moderate", text(alpha));
        assertEquals(Color.parseColor("#FCEA00"), ((TextView) alpha.findViewById(R.id.pmvalue)).getCurrentTextColor());
        assertEquals(Color.parseColor("#7ED320"), ((TextView) alpha.findViewById(R.id.heatindexvalue)).getCurrentTextColor());
        // With the third argument given to place here, the row's icon must come from
        // R.mipmap.severethunderstorml.
        assertEquals(R.mipmap.severethunderstorml, shadowOf(((ImageView) alpha.findViewById(R.id.weathericon)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.parseColor("#D0021B"), ((TextView) row(list, 1).findViewById(R.id.pmvalue)).getCurrentTextColor());
        assertEquals(Color.parseColor("#f5a722"), ((TextView) row(list, 1).findViewById(R.id.heatindexvalue)).getCurrentTextColor());

        // Only Alpha's PM2.5 changes, from 55.5 to 150.5, so after the refresh row 0 must move to
        // #F5A623.
        setPlaces(place(1, "Alpha", "32", "150.5", "Unhealthy", "26.9", "Safe"), place(2, "Beta", "32", "300", "Hazardous", "41", "Extreme_Danger"));
        activity.sendBroadcast(new Intent("com.syrerix.air.quality.service.action.REFRESH"));
        // idle runs the broadcast receiver and the redraw before row lays the list out again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#F5A623"), ((TextView) row(list, 0).findViewById(R.id.pmvalue)).getCurrentTextColor());

        // backv is the screen's own back control, separate from the system back key.
        activity.findViewById(R.id.backv).performClick();
        assertTrue(activity.isFinishing());
    }
}
