/*
 * Refreshes the shared application list over HTTP on request. startActionRefresh starts the
 * service with the refresh action; onHandleIntent, on the IntentService worker thread, runs the
 * request only for that action, and a successful response replaces the list and count held in
 * AirQualityApplication and sends the refresh broadcast.
 */
package com.syrerix.air.quality.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.http.RetrofitUtil;
import com.syrerix.air.quality.rx.RxSubscriber;
import com.syrerix.air.quality.toolsUtil.LogUtils;
import com.syrerix.air.quality.toolsUtil.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class RefreshDataIntentService extends IntentService {
    private static final String ACTION_REFRESH = "com.syrerix.air.quality.service.action.REFRESH";
    private static final String ACTION_BAZ = "com.syrerix.air.quality.service.action.BAZ";

    private static final String EXTRA_PARAM1 = "com.syrerix.air.quality.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.syrerix.air.quality.service.extra.PARAM2";


    public RefreshDataIntentService() {
        super("RefreshDataIntentService");
    }

    /**
     * Uses an explicit intent, so only this service receives it regardless of the action string.
     */
    public static void startActionRefresh(Context context) {
        Intent intent = new Intent(context, RefreshDataIntentService.class);
        intent.setAction(ACTION_REFRESH);
        context.startService(intent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or any other action is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_REFRESH.equals(action)) {
                LogUtils.i("refresh data", "运行中。。。");
                getApplicationList();
            }


        }
    }

    /**
     * 获取应用列表
     */
    public void getApplicationList() {

        Map<String, String> map = new HashMap<>();
        // The token is read from preferences at call time, so the most recently saved token is
        // sent on each refresh.
        map.put("Authorization", PreferenceUtil.getString("token"));
        map.put("X-Requested-With", "XMLHttpRequest");

        RetrofitUtil.getInstance().getApplicationList(map, new RxSubscriber<List<ApplicationResp>>() {
            @Override
            protected void _onNext(List<ApplicationResp> applicationLists) {

                // The list is replaced wholesale and cityCount follows its size, the same update
                // MQTTService makes when a message arrives.
                AirQualityApplication.mapplicationLists = applicationLists;
                AirQualityApplication.cityCount = applicationLists.size();

                sendBroadcast();

            }

            @Override
            protected void _onError(String error) {
                // Errors are only logged; the shared list keeps its previous contents.
                LogUtils.d("_onError", "applist Error: " + error.toString());
            }
        });

    }


    private void sendBroadcast() {

        LogUtils.i("refresh broadcast :", "send refresh msg");
        Intent intent = new Intent();
        intent.setAction(ACTION_REFRESH);
        // A broadcast, unlike startActionRefresh, reaches registered receivers and does not start
        // this service again.
        sendBroadcast(intent);
    }
}
