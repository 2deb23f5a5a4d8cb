/*
 * Sets up process-wide state when the app starts: it keeps the application context and the
 * Firebase Analytics instance in static fields for global access, then starts MQTTService after a
 * delay. The static application list and city count are shared storage that both services
 * overwrite whenever fresh data arrives.
 */
package com.syrerix.air.quality.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.service.MQTTService;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

public class AirQualityApplication extends Application {

    /**
     * Null until onCreate runs, so getAppContext callers, such as RxSubscriber's default
     * constructors, must run after the application has started.
     */
    private static Context instance;
    private static FirebaseAnalytics mFirebaseAnalytics;
    public static List<ApplicationResp> mapplicationLists;
    public static int cityCount = 0;



    @Override
    public void onCreate() {
        super.onCreate();
        instance = getApplicationContext();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        startRefreshTask();
    }

    public static Context getAppContext() {
        return instance;
    }


    public void startRefreshTask() {

        // Start the MQTT service after a 20 second delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intentStart = new Intent(AirQualityApplication.this, MQTTService.class);
                startService(intentStart);
            }
        }, 20000);
    }

    public static FirebaseAnalytics getFirebaseAnalytics() {
        return mFirebaseAnalytics;
    }
}
