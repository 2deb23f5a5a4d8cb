/*
 * Shows every city in the application-wide list as a row with a weather icon, temperature,
 * humidity, heat index and PM2.5 reading, the last two coloured by band. Loading is staged:
 * onCreate posts a runnable one second later that builds the adapter and sends message 0, and the
 * handler then attaches the adapter and hides the progress bar, all on the main thread. The
 * adapter reads AirQualityApplication.mapplicationLists directly, so a refresh broadcast only
 * needs notifyDataSetChanged. Tapping a row logs an analytics event and opens MainActivity with
 * the row index before closing this screen.
 */
package com.syrerix.air.quality.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.toolsUtil.LogUtils;

import java.util.List;

public class CityListActivity extends BaseActivity implements View.OnClickListener {
    ListView cityList;
    ProgressBar mProgress;
    ImageView mBack;
    /**
     * Created in onCreate on the main thread, so both the delayed runnable and handleMessage run
     * on that thread.
     */
    myHandler handler;
    CityListAdpter mcityListAdpter;
    /**
     * Never changed, so the runnable always sends message 0, the only case handleMessage acts on.
     */
    private int message_code = 0;
    private static final String TAG = CityListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citylist);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mBack = (ImageView) findViewById(R.id.backv);
        cityList = (ListView) findViewById(R.id.citylist);
        handler = new myHandler();
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions equal indexes into the shared list, because the adapter reads that
                // list in the same order.
                ApplicationResp mApplicationResp = AirQualityApplication.mapplicationLists.get(i);
                Bundle bun=new Bundle();
                bun.putString("Category","list view");
                bun.putString("Action",mApplicationResp.getName());
                // Logs one analytics event per tap, with the city name as the Action parameter.
                AirQualityApplication.getFirebaseAnalytics().logEvent("ListView",bun);
                Intent intent = new Intent(CityListActivity.this, MainActivity.class);
                // MainActivity receives the list index under the key "p"; this screen then
                // finishes, so Back from MainActivity does not return to the list.
                intent.putExtra("p", i);
                startActivity(intent);
                finish();
            }
        });
        mBack.setOnClickListener(this);
        // Waits one second before building the adapter; until then the list has no adapter and the
        // progress bar stays visible.
        handler.postDelayed(runnable, 1000);

    }

    /**
     * The field initialiser runs at construction, but the handler it uses is assigned in onCreate
     * before the post, so it is non-null when run() executes.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mcityListAdpter = new CityListAdpter();
            handler.sendEmptyMessage(message_code);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.backv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    void netWorkConnected() {

    }

    @Override
    void needRefresh() {
        LogUtils.i("needRefresh");
        // The adapter is created only after the initial delay
        if (mcityListAdpter != null) {
            mcityListAdpter.notifyDataSetChanged();
        }

    }

    /**
     * Keeps no copy of its own: count, items and rows come straight from
     * AirQualityApplication.mapplicationLists, so changes to that list appear after
     * notifyDataSetChanged.
     */
    class CityListAdpter extends BaseAdapter {

        public CityListAdpter() {

        }

        @Override
        public int getCount() {
            // A null shared list throws here; an empty one shows no rows.
            return AirQualityApplication.mapplicationLists.size();
        }

        @Override
        public Object getItem(int i) {
            return AirQualityApplication.mapplicationLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; stable ids are not used.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Recycles row views: a new row is inflated and its child views are cached in a
            // ViewHolder tag once, and later binds reuse those references.
            if (convertView == null) {
                vh = new ViewHolder();
                // Inflated with a null parent, so the list does not apply the layout's root layout
                // parameters.
                convertView = LayoutInflater.from(CityListActivity.this).inflate(R.layout.citylistitem, null);
                vh.cityname = (TextView) convertView.findViewById(R.id.cityname);
                vh.temperature = (TextView) convertView.findViewById(R.id.temperature);
                vh.humidity = (TextView) convertView.findViewById(R.id.humidity);
                vh.heatindexvalue = (TextView) convertView.findViewById(R.id.heatindexvalue);
                vh.heatindexstauts = (TextView) convertView.findViewById(R.id.heatindexstauts);
                vh.pmvalue = (TextView) convertView.findViewById(R.id.pmvalue);
                vh.pmstauts = (TextView) convertView.findViewById(R.id.pmstauts);
                vh.weathericon = (ImageView) convertView.findViewById(R.id.weathericon);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Re-reads the entry by position on every bind, so the row reflects the list's current
            // contents.
            ApplicationResp mApplicationResp = AirQualityApplication.mapplicationLists.get(position);
            vh.cityname.setText(mApplicationResp.getName());
            // The weather code arrives as a string; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException.
            setWeatherIcon(vh, Integer.parseInt(mApplicationResp.getWeather_code()));
            setAvgData(vh, mApplicationResp.getAvg_data());
            return convertView;
        }
    }

    /**
     * Maps a numeric weather code to an icon; several codes share one icon (3 and 13, 6 and 7, 8
     * and 9, 11 and 12, 38 and 39, among others). A code with no case, such as 48, leaves the
     * image view unchanged.
     */
    private void setWeatherIcon(ViewHolder vh, int code) {
        LogUtils.d(TAG + " code", code + ",");
        switch (code) {
            case 0:
                vh.weathericon.setImageResource(R.mipmap.tornadol);
                break;
            case 1:
                vh.weathericon.setImageResource(R.mipmap.tropicalstorml);
                break;
            case 2:
                vh.weathericon.setImageResource(R.mipmap.hurricanel);
                break;
            case 3:
                vh.weathericon.setImageResource(R.mipmap.severethunderstorml);
                break;
            case 4:
                vh.weathericon.setImageResource(R.mipmap.thunderstorml);
                break;
            case 5:
                vh.weathericon.setImageResource(R.mipmap.mixrainandsnowl);
                break;
            case 6:
                vh.weathericon.setImageResource(R.mipmap.mixsnowandsleetl);
                break;
            case 7:
                vh.weathericon.setImageResource(R.mipmap.mixsnowandsleetl);
                break;
            case 8:
                vh.weathericon.setImageResource(R.mipmap.freezingdrizzlel);
                break;
            case 9:
                vh.weathericon.setImageResource(R.mipmap.freezingdrizzlel);
                break;
            case 10:
                vh.weathericon.setImageResource(R.mipmap.freezingrainl);
                break;
            case 11:
                vh.weathericon.setImageResource(R.mipmap.showersl);
                break;
            case 12:
                vh.weathericon.setImageResource(R.mipmap.showersl);
                break;
            case 13:
                vh.weathericon.setImageResource(R.mipmap.severethunderstorml);
                break;
            case 14:
                vh.weathericon.setImageResource(R.mipmap.lightsnowshowersl);
                break;
            case 15:
                vh.weathericon.setImageResource(R.mipmap.blowingsnowl);
                break;
            case 16:
                vh.weathericon.setImageResource(R.mipmap.snowl);
                break;
            case 17:
                vh.weathericon.setImageResource(R.mipmap.haill);
                break;
            case 18:
                vh.weathericon.setImageResource(R.mipmap.sleetl);
                break;
            case 19:
                vh.weathericon.setImageResource(R.mipmap.dustl);
                break;
            case 20:
                vh.weathericon.setImageResource(R.mipmap.foggyl);
                break;
            case 21:
                vh.weathericon.setImageResource(R.mipmap.hazel);
                break;
            case 22:
                vh.weathericon.setImageResource(R.mipmap.smokyl);
                break;
            case 23:
                vh.weathericon.setImageResource(R.mipmap.blusteryl);
                break;
            case 24:
                vh.weathericon.setImageResource(R.mipmap.windyl);
                break;
            case 25:
                vh.weathericon.setImageResource(R.mipmap.coldl);
                break;
            case 26:
                vh.weathericon.setImageResource(R.mipmap.cloudyl);
                break;
            case 27:
                vh.weathericon.setImageResource(R.mipmap.mostlycloudynightl);
                break;
            case 28:
                vh.weathericon.setImageResource(R.mipmap.mostlycloudydayl);
                break;
            case 29:
                vh.weathericon.setImageResource(R.mipmap.partlycloudynightl);
                break;
            case 30:
                vh.weathericon.setImageResource(R.mipmap.partlycloudydayl);
                break;
            case 31:
                vh.weathericon.setImageResource(R.mipmap.clearnightl);
                break;
            case 32:
                vh.weathericon.setImageResource(R.mipmap.sunnyl);
                break;
            case 33:
                vh.weathericon.setImageResource(R.mipmap.fairnightl);
                break;
            case 34:
                vh.weathericon.setImageResource(R.mipmap.fairdayl);
                break;
            case 35:
                vh.weathericon.setImageResource(R.mipmap.mixrainandhaill);
                break;
            case 36:
                vh.weathericon.setImageResource(R.mipmap.hotl);
                break;
            case 37:
                vh.weathericon.setImageResource(R.mipmap.isolatedthunderstormsl);
                break;
            case 38:
                vh.weathericon.setImageResource(R.mipmap.scatteredthunderstormsl);
                break;
            case 39:
                vh.weathericon.setImageResource(R.mipmap.scatteredthunderstormsl);
                break;
            case 40:
                vh.weathericon.setImageResource(R.mipmap.scatteredsnowshowersl);
                break;
            case 41:
                vh.weathericon.setImageResource(R.mipmap.heavysnowl);
                break;
            case 42:
                vh.weathericon.setImageResource(R.mipmap.scatteredsnowshowersl);
                break;
            case 43:
                vh.weathericon.setImageResource(R.mipmap.heavysnowl);
                break;
            case 44:
                vh.weathericon.setImageResource(R.mipmap.partlycloudyl);
                break;
            case 45:
                vh.weathericon.setImageResource(R.mipmap.thundershowersl);
                break;
            case 46:
                vh.weathericon.setImageResource(R.mipmap.snowshowersl);
                break;
            case 47:
                vh.weathericon.setImageResource(R.mipmap.isolatedthunderstormsl);
                break;
            // 3200 is handled apart from the 0 to 47 range and gets its own icon.
            case 3200:
                vh.weathericon.setImageResource(R.mipmap.notavailablel);
                break;
            default:
                break;
        }
    }

    /**
     * Walks every entry and fills the matching views by name; names other than heatIndex, pm25,
     * temperature and humidity are ignored, and each value string must parse as a double or
     * Double.parseDouble throws.
     */
    private void setAvgData(ViewHolder vh, List<ApplicationResp.AvgDataBean> avg_data) {
        for (int i = 0; i < avg_data.size(); i++) {
            if (avg_data.get(i).getName().equals("heatIndex")) {
                // The heat index string is parsed here for the colour and again below for the
                // text.
                double heatIndexv = Double.parseDouble(avg_data.get(i).getValue());
                LogUtils.d(TAG + " heatIndex", heatIndexv + ",");
                // Heat index bands include their lower bound: below 27, 27 to under 32, 32 to
                // under 41, 41 to under 54, and 54 or more; for example 35.6 falls in the third
                // band and is shown as "36°".
                if (heatIndexv < 27) {
                    vh.heatindexvalue.setTextColor(Color.parseColor("#7ED320"));
                } else if (heatIndexv >= 27 && heatIndexv < 32) {
                    vh.heatindexvalue.setTextColor(Color.parseColor("#fdeb00"));
                } else if (heatIndexv >= 32 && heatIndexv < 41) {
                    vh.heatindexvalue.setTextColor(Color.parseColor("#f5c922"));
                } else if (heatIndexv >= 41 && heatIndexv < 54) {
                    vh.heatindexvalue.setTextColor(Color.parseColor("#f5a722"));
                } else if (heatIndexv >= 54) {
                    vh.heatindexvalue.setTextColor(Color.parseColor("#d1021a"));
                }
                vh.heatindexvalue.setText(String.valueOf(Math.round(Double.parseDouble(avg_data.get(i).getValue()))) + "°");
                // Underscores in the status become spaces, so "a_b" shows as "a b".
                vh.heatindexstauts.setText(avg_data.get(i).getStatus().replaceAll("_", " "));
            } else if (avg_data.get(i).getName().equals("pm25")) {
                double pmvalue = Double.parseDouble(avg_data.get(i).getValue());
                LogUtils.d(TAG + " pm25", pmvalue + ",");
                // PM2.5 bands include their upper bound: 0 to 55, over 55 to 150, over 150 to 250,
                // and above 250; for example 150.4 takes the third colour yet displays as 150
                // after rounding. A negative value matches no band and leaves the colour
                // unchanged.
                if (pmvalue >= 0 && pmvalue <= 55) {
                    vh.pmvalue.setTextColor(Color.parseColor("#7ED321"));
                } else if (pmvalue > 55 && pmvalue <= 150) {
                    vh.pmvalue.setTextColor(Color.parseColor("#FCEA00"));
                } else if (pmvalue > 150 && pmvalue <= 250) {
                    vh.pmvalue.setTextColor(Color.parseColor("#F5A623"));
                } else if (pmvalue > 250) {
                    vh.pmvalue.setTextColor(Color.parseColor("#D0021B"));
                }
                vh.pmvalue.setText(String.valueOf(Math.round(pmvalue)));
                // Unlike the heat index status, this status is shown as received, underscores
                // included.
                vh.pmstauts.setText(avg_data.get(i).getStatus());
            } else if (avg_data.get(i).getName().equals("temperature")) {
                LogUtils.d(TAG + " temperature", avg_data.get(i).getValue() + ",");
                // Math.round rounds halves up, so "23.5" shows as "24°C" and "-0.5" as "0°C".
                vh.temperature.setText(String.valueOf(Math.round(Double.parseDouble(avg_data.get(i).getValue()))) + "°C");
            } else if (avg_data.get(i).getName().equals("humidity")) {
                LogUtils.d(TAG + " humidity", avg_data.get(i).getValue() + ",");
                vh.humidity.setText(String.valueOf(Math.round(Double.parseDouble(avg_data.get(i).getValue()))) + "%");
            }
        }
    }

    /**
     * Caches the child views of one inflated row so getView skips findViewById on recycled rows.
     */
    private static class ViewHolder {
        private TextView cityname;
        private TextView temperature;
        private TextView humidity;
        private TextView pmvalue;
        private TextView pmstauts;
        private TextView heatindexstauts;
        private ImageView weathericon;
        private TextView heatindexvalue;
    }

    class myHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 0 attaches the adapter and hides the progress bar; any other code is
            // ignored.
            switch (msg.what) {
                case 0:
                    cityList.setAdapter(mcityListAdpter);
                    mProgress.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
}
