/*
 * Checks the app's live updates over MQTT and how it reacts when the network drops and comes back.
 * Two tests publish a retained one-place list and expect the running MQTTService to replace the
 * places, send REFRESH and post one notification; in a finally block they stop the services and
 * clear the retained message, so later tests start without them. The others send REFRESH or
 * connectivity broadcasts directly: a hidden page must redraw its marker, the offline dialog's
 * buttons must open settings or finish the screen, and the error screen must go on only with a
 * token and places.
 */
package com.syrerix.air.quality.service;

import static com.syrerix.air.quality.AppHost.current;
import static com.syrerix.air.quality.AppHost.launch;
import static com.syrerix.air.quality.AppHost.loaded;
import static com.syrerix.air.quality.AppHost.page;
import static com.syrerix.air.quality.AppHost.place;
import static com.syrerix.air.quality.AppHost.runUntil;
import static com.syrerix.air.quality.AppHost.setPlaces;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syrerix.air.quality.AppHost;
import com.syrerix.air.quality.R;
import com.syrerix.air.quality.activity.ErrorActivity;
import com.syrerix.air.quality.activity.MainActivity;
import com.syrerix.air.quality.activity.SplashActivity;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.toolsUtil.PreferenceUtil;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveUpdatesTest {

    /**
     * Action of the refresh broadcast; refreshSent matches it against every intent the application
     * has sent.
     */
    private static final String REFRESH = "com.syrerix.air.quality.service.action.REFRESH";

    /** Publishes to the broker and topic of stubs/api_data.json; a retained message waits for the subscriber. */
    private static void publish(String payload) throws MqttException {
        // MemoryPersistence keeps the client's in-flight state in memory only; connect, publish
        // and disconnect each block until done.
        MqttClient client = new MqttClient("tcp://127.0.0.1:18830", "live-updates-test", new MemoryPersistence());
        client.connect();
        // QoS 0, retained. Publishing an empty payload with the retained flag, as the finally
        // blocks do, removes the retained message from the broker.
        client.publish("airquality/applications", payload.replace('\'', '"').getBytes(), 0, true);
        client.disconnect();
    }

    private static boolean refreshSent() {
        // Robolectric records every broadcast the application sends during the test, so this holds
        // once any REFRESH has gone out.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> REFRESH.equals(i.getAction()));
    }

    @Test
    public void publishedListReplacesThePlacesRefreshesTheVisiblePageAndNotifies() throws MqttException {
        launch(SplashActivity.class);
        assertTrue(runUntil(() -> current instanceof MainActivity && loaded(page(current, 0))));
        // The list has one place, so cityCount must drop from three to one, and its PM2.5 of 99.6
        // must show rounded as "100" on page 0.
        publish("[" + place(1, "Melbourne CBD", "32", "99.6", "Moderate", "30", "Caution") + "]");
        NotificationManager notifications = (NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // Runs main-thread work scheduled up to 20 seconds ahead before polling for the
            // notification.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertTrue(runUntil(() -> shadowOf(notifications).size() == 1));
            assertEquals(1, AirQualityApplication.cityCount);
            assertTrue(refreshSent());
            assertTrue(runUntil(() -> "100".equals(((TextView) page(current, 0).findViewById(R.id.pmvalue)).getText().toString())));
            assertEquals("you hava a new air quality forecast!", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText());
        } finally {
            // Stopping the services and clearing the retained list run even when an assertion
            // fails, so neither reaches the next test.
            AppHost.stopServices();
            publish("");
        }
    }

    @Test
    public void refusedMqttSettingsAreAskedForAgainAndAServiceStoppedBeforeThemStopsCleanly() throws MqttException {
        launch(SplashActivity.class);
        assertTrue(runUntil(() -> current instanceof MainActivity));
        // The valid token is saved so it can be put back once both services have started with the
        // refused one.
        String token = PreferenceUtil.getString("token");
        PreferenceUtil.putString("token", "Bearer refused");
        // This service is created, started and destroyed straight away while its settings are
        // refused; it must stop without anything failing later.
        Robolectric.buildService(MQTTService.class).create().startCommand(0, 1).destroy();
        // This one stays running and is added to AppHost.services so that stopServices stops it
        // afterwards.
        AppHost.services.add(Robolectric.buildService(MQTTService.class).create().startCommand(0, 1));
        // With the token restored, the running service must ask for its settings again, succeed
        // and deliver the publish below as one notification.
        PreferenceUtil.putString("token", token);
        publish("[" + place(1, "Melbourne CBD", "32", "99.6", "Moderate", "30", "Caution") + "]");
        NotificationManager notifications = (NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            assertTrue(runUntil(() -> shadowOf(notifications).size() == 1));
        } finally {
            AppHost.stopServices();
            publish("");
        }
    }

    @Test
    public void aHiddenPageShownAfterARefreshRedrawsItsMarkerFromTheNewList() {
        setPlaces(place(1, "Alpha", "32", "12", "Good", "20", "Safe"), place(2, "Beta", "32", "12", "Good", "20", "Safe"));
        launch(MainActivity.class);
        assertTrue(runUntil(() -> page(current, 1) != null && page(current, 1).findViewById(R.id.tv_pm_value) != null));
        // Only Beta's PM2.5 changes, to 99.6, while page 1 is off-screen; after the refresh and
        // setCurrentItem(1), its info window must show the new raw value.
        setPlaces(place(1, "Alpha", "32", "12", "Good", "20", "Safe"), place(2, "Beta", "32", "99.6", "Moderate", "20", "Safe"));
        current.sendBroadcast(new Intent(REFRESH));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) current.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99.6", ((TextView) page(current, 1).findViewById(R.id.tv_pm_value)).getText().toString());
    }

    @Test
    public void backOnlineDismissesTheDialogWithAToastAndReloadsThePlaces() {
        launch(SplashActivity.class);
        assertTrue(runUntil(() -> current instanceof MainActivity));
        // Three stale places overwrite the loaded list, so the reload on reconnect shows when the
        // first name reads "Melbourne CBD" again.
        setPlaces(place(1, "Stale", "32", "12", "Good", "20", "Safe"), place(2, "Stale", "32", "12", "Good", "20", "Safe"),
                place(3, "Stale", "32", "12", "Good", "20", "Safe"));
        ConnectivityManager connectivity = (ConnectivityManager) current.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored to bring the app back online.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With null network info, the CONNECTIVITY_ACTION broadcast makes the app treat itself as
        // offline and show its dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        current.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Coming back online must reload the places, dismiss the dialog, show a "Network
        // connected" toast and send REFRESH.
        assertTrue(runUntil(() -> "Melbourne CBD".equals(AirQualityApplication.mapplicationLists.get(0).getName())));
        assertFalse(dialog.isShowing());
        assertEquals("Network connected", ShadowToast.getTextOfLatestToast());
        assertTrue(runUntil(LiveUpdatesTest::refreshSent));
    }

    @Test
    public void offlineDialogOpensSettingsOrClosesTheScreen() {
        setPlaces(place(1, "Alpha", "32", "12", "Good", "20", "Safe"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cleared before launch, so the dialog must appear while MainActivity
        // starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity main = launch(MainActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button must start Settings.ACTION_SETTINGS and leave the screen open; the
        // positive button must then finish MainActivity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void errorScreenOpensMainActivityOnlyWithATokenAndPlaces() {
        // With an empty place list and no token stored in this test, "try again" must finish
        // ErrorActivity without starting any activity.
        setPlaces();
        Activity error = launch(ErrorActivity.class);
        error.findViewById(R.id.layout_try_again).performClick();
        assertTrue(error.isFinishing());
        assertNull(shadowOf(error).getNextStartedActivity());

        // A token and at least one place together let "try again" start MainActivity.
        PreferenceUtil.putString("token", "Bearer issued");
        setPlaces(place(1, "Alpha", "32", "12", "Good", "20", "Safe"));
        error = launch(ErrorActivity.class);
        error.findViewById(R.id.layout_try_again).performClick();
        assertTrue(error.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }
}
