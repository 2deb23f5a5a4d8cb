/*
 * Starts the app with two chained web calls. The first fetches an OAuth token using the client id
 * and secret from string resources and stores it. The second fetches the place list with that
 * token and puts the list and its size into AirQualityApplication's static fields, which
 * MainActivity reads, before opening MainActivity. A failure of either call opens ErrorActivity
 * instead. Each outcome replaces this screen through open.
 */
package com.syrerix.air.quality.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.bean.GetTokenReq;
import com.syrerix.air.quality.bean.GetTokenResp;
import com.syrerix.air.quality.http.RetrofitUtil;
import com.syrerix.air.quality.rx.RxSubscriber;
import com.syrerix.air.quality.toolsUtil.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The launcher: gets a token and the place list, then opens MainActivity, or ErrorActivity when
 * either call fails.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MQTT client id, made once per install.
        if (TextUtils.isEmpty(PreferenceUtil.getString("uuid"))) {
            PreferenceUtil.putString("uuid", UUID.randomUUID().toString());
        }
        GetTokenReq request = new GetTokenReq(getString(R.string.client_id), getString(R.string.client_secret));
        RetrofitUtil.getInstance().getToken(request, new RxSubscriber<GetTokenResp>() {
            @Override
            protected void _onNext(GetTokenResp getTokenResp) {
                // Stored in header form: for example, token_type "Bearer" and access token "abc"
                // give "Bearer abc". Later calls can then send the value as Authorization
                // unchanged.
                PreferenceUtil.putString("token", getTokenResp.getToken_type() + " " + getTokenResp.getAccess_token());
                // Called only from here, so the list request always follows a stored token.
                getApplicationList();
            }

            @Override
            protected void _onError(String error) {
                open(ErrorActivity.class);
            }
        });
    }

    private void getApplicationList() {
        Map<String, String> map = new HashMap<>();
        // Read back from preferences. The token is already there, because apply updates the
        // in-memory preferences at once.
        map.put("Authorization", PreferenceUtil.getString("token"));
        map.put("X-Requested-With", "XMLHttpRequest");
        RetrofitUtil.getInstance().getApplicationList(map, new RxSubscriber<List<ApplicationResp>>() {
            @Override
            protected void _onNext(List<ApplicationResp> applicationLists) {
                AirQualityApplication.mapplicationLists = applicationLists;
                // cityCount is MainActivity's page count, so it must equal the size of the list
                // stored on the line above.
                AirQualityApplication.cityCount = applicationLists.size();
                open(MainActivity.class);
            }

            @Override
            protected void _onError(String error) {
                open(ErrorActivity.class);
            }
        });
    }

    private void open(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
        // finish removes this screen, so Back does not return to it.
        finish();
    }
}
