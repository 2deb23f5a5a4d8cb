/*
 * Shows one city's air quality page, reading the city at index mPos of
 * AirQualityApplication.mapplicationLists for its header, weather icon and summary values, and
 * fetching daily and then weekly PM2.5 and heat-index history from the server. The four history
 * lists start as placeholder rows, and each response refills them in place so the bound adapters
 * keep the same list instances. setAvgData fills both the summary views and mapData, and
 * showMapInfo turns mapData into a single fixed map marker, so the marker only shows what mapData
 * held when showMapInfo last ran. A refresh broadcast sets isNeedRefresh. The page reloads at once
 * if the fragment is the visible page, and otherwise on the next setUserVisibleHint call. The
 * MapView and the broadcast receiver are tied to the fragment lifecycle by hand, so their calls
 * must stay paired with the matching callbacks.
 */
package com.syrerix.air.quality.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.bean.DailyResp;
import com.syrerix.air.quality.bean.ShowMapData;
import com.syrerix.air.quality.bean.WeeklyResp;
import com.syrerix.air.quality.http.RetrofitUtil;
import com.syrerix.air.quality.rx.RxSubscriber;
import com.syrerix.air.quality.toolsUtil.LogUtils;
import com.syrerix.air.quality.toolsUtil.PreferenceUtil;
import com.syrerix.air.quality.widget.HorizontalListView;
import com.syrerix.air.quality.widget.HorizontalListViewAdapter1;
import com.syrerix.air.quality.widget.HorizontalListViewAdapter2;
import com.syrerix.air.quality.widget.HorizontalListViewAdapter3;
import com.syrerix.air.quality.widget.HorizontalListViewAdapter4;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Server-side city id read from the arguments in onCreate. getDaily and getWeekly use it as
     * the request path id, and getDaily always chains to getWeekly with this field.
     */
    int mCityId = 0;
    /**
     * Index into AirQualityApplication.mapplicationLists. Every cached read in this class (name,
     * weather, averages, devices, coordinates) goes through this index, so the global list must
     * keep the same order for as long as the fragment lives.
     */
    int mPos = 0;
    private String TAG = MyFragment.class.getSimpleName();
    TextView city_tv;
    LinearLayout lina, linb;
    RelativeLayout pmreadingly, headindexreadingly;
    ImageView pminfoclose_iv, heatinfoclose_iv;
    ImageView weathericon_iv;
    ImageView pmreadingbtn_ib, heatindexreadingbtn_ib;
    TextView weatherinfo_Tv;
    TextView temperature_tv;
    TextView humidity_tv;
    TextView pmvalue_tv;
    TextView heatindexvalue_tv;
    TextView pmstauts_tv;
    TextView heatindexstauts_tv;
    HorizontalListView mHorizontalListView;
    HorizontalListView mHorizontalListView2;
    HorizontalListView mHorizontalListView3;
    HorizontalListView mHorizontalListView4;
    private TextView highest, lowest, highestx, lowestx, highesta, lowesta, highestxa, lowestxa;
    HorizontalListViewAdapter1 mAdapter;
    HorizontalListViewAdapter2 mAdapter2;
    HorizontalListViewAdapter3 mAdapter3;
    HorizontalListViewAdapter4 mAdapter4;
    TextView tva, tvb;

    /**
     * These four lists are the exact instances handed to the adapters in onActivityCreated. The
     * response handlers clear and addAll into them instead of replacing the reference, so the
     * adapters never need a new list.
     */
    private List<DailyResp.Pm25Bean.DataBeanXXX> dailyPm25List;
    private List<DailyResp.HeatindexBean.DataBeanXX> dailyHeatIndexList;
    private List<WeeklyResp.Pm25Bean.DataBeanXX> weeklyPm25List;
    private List<WeeklyResp.HeatindexBean.DataBeanX> weeklyHeatIndexList;
    List<ApplicationResp> mcityList;
    private ProgressBar mProgressBar;
    private List<ApplicationResp.DeviceDataBean> listDeviceData;
    /**
     * Filled by setAvgData with colour resource ids and display values, then read by showMapInfo
     * for the marker title and snippet and handed to CustomInfoWindowAdapter.
     */
    private ShowMapData mapData;
    RadioButton btn_toggle_left;
    RadioButton btn_toggle_center;
    private MapView mMapView;
    private GoogleMap googleMap;
    /**
     * Set by RefreshBroadCast when a refresh arrives. Cleared after the reload runs in the
     * receiver or in setUserVisibleHint, and also by unRegisterReceiver.
     */
    private boolean isNeedRefresh;

    /**
     * Builds the fragment for page pos and stores both pos and the city id taken from the global
     * list at that index. pos must be a valid index, or List.get throws IndexOutOfBoundsException
     * before the fragment exists.
     */
    public static MyFragment newInstance(int pos) {
        MyFragment contentFragment = new MyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        bundle.putInt("cityID", AirQualityApplication.mapplicationLists.get(pos).getId());
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    /**
     * Inflates the page, binds every view, shows "-" in all history labels until data arrives,
     * wires the click listeners, and starts the map. It does no data loading of its own;
     * onActivityCreated starts that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.airquality_main, container, false);
        city_tv = (TextView) view.findViewById(R.id.city);
        mProgressBar = (ProgressBar) view.findViewById(R.id.fragment_loading);
        pmreadingly = (RelativeLayout) view.findViewById(R.id.pmreadingly);
        headindexreadingly = (RelativeLayout) view.findViewById(R.id.headindexreadingly);
        weathericon_iv = (ImageView) view.findViewById(R.id.weathericon);
        weatherinfo_Tv = (TextView) view.findViewById(R.id.weatherinfo);
        temperature_tv = (TextView) view.findViewById(R.id.temperature);
        humidity_tv = (TextView) view.findViewById(R.id.humidity);
        pmvalue_tv = (TextView) view.findViewById(R.id.pmvalue);
        heatindexvalue_tv = (TextView) view.findViewById(R.id.heatindexvalue);

        pmreadingbtn_ib = (ImageView) view.findViewById(R.id.pmreadingbtn);
        heatindexreadingbtn_ib = (ImageView) view.findViewById(R.id.heatindexreadingbtn);
        pmreadingbtn_ib.setOnClickListener(this);
        heatindexreadingbtn_ib.setOnClickListener(this);

        pmstauts_tv = (TextView) view.findViewById(R.id.pmstauts);
        heatindexstauts_tv = (TextView) view.findViewById(R.id.heatindexstauts);
        mHorizontalListView = (HorizontalListView) view.findViewById(R.id.list1);
        mHorizontalListView2 = (HorizontalListView) view.findViewById(R.id.list2);
        highest = (TextView) view.findViewById(R.id.highest);
        lowest = (TextView) view.findViewById(R.id.lowest);
        highestx = (TextView) view.findViewById(R.id.highest1);
        lowestx = (TextView) view.findViewById(R.id.lowest1);
        highesta = (TextView) view.findViewById(R.id.highesta);
        lowesta = (TextView) view.findViewById(R.id.lowesta);
        highestxa = (TextView) view.findViewById(R.id.highest1a);
        lowestxa = (TextView) view.findViewById(R.id.lowest1a);
        mHorizontalListView3 = (HorizontalListView) view.findViewById(R.id.list1a);
        mHorizontalListView4 = (HorizontalListView) view.findViewById(R.id.list2a);

        btn_toggle_left = (RadioButton) view.findViewById(R.id.btn_toggle_left);
        btn_toggle_center = (RadioButton) view.findViewById(R.id.btn_toggle_center);
        tva = (TextView) view.findViewById(R.id.tva);
        tvb = (TextView) view.findViewById(R.id.tvb);
        tva.setText("-");
        tvb.setText("-");
        highesta.setText("-");
        lowesta.setText("-");
        highestxa.setText("-");
        lowestxa.setText("-");
        highest.setText("-");
        lowest.setText("-");
        highestx.setText("-");
        lowestx.setText("-");
        lina = (LinearLayout) view.findViewById(R.id.lina);
        linb = (LinearLayout) view.findViewById(R.id.linb);
        btn_toggle_left.setOnClickListener(this);
        btn_toggle_center.setOnClickListener(this);
        pminfoclose_iv = (ImageView) view.findViewById(R.id.pminfoclose);
        heatinfoclose_iv = (ImageView) view.findViewById(R.id.heatinfoclose);
        pminfoclose_iv.setOnClickListener(this);
        heatinfoclose_iv.setOnClickListener(this);
        // Device list for this city, read once per view creation. The full-map button passes this
        // reference to MapsActivity.
        listDeviceData = AirQualityApplication.mapplicationLists.get(mPos).getDevice_data();

        //google map
        mBtnMapInFull = (TextView) view.findViewById(R.id.tv_view_in_full);
        mBtnMapInFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bun = new Bundle();
                bun.putString("Category", "map");
                bun.putString("Action", "view in full");
                // The event name is "Location " plus the current city label, so its value depends
                // on whether getApplicationDetailById has already filled city_tv.
                AirQualityApplication.getFirebaseAnalytics().logEvent("Location " + city_tv.getText().toString(), bun);
                Intent intent = new Intent();
                intent.setClass(getActivity(), MapsActivity.class);
                // The cast to Serializable succeeds only if the list object returned by
                // getDevice_data implements Serializable at runtime; otherwise it throws
                // ClassCastException when the button is tapped.
                intent.putExtra("listDevice", (Serializable) listDeviceData);
                // The position is put as a String ("" + mPos), so the receiving activity has to
                // read it with getStringExtra, not getIntExtra.
                intent.putExtra("position", "" + mPos);
                startActivity(intent);
            }
        });

        mMapView = (MapView) view.findViewById(R.id.mapView);
        // The MapView gets its lifecycle forwarded by hand: onCreate here, onDestroy in
        // onDestroyView, and onResume, onPause and onLowMemory in the matching fragment callbacks.
        // Each forwarding call has to stay paired with its callback.
        mMapView.onCreate(savedInstanceState);

        // Any exception from MapsInitializer is only printed. The Play services check below
        // decides whether the map is requested at all.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When Play services is not available, an error dialog with request code 0 is shown and
        // getMapAsync is never called. onMapReady then never runs and googleMap stays null, which
        // is why both refresh paths check googleMap for null before redrawing.
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (errorCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), 0).show();
        } else {
            mMapView.getMapAsync(this);
        }

        LogUtils.i("fragment lifecycle:", "onCreateView" + mPos);
        return view;
    }

    /**
     * Seeds the four history lists with placeholder rows: 24 for each daily list and 7 for each
     * weekly list. The horizontal lists therefore show "-" cells before any response, then binds
     * each list to its adapter and starts the loading chain.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dailyPm25List = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            DailyResp.Pm25Bean.DataBeanXXX mdata1 = new DailyResp.Pm25Bean.DataBeanXXX();
            mdata1.setTime("-");
            mdata1.setAverage("-");
            dailyPm25List.add(mdata1);
        }
        // The adapters get the application context rather than the activity, so they do not hold a
        // reference to the activity.
        mAdapter = new HorizontalListViewAdapter1(AirQualityApplication.getAppContext(), dailyPm25List);

        mHorizontalListView.setAdapter(mAdapter);

        dailyHeatIndexList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            DailyResp.HeatindexBean.DataBeanXX mdata2 = new DailyResp.HeatindexBean.DataBeanXX();
            mdata2.setTime("-");
            mdata2.setAverage("-");
            dailyHeatIndexList.add(mdata2);
        }
        mAdapter2 = new HorizontalListViewAdapter2(AirQualityApplication.getAppContext(), dailyHeatIndexList);

        mHorizontalListView2.setAdapter(mAdapter2);

        weeklyPm25List = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WeeklyResp.Pm25Bean.DataBeanXX mdata3 = new WeeklyResp.Pm25Bean.DataBeanXX();
            mdata3.setTime("-");
            mdata3.setHighest("-");
            mdata3.setLowest("-");
            weeklyPm25List.add(mdata3);
        }
        mAdapter3 = new HorizontalListViewAdapter3(AirQualityApplication.getAppContext(), weeklyPm25List);
        mHorizontalListView3.setAdapter(mAdapter3);

        weeklyHeatIndexList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WeeklyResp.HeatindexBean.DataBeanX mdata4 = new WeeklyResp.HeatindexBean.DataBeanX();
            mdata4.setTime("-");
            mdata4.setHighest("-");
            mdata4.setLowest("-");
            weeklyHeatIndexList.add(mdata4);
        }
        mAdapter4 = new HorizontalListViewAdapter4(AirQualityApplication.getAppContext(), weeklyHeatIndexList);
        mHorizontalListView4.setAdapter(mAdapter4);
        // Loading runs in a chain. The task fills the summary from the cached list on the main
        // thread, then onPostExecute starts getDaily, and a successful daily response starts
        // getWeekly. The progress bar is hidden only when the weekly response arrives or when
        // either request fails.
        GetDataTask task = new GetDataTask();
        // The mPos argument is passed to execute but doInBackground ignores it. onPreExecute and
        // onPostExecute read the fields directly.
        task.execute(mPos);

    }

    /**
     * Reads pos and cityID from the arguments, so getArguments() must be non-null, which holds
     * when the fragment comes from newInstance. It creates an empty mapData and registers the
     * refresh receiver, which stays registered until onDestroy calls unRegisterReceiver.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPos = getArguments().getInt("pos");
        mCityId = getArguments().getInt("cityID");
        LogUtils.i("fragment lifecycle:", "onCreate" + mPos);
        mapData = new ShowMapData();
        RegisterBroadCast();
    }

    private RefreshBroadCast mReceiver = null;

    /**
     * Creates the receiver once and registers it on the hosting activity for the single REFRESH
     * action. The same mReceiver instance is what unRegisterReceiver later removes.
     */
    private void RegisterBroadCast() {
        LogUtils.i("refresh register broadcast " + mPos);
        if (mReceiver == null) {
            mReceiver = new RefreshBroadCast();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.syrerix.air.quality.service.action.REFRESH");
        getActivity().registerReceiver(mReceiver, intentFilter);

    }

    /**
     * Second stage of the loading chain, requested only from getDaily's success handler. On
     * success it fills the weekly PM2.5 and heat-index highs and lows, the date-range label tvb,
     * and the two weekly lists, then hides the progress bar.
     */
    public void getWeekly(int id) {
        Map<String, String> map = new HashMap<>();
        // Both requests send the same two headers: the token stored in preferences as
        // Authorization, and the X-Requested-With marker.
        map.put("Authorization", PreferenceUtil.getString("token"));
        map.put("X-Requested-With", "XMLHttpRequest");
        String date_range_weekly = "weekly";
        RetrofitUtil.getInstance().getWeekly(map, id, date_range_weekly, new RxSubscriber<WeeklyResp>() {
            @Override
            protected void _onNext(WeeklyResp weeklyResp) {
                String pm25Highest = weeklyResp.getPm25().getHighest();
                String pm25Lowest = weeklyResp.getPm25().getLowest();
                if (TextUtils.isEmpty(pm25Highest)) {
                    highesta.setText("-");
                } else {
                    // The label shows the rounded value, but the colour below is chosen from the
                    // unrounded one. For example, "55.4" displays 55 but falls in the second band
                    // because 55.4 > 55. A non-empty value that is not numeric makes
                    // Double.valueOf throw NumberFormatException inside _onNext.
                    highesta.setText(String.valueOf(Math.round(Double.valueOf(pm25Highest))));
                    // PM2.5 colour bands: up to 55 is green, above 55 up to 150 is yellow, above
                    // 150 up to 250 is orange, and above 250 is red. For example, 120 is yellow.
                    double highestValue = Double.valueOf(pm25Highest);
                    if (highestValue <= 55) {
                        highesta.setTextColor(Color.parseColor("#7ED321"));
                    } else if (highestValue > 55 && highestValue <= 150) {
                        highesta.setTextColor(Color.parseColor("#FCEA00"));
                    } else if (highestValue > 150 && highestValue <= 250) {
                        highesta.setTextColor(Color.parseColor("#F5A623"));
                    } else {
                        highesta.setTextColor(Color.parseColor("#D0021B"));
                    }
                }

                if (TextUtils.isEmpty(pm25Lowest)) {
                    lowesta.setText("-");
                } else {
                    lowesta.setText(String.valueOf(Math.round(Double.valueOf(pm25Lowest))));
                    double lowestValue = Double.valueOf(pm25Lowest);
                    if (lowestValue <= 55) {
                        lowesta.setTextColor(Color.parseColor("#7ED321"));
                    } else if (lowestValue > 55 && lowestValue <= 150) {
                        lowesta.setTextColor(Color.parseColor("#FCEA00"));
                    } else if (lowestValue > 150 && lowestValue <= 250) {
                        lowesta.setTextColor(Color.parseColor("#F5A623"));
                    } else {
                        lowesta.setTextColor(Color.parseColor("#D0021B"));
                    }
                }
                // Holds the formatted start date so the end-date branch below can build "start -
                // end". If the first entry has no time or fails to parse, it stays "", and tvb
                // then reads " - " followed by the end date.
                String dateString = "";

                List<WeeklyResp.Pm25Bean.DataBeanXX> pm25Data = weeklyResp.getPm25().getData();
                if (pm25Data == null)
                    pm25Data = new ArrayList<WeeklyResp.Pm25Bean.DataBeanXX>();
                // A null data list is swapped for an empty one, so the first and last entries read
                // as "" and the label branches take their empty paths instead of throwing.
                String time = pm25Data.isEmpty() ? "" : pm25Data.get(0).getTime();
                if (TextUtils.isEmpty(time)) {
                    tvb.setText("");
                } else {
                    try {
                        // Only the text before the first space is parsed as yyyy-MM-dd.
                        // stringToDate turns it into a Date, dateToLong into milliseconds, and
                        // DateFormat.format accepts that Number and prints English month and day,
                        // such as "Mar 1".
                        String[] temp = time.split(" ");
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM d", Locale.ENGLISH);

                        dateString = formatter.format(dateToLong(stringToDate(temp[0], "yyyy-MM-dd")));
                    } catch (Exception e) {
                        tvb.setText("");
                    }
                }

                // The range end comes from the last entry in list order, and the start from the
                // first.
                String time1 = pm25Data.isEmpty() ? "" : pm25Data.get(pm25Data.size() - 1).getTime();
                if (TextUtils.isEmpty(time1)) {
                    tvb.setText("");
                } else {
                    try {
                        String[] temp = time1.split(" ");

                        SimpleDateFormat formatter = new SimpleDateFormat("MMM d", Locale.ENGLISH);
                        String dateString2 = formatter.format(dateToLong(stringToDate(temp[0], "yyyy-MM-dd")));
                        tvb.setText(dateString + " - " + dateString2);
                    } catch (Exception e) {
                        tvb.setText("");
                    }
                }
                // Rows are replaced only when the response has at least one entry. An empty or
                // missing data list leaves the earlier rows (placeholders or the last response) on
                // screen.
                if (pm25Data.size() > 0) {
                    weeklyPm25List.clear();
                    weeklyPm25List.addAll(pm25Data);
                }
                mAdapter3.setData(weeklyPm25List);
                mAdapter3.notifyDataSetChanged();

                // Heat-index values use five bands with inclusive lower bounds: below 27, 27 to
                // under 32, 32 to under 41, 41 to under 54, and 54 or more. For example, exactly
                // 32 takes the third band. The shown value is rounded and suffixed with "°".
                String heatIndexHighest = weeklyResp.getHeatindex().getHighest();
                String heatIndexLowest = weeklyResp.getHeatindex().getLowest();
                if (TextUtils.isEmpty(heatIndexHighest)) {
                    highestxa.setText("-");
                } else {
                    highestxa.setText(String.valueOf(Math.round(Double.valueOf(heatIndexHighest))) + "°");
                    double heatIndexHighestValue = Double.valueOf(heatIndexHighest);
                    if (heatIndexHighestValue < 27) {
                        highestxa.setTextColor(Color.parseColor("#7ED320"));
                    } else if (heatIndexHighestValue >= 27 && heatIndexHighestValue < 32) {
                        highestxa.setTextColor(Color.parseColor("#fdeb00"));
                    } else if (heatIndexHighestValue >= 32 && heatIndexHighestValue < 41) {
                        highestxa.setTextColor(Color.parseColor("#f5c922"));
                    } else if (heatIndexHighestValue >= 41 && heatIndexHighestValue < 54) {
                        highestxa.setTextColor(Color.parseColor("#f5a722"));
                    } else if (heatIndexHighestValue >= 54) {
                        highestxa.setTextColor(Color.parseColor("#d1021a"));
                    }
                }

                if (TextUtils.isEmpty(heatIndexLowest)) {
                    lowestxa.setText("-");
                } else {
                    lowestxa.setText(String.valueOf(Math.round(Double.valueOf(heatIndexLowest))) + "°");
                    double heatIndexLowestValue = Double.valueOf(heatIndexLowest);
                    if (heatIndexLowestValue < 27) {
                        lowestxa.setTextColor(Color.parseColor("#7ED320"));
                    } else if (heatIndexLowestValue >= 27 && heatIndexLowestValue < 32) {
                        lowestxa.setTextColor(Color.parseColor("#fdeb00"));
                    } else if (heatIndexLowestValue >= 32 && heatIndexLowestValue < 41) {
                        lowestxa.setTextColor(Color.parseColor("#f5c922"));
                    } else if (heatIndexLowestValue >= 41 && heatIndexLowestValue < 54) {
                        lowestxa.setTextColor(Color.parseColor("#f5a722"));
                    } else if (heatIndexLowestValue >= 54) {
                        lowestxa.setTextColor(Color.parseColor("#d1021a"));
                    }
                }

                // Same rule as the PM2.5 list: a null list becomes empty, and an empty list keeps
                // the previous rows.
                List<WeeklyResp.HeatindexBean.DataBeanX> heatIndexData = weeklyResp.getHeatindex().getData();
                if (heatIndexData == null)
                    heatIndexData = new ArrayList<WeeklyResp.HeatindexBean.DataBeanX>();
                if (heatIndexData.size() > 0) {
                    weeklyHeatIndexList.clear();
                    weeklyHeatIndexList.addAll(heatIndexData);
                }
                mAdapter4.setData(weeklyHeatIndexList);
                mAdapter4.notifyDataSetChanged();
                // The weekly success handler is one of only three places that hide the progress
                // bar; the other two are the error handlers of both requests.
                mProgressBar.setVisibility(View.GONE);

            }

            @Override
            protected void _onError(String error) {
                // On failure only the progress bar is hidden. Every view keeps whatever it showed
                // before, and no retry is made.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * First stage of the loading chain. On success it fills the daily PM2.5 and heat-index highs
     * and lows, the "Today, " date label tva and the two daily lists, then requests the weekly
     * data using mCityId, whatever id was passed in.
     */
    public void getDaily(int id) {
        Map<String, String> map = new HashMap<>();
        map.put("Authorization", PreferenceUtil.getString("token"));
        map.put("X-Requested-With", "XMLHttpRequest");
        String date_range_daily = "daily";
        RetrofitUtil.getInstance().getDaily(map, id, date_range_daily, new RxSubscriber<DailyResp>() {
            @Override
            protected void _onNext(DailyResp dailyResp) {
                String pm25Highest = dailyResp.getPm25().getHighest();
                String pm25Lowest = dailyResp.getPm25().getLowest();
                if (TextUtils.isEmpty(pm25Highest)) {
                    highest.setText("-");
                } else {
                    // Same display rule as the weekly handler: rounded text, with the colour
                    // chosen from the unrounded value under the PM2.5 band limits 55, 150 and 250.
                    highest.setText(String.valueOf(Math.round(Double.valueOf(pm25Highest))));
                    double highestValue = Double.valueOf(pm25Highest);
                    if (highestValue <= 55) {
                        highest.setTextColor(Color.parseColor("#7ED321"));
                    } else if (highestValue > 55 && highestValue <= 150) {
                        highest.setTextColor(Color.parseColor("#FCEA00"));
                    } else if (highestValue > 150 && highestValue <= 250) {
                        highest.setTextColor(Color.parseColor("#F5A623"));
                    } else {
                        highest.setTextColor(Color.parseColor("#D0021B"));
                    }
                }

                if (TextUtils.isEmpty(pm25Lowest)) {
                    lowest.setText("-");
                } else {
                    lowest.setText(String.valueOf(Math.round(Double.valueOf(pm25Lowest))));
                    double lowestValue = Double.valueOf(pm25Lowest);
                    if (lowestValue <= 55) {
                        lowest.setTextColor(Color.parseColor("#7ED321"));
                    } else if (lowestValue > 55 && lowestValue <= 150) {
                        lowest.setTextColor(Color.parseColor("#FCEA00"));
                    } else if (lowestValue > 150 && lowestValue <= 250) {
                        lowest.setTextColor(Color.parseColor("#F5A623"));
                    } else {
                        lowest.setTextColor(Color.parseColor("#D0021B"));
                    }
                }

                List<DailyResp.Pm25Bean.DataBeanXXX> pm25Data = dailyResp.getPm25().getData();
                if (pm25Data == null)
                    pm25Data = new ArrayList<DailyResp.Pm25Bean.DataBeanXXX>();
                // tva shows "-" when there is no first time, "Today, " plus the formatted date of
                // the first entry on success, and "" when parsing fails.
                String time = pm25Data.isEmpty() ? "" : pm25Data.get(0).getTime();
                if (TextUtils.isEmpty(time)) {
                    tva.setText("-");
                } else {
                    try {
                        String[] temp = time.split(" ");
                        SimpleDateFormat formatter = new SimpleDateFormat("MMM d", Locale.ENGLISH);
                        String dateString = formatter.format(dateToLong(stringToDate(temp[0], "yyyy-MM-dd")));
                        tva.setText("Today, " + dateString);
                    } catch (Exception e) {
                        tva.setText("");
                    }
                }
                // Daily rows are replaced only for a non-empty response, so the 24 placeholders
                // stay until real data arrives.
                if (pm25Data.size() > 0) {
                    dailyPm25List.clear();
                    dailyPm25List.addAll(pm25Data);
                }
                mAdapter.setData(dailyPm25List);
                mAdapter.notifyDataSetChanged();
                String heatIndexHighest = dailyResp.getHeatindex().getHighest();
                String heatIndexLowest = dailyResp.getHeatindex().getLowest();

                // Heat-index highs and lows use the same five bands (27, 32, 41, 54) and "°"
                // suffix as the weekly handler.
                if (TextUtils.isEmpty(heatIndexHighest)) {
                    highestx.setText("-");
                } else {
                    highestx.setText(String.valueOf(Math.round(Double.valueOf(heatIndexHighest))) + "°");
                    double heatIndexHighestValue = Double.valueOf(heatIndexHighest);
                    if (heatIndexHighestValue < 27) {
                        highestx.setTextColor(Color.parseColor("#7ED320"));
                    } else if (heatIndexHighestValue >= 27 && heatIndexHighestValue < 32) {
                        highestx.setTextColor(Color.parseColor("#fdeb00"));
                    } else if (heatIndexHighestValue >= 32 && heatIndexHighestValue < 41) {
                        highestx.setTextColor(Color.parseColor("#f5c922"));
                    } else if (heatIndexHighestValue >= 41 && heatIndexHighestValue < 54) {
                        highestx.setTextColor(Color.parseColor("#f5a722"));
                    } else if (heatIndexHighestValue >= 54) {
                        highestx.setTextColor(Color.parseColor("#d1021a"));
                    }
                }
                if (TextUtils.isEmpty(heatIndexLowest)) {
                    lowestx.setText("-");
                } else {
                    lowestx.setText(String.valueOf(Math.round(Double.valueOf(heatIndexLowest))) + "°");
                    double heatIndexLowestValue = Double.valueOf(heatIndexLowest);
                    if (heatIndexLowestValue < 27) {
                        lowestx.setTextColor(Color.parseColor("#7ED320"));
                    } else if (heatIndexLowestValue >= 27 && heatIndexLowestValue < 32) {
                        lowestx.setTextColor(Color.parseColor("#fdeb00"));
                    } else if (heatIndexLowestValue >= 32 && heatIndexLowestValue < 41) {
                        lowestx.setTextColor(Color.parseColor("#f5c922"));
                    } else if (heatIndexLowestValue >= 41 && heatIndexLowestValue < 54) {
                        lowestx.setTextColor(Color.parseColor("#f5a722"));
                    } else if (heatIndexLowestValue >= 54) {
                        lowestx.setTextColor(Color.parseColor("#d1021a"));
                    }
                }

                List<DailyResp.HeatindexBean.DataBeanXX> heatIndexData = dailyResp.getHeatindex().getData();
                if (heatIndexData == null)
                    heatIndexData = new ArrayList<DailyResp.HeatindexBean.DataBeanXX>();

                if (heatIndexData.size() > 0) {
                    dailyHeatIndexList.clear();
                    dailyHeatIndexList.addAll(heatIndexData);
                }
                mAdapter2.setData(dailyHeatIndexList);
                mAdapter2.notifyDataSetChanged();
                // The weekly request starts only after a successful daily response. A daily error
                // stops the chain, so the weekly views keep their earlier values.
                getWeekly(mCityId);
            }

            @Override
            protected void _onError(String error) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills the city name, weather text and weather icon from the cached entry at mpos, then calls
     * setAvgData, which reads its entry at mPos rather than at mpos. Integer.parseInt throws
     * NumberFormatException if the weather code is null or not an integer.
     */
    public void getApplicationDetailById(int mpos) {
        LogUtils.d(TAG, mpos + ",");
        LogUtils.d(TAG, AirQualityApplication.mapplicationLists.get(mpos).getName() + ",");
        LogUtils.d(TAG, AirQualityApplication.mapplicationLists.get(mpos).getWeather_desc() + ",");
        city_tv.setText(AirQualityApplication.mapplicationLists.get(mpos).getName());
        weatherinfo_Tv.setText(AirQualityApplication.mapplicationLists.get(mpos).getWeather_desc());
        setWeatherIcon(Integer.parseInt(AirQualityApplication.mapplicationLists.get(mpos).getWeather_code()));
        setAvgData();
    }

    /**
     * Maps codes 0 to 47 and 3200 to icons, with several codes sharing one icon (for example 6 and
     * 7, 8 and 9, 11 and 12, 38 and 39). Any other code hits default and leaves the previously
     * shown icon in place.
     */
    private void setWeatherIcon(int code) {
        switch (code) {
            case 0:
                weathericon_iv.setImageResource(R.mipmap.tornado);
                break;
            case 1:
                weathericon_iv.setImageResource(R.mipmap.tropicalstorm);
                break;
            case 2:
                weathericon_iv.setImageResource(R.mipmap.hurricane);
                break;
            case 3:
                weathericon_iv.setImageResource(R.mipmap.severethunderstorm);
                break;
            case 4:
                weathericon_iv.setImageResource(R.mipmap.thunderstorm);
                break;
            case 5:
                weathericon_iv.setImageResource(R.mipmap.mixrainandsnow);
                break;
            case 6:
                weathericon_iv.setImageResource(R.mipmap.mixsnowandsleet);
                break;
            case 7:
                weathericon_iv.setImageResource(R.mipmap.mixsnowandsleet);
                break;
            case 8:
                weathericon_iv.setImageResource(R.mipmap.freezingdrizzle);
                break;
            case 9:
                weathericon_iv.setImageResource(R.mipmap.freezingdrizzle);
                break;
            case 10:
                weathericon_iv.setImageResource(R.mipmap.freezingrain);
                break;
            case 11:
                weathericon_iv.setImageResource(R.mipmap.showers);
                break;
            case 12:
                weathericon_iv.setImageResource(R.mipmap.showers);
                break;
            case 13:
                weathericon_iv.setImageResource(R.mipmap.severethunderstorm);
                break;
            case 14:
                weathericon_iv.setImageResource(R.mipmap.lightsnowshowers);
                break;
            case 15:
                weathericon_iv.setImageResource(R.mipmap.blowingsnow);
                break;
            case 16:
                weathericon_iv.setImageResource(R.mipmap.snow);
                break;
            case 17:
                weathericon_iv.setImageResource(R.mipmap.hail);
                break;
            case 18:
                weathericon_iv.setImageResource(R.mipmap.sleet);
                break;
            case 19:
                weathericon_iv.setImageResource(R.mipmap.dust);
                break;
            case 20:
                weathericon_iv.setImageResource(R.mipmap.foggy);
                break;
            case 21:
                weathericon_iv.setImageResource(R.mipmap.haze);
                break;
            case 22:
                weathericon_iv.setImageResource(R.mipmap.smoky);
                break;
            case 23:
                weathericon_iv.setImageResource(R.mipmap.blustery);
                break;
            case 24:
                weathericon_iv.setImageResource(R.mipmap.windy);
                break;
            case 25:
                weathericon_iv.setImageResource(R.mipmap.cold);
                break;
            case 26:
                weathericon_iv.setImageResource(R.mipmap.cloudy);
                break;
            case 27:
                weathericon_iv.setImageResource(R.mipmap.mostlycloudynight);
                break;
            case 28:
                weathericon_iv.setImageResource(R.mipmap.mostlycloudyday);
                break;
            case 29:
                weathericon_iv.setImageResource(R.mipmap.partlycloudynight);
                break;
            case 30:
                weathericon_iv.setImageResource(R.mipmap.partlycloudyday);
                break;
            case 31:
                weathericon_iv.setImageResource(R.mipmap.clearnight);
                break;
            case 32:
                weathericon_iv.setImageResource(R.mipmap.sunny);
                break;
            case 33:
                weathericon_iv.setImageResource(R.mipmap.fairnight);
                break;
            case 34:
                weathericon_iv.setImageResource(R.mipmap.fairday);
                break;
            case 35:
                weathericon_iv.setImageResource(R.mipmap.mixrainandhail);
                break;
            case 36:
                weathericon_iv.setImageResource(R.mipmap.hot);
                break;
            case 37:
                weathericon_iv.setImageResource(R.mipmap.isolatedthunderstorms);
                break;
            case 38:
                weathericon_iv.setImageResource(R.mipmap.scatteredthunderstorms);
                break;
            case 39:
                weathericon_iv.setImageResource(R.mipmap.scatteredthunderstorms);
                break;
            case 40:
                weathericon_iv.setImageResource(R.mipmap.scatteredsnowshowers);
                break;
            case 41:
                weathericon_iv.setImageResource(R.mipmap.heavysnow);
                break;
            case 42:
                weathericon_iv.setImageResource(R.mipmap.scatteredsnowshowers);
                break;
            case 43:
                weathericon_iv.setImageResource(R.mipmap.heavysnow);
                break;
            case 44:
                weathericon_iv.setImageResource(R.mipmap.partlycloudy);
                break;
            case 45:
                weathericon_iv.setImageResource(R.mipmap.thundershowers);
                break;
            case 46:
                weathericon_iv.setImageResource(R.mipmap.snowshowers);
                break;
            case 47:
                weathericon_iv.setImageResource(R.mipmap.isolatedthunderstorms);
                break;
            case 3200:
                weathericon_iv.setImageResource(R.mipmap.notavailable);
                break;
            default:
                break;
        }
    }

    /**
     * Walks the average entries of the cached city and dispatches on each name: heatIndex,
     * humidity, pm25 and temperature. Other names are ignored, and an entry whose name is null
     * throws NullPointerException at equals. The heat-index and PM2.5 branches also write colour
     * and value into mapData for the map marker.
     */
    private void setAvgData() {
        List<ApplicationResp.AvgDataBean> avg_data = AirQualityApplication.mapplicationLists.get(mPos).getAvg_data();
        for (int i = 0; i < avg_data.size(); i++) {
            if (avg_data.get(i).getName().equals("heatIndex")) {
                // The text colour and the map colour resource come from the same five heat-index
                // bands, so the view and the marker always agree.
                double heatIndexv = Double.parseDouble(avg_data.get(i).getValue());
                if (heatIndexv < 27) {
                    heatindexvalue_tv.setTextColor(Color.parseColor("#7ED320"));
                    mapData.setMap_heatIndexColor(R.color.light_green);
                } else if (heatIndexv >= 27 && heatIndexv < 32) {
                    heatindexvalue_tv.setTextColor(Color.parseColor("#fdeb00"));
                    mapData.setMap_heatIndexColor(R.color.light_yellow);
                } else if (heatIndexv >= 32 && heatIndexv < 41) {
                    heatindexvalue_tv.setTextColor(Color.parseColor("#f5c922"));
                    mapData.setMap_heatIndexColor(R.color.gold_yellow);
                } else if (heatIndexv >= 41 && heatIndexv < 54) {
                    heatindexvalue_tv.setTextColor(Color.parseColor("#f5a722"));
                    mapData.setMap_heatIndexColor(R.color.dark_yellow);
                } else if (heatIndexv >= 54) {
                    heatindexvalue_tv.setTextColor(Color.parseColor("#d1021a"));
                    mapData.setMap_heatIndexColor(R.color.blood_red);
                }
                heatindexvalue_tv.setText(String.valueOf(Math.round(Double.parseDouble(avg_data.get(i).getValue()))) + "°");
                // Underscores in the heat-index status become spaces, so "a_b" shows as "a b". The
                // PM2.5 status below is shown as received.
                heatindexstauts_tv.setText(avg_data.get(i).getStatus().replaceAll("_", " "));
                // The map receives the rounded heat index with "°", the same text as the view.
                mapData.setMap_heatIndexValue(String.valueOf(Math.round(Double.parseDouble(avg_data.get(i).getValue()))) + "°");
            } else if (avg_data.get(i).getName().equals("humidity")) {
                // Math.round returns a long and "%" is appended before String.valueOf, so "62.7"
                // shows as "63%". Temperature below works the same way with "°C".
                humidity_tv.setText(String.valueOf(Math.round(Double.parseDouble(avg_data.get(i).getValue())) + "%"));
            } else if (avg_data.get(i).getName().equals("pm25")) {
                double pmvalue = Double.parseDouble(avg_data.get(i).getValue());
                // The first PM2.5 band requires a value of at least 0. A negative value matches no
                // branch, so the previous text colour and map colour stay, while the number is
                // still shown.
                if (pmvalue >= 0 && pmvalue <= 55) {
                    pmvalue_tv.setTextColor(Color.parseColor("#7ED321"));
                    mapData.setMap_PM25Color(R.color.light_green);
                } else if (pmvalue > 55 && pmvalue <= 150) {
                    pmvalue_tv.setTextColor(Color.parseColor("#FCEA00"));
                    mapData.setMap_PM25Color(R.color.light_yellow);
                } else if (pmvalue > 150 && pmvalue <= 250) {
                    pmvalue_tv.setTextColor(Color.parseColor("#F5A623"));
                    mapData.setMap_PM25Color(R.color.dark_yellow);

                } else if (pmvalue > 250) {
                    pmvalue_tv.setTextColor(Color.parseColor("#D0021B"));
                    mapData.setMap_PM25Color(R.color.blood_red);
                }
                pmvalue_tv.setText(String.valueOf(Math.round(pmvalue)));
                pmstauts_tv.setText(avg_data.get(i).getStatus());
                // The map receives the raw PM2.5 string, not the rounded value shown in
                // pmvalue_tv.
                mapData.setMap_PM25Value(avg_data.get(i).getValue() + "");
            } else if (avg_data.get(i).getName().equals("temperature")) {
                temperature_tv.setText(String.valueOf(Math.round(Double.parseDouble(avg_data.get(i).getValue())) + "°C"));
            }
        }

    }

    /**
     * Carries no background work. doInBackground returns at once, so the task only orders two
     * main-thread steps: onPreExecute fills the summary inside execute(), and onPostExecute later
     * starts the network chain.
     */
    class GetDataTask extends AsyncTask<Integer, Integer, Void> {

        /**
         * Runs inside task.execute(), before doInBackground, so the header and averages, including
         * mapData, are set when onActivityCreated returns.
         */
        @Override
        protected void onPreExecute() {
            getApplicationDetailById(mPos);
        }

        @Override

        protected Void doInBackground(Integer... integers) {
            return null;
        }

        /**
         * Starts the daily request once the summary has been drawn. The progress bar stays visible
         * until the chain finishes or fails.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            getDaily(mCityId);
            super.onPostExecute(aVoid);
        }

    }

    /**
     * Forwards resume to the MapView, which the map needs in order to draw and take updates.
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        LogUtils.i("fragment lifecycle:", "onResume" + mPos);
    }


    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i("fragment lifecycle:", "onStart" + mPos);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.i("fragment lifecycle:", "onStop" + mPos);
    }

    /**
     * Destroys the MapView together with the view. A recreated view gets a fresh MapView in
     * onCreateView, and onMapReady then replaces googleMap.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
        LogUtils.i("fragment lifecycle:", "onDestroyView" + mPos);
    }

    /**
     * Handles two groups of clicks. The daily and weekly toggles swap which label (tva or tvb) and
     * which list container (lina or linb) is visible and recolour both buttons. The legend buttons
     * open the PM2.5 or heat-index panel, with at most one open at a time.
     */
    @Override
    public void onClick(View view) {
        Bundle bun;
        int id = view.getId();
        switch (id) {
            case R.id.btn_toggle_center:
                bun = new Bundle();
                bun.putString("Category", "data history");
                bun.putString("Action", "weekly");
                AirQualityApplication.getFirebaseAnalytics().logEvent("Location " + city_tv.getText().toString(), bun);
                btn_toggle_center.setChecked(true);
                btn_toggle_center.setTextColor(Color.parseColor("#ffffffff"));
                btn_toggle_left.setTextColor(Color.parseColor("#1667c6"));
                tva.setVisibility(View.GONE);
                tvb.setVisibility(View.VISIBLE);
                lina.setVisibility(View.GONE);
                linb.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_toggle_left:
                bun = new Bundle();
                bun.putString("Category", "data history");
                bun.putString("Action", "daily");
                AirQualityApplication.getFirebaseAnalytics().logEvent("Location " + city_tv.getText().toString(), bun);
                btn_toggle_left.setChecked(true);
                btn_toggle_left.setTextColor(Color.parseColor("#ffffffff"));
                btn_toggle_center.setTextColor(Color.parseColor("#1667c6"));
                tva.setVisibility(View.VISIBLE);
                tvb.setVisibility(View.GONE);
                lina.setVisibility(View.VISIBLE);
                linb.setVisibility(View.GONE);
                break;
            case R.id.heatindexreadingbtn:
                // Opening the heat-index legend closes the PM2.5 legend and resets its icon.
                // Tapping the button while the panel is already open does nothing and logs no
                // event.
                if (headindexreadingly.getVisibility() == View.GONE) {
                    headindexreadingly.setVisibility(View.VISIBLE);
                    if (pmreadingly.getVisibility() == View.VISIBLE) {
                        pmreadingly.setVisibility(View.GONE);
                        pmreadingbtn_ib.setImageResource(R.mipmap.info);
                    }
                    heatindexreadingbtn_ib.setImageResource(R.mipmap.info_active);
                    bun = new Bundle();
                    bun.putString("Category", "legends");
                    bun.putString("Action", "heat index");
                    AirQualityApplication.getFirebaseAnalytics().logEvent("Location " + city_tv.getText().toString(), bun);
                }
                break;
            case R.id.heatinfoclose:
                headindexreadingly.setVisibility(View.GONE);
                heatindexreadingbtn_ib.setImageResource(R.mipmap.info);
                break;
            case R.id.pminfoclose:
                pmreadingly.setVisibility(View.GONE);
                pmreadingbtn_ib.setImageResource(R.mipmap.info);
                break;
            case R.id.pmreadingbtn:
                // Mirror of the heat-index case: it opens only from the closed state and closes
                // the other legend.
                if (pmreadingly.getVisibility() == View.GONE) {
                    pmreadingly.setVisibility(View.VISIBLE);
                    if (headindexreadingly.getVisibility() == View.VISIBLE) {
                        headindexreadingly.setVisibility(View.GONE);
                        heatindexreadingbtn_ib.setImageResource(R.mipmap.info);
                    }
                    pmreadingbtn_ib.setImageResource(R.mipmap.info_active);
                    bun = new Bundle();
                    bun.putString("Category", "legends");
                    bun.putString("Action", "PM2.5");
                    AirQualityApplication.getFirebaseAnalytics().logEvent("Location " + city_tv.getText().toString(), bun);
                }
                break;
        }

    }

    /**
     * The "view in full" label that opens MapsActivity. It is bound in onCreateView.
     */
    TextView mBtnMapInFull;

    /**
     * Stores the map for later refreshes and turns off the toolbar, zoom controls, scrolling, tilt
     * and rotation, so the embedded map is a fixed preview, before placing the city marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(false);
        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);
        showMapInfo();
    }

    /**
     * Centres the camera at zoom 13 on the cached coordinates and adds one marker. Its title packs
     * the two colour resource ids and its snippet the two values from mapData, each joined by a
     * comma, and the same mapData goes to CustomInfoWindowAdapter. Each call adds another marker,
     * so refresh paths clear the map first.
     */
    public void showMapInfo() {
        // Double.parseDouble throws NullPointerException for a null coordinate and
        // NumberFormatException for non-numeric text, and nothing here catches either.
        double lat = Double.parseDouble(AirQualityApplication.mapplicationLists.get(mPos).getLatitude());
        double lon = Double.parseDouble(AirQualityApplication.mapplicationLists.get(mPos).getLongitude());
        final LatLng city = new LatLng(lat, lon);
        googleMap.setInfoWindowAdapter(new CustomInfoWindowAdapter(getActivity(), mapData));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(city, 13));
        final Marker cityMarker = googleMap.addMarker(new MarkerOptions().alpha(0.80f)
                .title(mapData.getMap_PM25Color() + "," + mapData.getMap_heatIndexColor())
                .snippet(mapData.getMap_PM25Value() + "," + mapData.getMap_heatIndexValue()).anchor(0.0f, -0.5f)
                .position(city));
        // The info window is opened at once so the values are visible without a tap.
        cityMarker.showInfoWindow();
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false keeps the default marker-click behaviour instead of consuming
                // the event.
                return false;
            }
        });
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap anywhere on the map reopens the info window if the tap closed it, so the
                // readings stay on screen.
                if (!cityMarker.isInfoWindowShown()) cityMarker.showInfoWindow();
            }
        });
    }

    /**
     * 字符串转换到时间格式
     *
     * @param dateStr     需要转换的字符串
     * @param formatType  时间格式
     * @return 返回转换结果
     * @throws ParseException
     */
    public static Date stringToDate(String dateStr, String formatType) throws ParseException {
        // Uses the device default locale and the default lenient parsing. Text that cannot be
        // parsed throws ParseException, which both callers catch in their general catch blocks.
        SimpleDateFormat sdf = new SimpleDateFormat(formatType);
        return sdf.parse(dateStr);
    }

    /**
     * date类型转换为long类型
     *
     * @param date 要转换的时间
     * @return 转换结果
     */
    public static long dateToLong(Date date) {
        // Returns epoch milliseconds. A null date throws NullPointerException.
        return date.getTime();
    }

    /**
     * Forwards pause to the MapView, paired with the onResume forwarding.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        LogUtils.i("fragment lifecycle:", "onPause" + mPos);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
        LogUtils.i("fragment lifecycle:", "onLowMemory" + mPos);
    }

    /**
     * Removes the refresh receiver registered in onCreate, while getActivity() is still expected
     * to return the host.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.i("fragment lifecycle:", "onDestroy" + mPos);
        unRegisterReceiver();
    }

    /**
     * Runs any pending refresh whenever the pager reports a visibility change, whether
     * isVisibleToUser is true or false, because only isNeedRefresh is checked. The reload repeats
     * the receiver's steps without showing the progress bar: summary and mapData, map redraw if
     * the map exists, then the daily and weekly chain.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isNeedRefresh) {
            LogUtils.i("refresh fragment :", "start refresh:" + mPos);
            getApplicationDetailById(mPos);
            if (googleMap != null) {
                // Clearing removes the old marker before showMapInfo adds one built from the new
                // mapData. Without it, markers would pile up at the same spot.
                googleMap.clear();
                showMapInfo();
                LogUtils.i("refresh fragment :", "start refresh mapView:" + mPos);
            }
            getDaily(mCityId);
            isNeedRefresh = false;
        }
    }

    /**
     * Drops any pending refresh when a receiver exists, then unregisters mReceiver from the host
     * activity. Android throws IllegalArgumentException if the receiver is not currently
     * registered.
     */
    public void unRegisterReceiver(){
        if(mReceiver != null){
            isNeedRefresh = false;
        }
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * Receives the REFRESH broadcast for this fragment. It marks a refresh as pending and runs it
     * at once only when this page is the visible one; otherwise setUserVisibleHint runs it later.
     */
    private class RefreshBroadCast extends BroadcastReceiver {

        /**
         * The flag is set first, so the second half of the check always holds. Whether the reload
         * happens now depends only on getUserVisibleHint(), and after a reload the flag is cleared
         * so setUserVisibleHint does not repeat it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.syrerix.air.quality.service.action.REFRESH")) {
                isNeedRefresh = true;
                LogUtils.i("refresh fragment :", "收到 refresh:" + mPos);
                if (getUserVisibleHint() && isNeedRefresh) {
                    LogUtils.i("refresh fragment :", "start refresh:" + mPos);
                    getApplicationDetailById(mPos);
                    if (googleMap != null) {
                        googleMap.clear();
                        showMapInfo();
                        LogUtils.i("refresh fragment :", "start refresh mapView:" + mPos);
                    }
                    getDaily(mCityId);
                    isNeedRefresh = false;
                }
            }
        }
    }
}
