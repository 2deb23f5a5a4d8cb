package com.syrerix.air.quality;

import static com.syrerix.air.quality.AppHost.current;
import static com.syrerix.air.quality.AppHost.launch;
import static com.syrerix.air.quality.AppHost.loaded;
import static com.syrerix.air.quality.AppHost.page;
import static com.syrerix.air.quality.AppHost.runUntil;
import static com.syrerix.air.quality.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.syrerix.air.quality.activity.ErrorActivity;
import com.syrerix.air.quality.activity.MainActivity;
import com.syrerix.air.quality.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

/**
 * The README's start: launches the app and prints MainActivity's first page once it has loaded, or
 * says that loading failed. With -Dlisten=S it then moves the clock past 20 s, so that the MQTT
 * service starts, and for S seconds prints the page again after each update's notification.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        launch(SplashActivity.class);
        runUntil(() -> current instanceof ErrorActivity || current instanceof MainActivity && loaded(page(current, 0)));
        if (!(current instanceof MainActivity)) {
            System.out.println("== " + current.getClass().getSimpleName() + ": loading failed");
            return;
        }
        System.out.println("== MainActivity, page 0\n" + text(page(current, 0)));
        long end = System.currentTimeMillis() + 1000 * Long.getLong("listen", 0);
        if (end > System.currentTimeMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            ShadowNotificationManager notifications = shadowOf((NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE));
            System.out.println("== listening for MQTT updates");
            while (System.currentTimeMillis() < end) {
                int seen = notifications.size();
                if (runUntil(() -> notifications.size() > seen)) {
                    System.out.println("== notification: " + shadowOf(notifications.getAllNotifications().get(seen)).getContentText()
                            + "\n== MainActivity, page 0\n" + text(page(current, 0)));
                }
            }
            AppHost.stopServices();
        }
    }
}
