/*
 * Shows a try-again screen that either proceeds to MainActivity or simply closes. tryAgain runs on
 * a tap and also whenever BaseActivity reports a connection. It opens MainActivity only when a
 * non-empty token is stored in preferences and the shared city list is non-null and non-empty, and
 * this screen finishes in every case.
 */
package com.syrerix.air.quality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.toolsUtil.PreferenceUtil;

public class ErrorActivity extends BaseActivity {

    private LinearLayout mLayoutTry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        initView();
    }

    @Override
    void netWorkConnected() {
        tryAgain();
    }

    @Override
    void needRefresh() {

    }

    public void initView() {
        mLayoutTry = (LinearLayout) findViewById(R.id.layout_try_again);
        mLayoutTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryAgain();
            }
        });
    }

    public void tryAgain() {
        // The null check comes before isEmpty, so a list that was never loaded does not throw.
        if (!TextUtils.isEmpty(PreferenceUtil.getString("token")) && AirQualityApplication.mapplicationLists != null && !AirQualityApplication.mapplicationLists.isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
