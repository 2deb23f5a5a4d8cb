/*
 * Checks the splash screen's start-up against the API: on success it stores a token and a uuid,
 * loads three places and hands over to MainActivity, and a second launch keeps the same uuid. When
 * the API answers 401, withApi serves that reply for the block, and the splash must open
 * ErrorActivity and leave the token empty.
 */
package com.syrerix.air.quality.activity;

import static com.syrerix.air.quality.AppHost.current;
import static com.syrerix.air.quality.AppHost.launch;
import static com.syrerix.air.quality.AppHost.runUntil;
import static com.syrerix.air.quality.AppHost.withApi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.toolsUtil.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStoresTokenAndUuidLoadsThePlacesAndOpensMainActivity() {
        Activity splash = launch(SplashActivity.class);
        assertTrue(runUntil(() -> current instanceof MainActivity));
        assertTrue(splash.isFinishing());
        // The token is stored with its "Bearer " prefix followed by one word of letters, digits or
        // underscores.
        assertTrue(PreferenceUtil.getString("token").matches("Bearer \\w+"));
        assertEquals(3, AirQualityApplication.cityCount);
        assertEquals("Dandenong", AirQualityApplication.mapplicationLists.get(2).getName());

        // A second launch must reuse the stored uuid rather than write a new one.
        String uuid = PreferenceUtil.getString("uuid");
        launch(SplashActivity.class);
        assertTrue(runUntil(() -> current instanceof MainActivity));
        assertEquals(uuid, PreferenceUtil.getString("uuid"));
    }

    @Test
    public void refusedCredentialsOpenErrorActivity() throws IOException {
        withApi(exchange -> {
            // A length of -1 in sendResponseHeaders sends the 401 with no body, so the app sees
            // only the status.
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        }, () -> {
            Activity splash = launch(SplashActivity.class);
            assertTrue(runUntil(() -> current instanceof ErrorActivity));
            assertTrue(splash.isFinishing());
            // After the refusal the token reads back as empty, so nothing from the failed request
            // is kept.
            assertEquals("", PreferenceUtil.getString("token"));
        });
    }
}
