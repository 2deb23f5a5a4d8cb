package com.syrerix.air.quality.toolsUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrerix.air.quality.application.AirQualityApplication;

/**
 * The app's stored settings, such as the "token" every request sends and the MQTT client "uuid".
 */
public class PreferenceUtil {

    private static SharedPreferences preferences() {
        return AirQualityApplication.getAppContext().getSharedPreferences("air_quality", Context.MODE_PRIVATE);
    }

    /**
     * @return the stored value, or "" when none is stored
     */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
