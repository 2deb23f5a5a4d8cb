package com.syrerix.air.quality;

import static com.syrerix.air.quality.AppHost.current;
import static com.syrerix.air.quality.AppHost.launch;
import static com.syrerix.air.quality.AppHost.loaded;
import static com.syrerix.air.quality.AppHost.page;
import static com.syrerix.air.quality.AppHost.runUntil;
import static com.syrerix.air.quality.AppHost.text;

import com.syrerix.air.quality.activity.ErrorActivity;
import com.syrerix.air.quality.activity.MainActivity;
import com.syrerix.air.quality.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: launches the app and prints MainActivity's first page once it has loaded, or
 * says that loading failed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        launch(SplashActivity.class);
        runUntil(() -> current instanceof ErrorActivity || current instanceof MainActivity && loaded(page(current, 0)));
        if (current instanceof MainActivity) {
            System.out.println("== MainActivity, page 0\n" + text(page(current, 0)));
        } else {
            System.out.println("== " + current.getClass().getSimpleName() + ": loading failed");
        }
    }
}
