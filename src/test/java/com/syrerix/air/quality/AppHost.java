package com.syrerix.air.quality;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.bean.ApplicationResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.BooleanSupplier;

/**
 * Plays the system for the app under Robolectric: runs the main looper, and builds each activity
 * and service that the app starts from its intent.
 */
public class AppHost {

    /** The activity started last. */
    public static Activity current;

    /** The services started, to stop at the end. */
    public static final List<ServiceController<?>> services = new ArrayList<>();

    public static Activity launch(Class<? extends Activity> activity) {
        current = Robolectric.buildActivity(activity).setup().get();
        return current;
    }

    /** Runs the app until done holds or 20 seconds pass; says whether it held. */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            startNext();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static void startNext() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        try {
            for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                current = Robolectric.buildActivity(type, intent).setup().get();
            }
            for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stopServices() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        services.clear();
    }

    /** Runs body with the app's web API answered by handler, on a free port of this machine. */
    public static void withApi(HttpHandler handler, Runnable body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        String host = System.getProperty("app.host");
        System.setProperty("app.host", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            body.run();
        } finally {
            System.setProperty("app.host", host);
            server.stop(0);
        }
    }

    /** A place in the JSON shape of the web API's /api/applications, near the stub's first. */
    public static String place(int id, String name, String weatherCode, String pm25, String pmStatus, String heatIndex, String heatStatus) {
        return "{'id':" + id + ",'name':'" + name + "','weather_code':'" + weatherCode + "','weather_desc':'Fair',"
                + "'latitude':'-37.81','longitude':'144.96','avg_data':[{'name':'pm25','value':'" + pm25 + "','status':'" + pmStatus + "'},"
                + "{'name':'heatIndex','value':'" + heatIndex + "','status':'" + heatStatus + "'},"
                + "{'name':'temperature','value':'21.5','status':'Normal'},{'name':'humidity','value':'40.4','status':'Normal'}],"
                + "'device_data':[{'name':'North','latitude':'-37.80','longitude':'144.96'},{'name':'South','latitude':'-37.82','longitude':'144.97'}]}";
    }

    /** Sets the app's place list, as the launcher does. */
    public static List<ApplicationResp> setPlaces(String... places) {
        AirQualityApplication.mapplicationLists = new Gson().fromJson("[" + String.join(",", places) + "]",
                new TypeToken<List<ApplicationResp>>() {
                }.getType());
        AirQualityApplication.cityCount = places.length;
        return AirQualityApplication.mapplicationLists;
    }

    /** The map of a map view, once the view hands it on. */
    public static GoogleMap map(View mapView) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) mapView).getMapAsync(googleMap -> map[0] = googleMap);
        runUntil(() -> map[0] != null);
        return map[0];
    }

    /** The view of MainActivity's page for a place. */
    public static View page(Activity main, int position) {
        return ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** Whether a page has its history: its progress bar has gone. */
    public static boolean loaded(View page) {
        return page != null && page.findViewById(R.id.fragment_loading).getVisibility() == View.GONE;
    }

    /** The texts a view shows, a line each; a horizontal row's on one line. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (!(view instanceof ViewGroup)) {
            return "";
        }
        ViewGroup group = (ViewGroup) view;
        boolean row = group instanceof LinearLayout && ((LinearLayout) group).getOrientation() == LinearLayout.HORIZONTAL;
        StringJoiner out = new StringJoiner(row ? " | " : "\n");
        for (int i = 0; i < group.getChildCount(); i++) {
            String text = text(group.getChildAt(i));
            if (!text.isEmpty()) {
                out.add(row ? text.replace('\n', ' ') : text);
            }
        }
        return out.toString();
    }
}
