/*
 * Shows one swipeable page per place, each built by MyFragment.newInstance from its index, and
 * opens on the page named by the int extra "p", or the first page when the extra is absent. The
 * page count comes from AirQualityApplication.cityCount, which SplashActivity sets from the place
 * list, so that list must be loaded before this activity starts. needRefresh redraws the pages
 * through the adapter, and netWorkConnected asks RefreshDataIntentService for fresh data.
 */
package com.syrerix.air.quality.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.service.RefreshDataIntentService;

/**
 * One MyFragment page per place, opening at the place of the int extra "p".
 */
public class MainActivity extends BaseActivity {

    private FragmentPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_city_list).setOnClickListener(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MyFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Read on each call rather than cached, so after cityCount changes,
                // notifyDataSetChanged in needRefresh lets the pager pick up the new count.
                return AirQualityApplication.cityCount;
            }
        };
        viewPager.setAdapter(mAdapter);
        // Comes after setAdapter because the pager limits the index to the adapter's count.
        viewPager.setCurrentItem(getIntent().getIntExtra("p", 0));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_city_list) {
            startActivity(new Intent(this, CityListActivity.class));
        }
    }

    @Override
    void needRefresh() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void netWorkConnected() {
        RefreshDataIntentService.startActionRefresh(this);
    }
}
