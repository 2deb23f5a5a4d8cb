/*
 * Holds one place as Gson fills it from the web API: its id, name, weather code and description,
 * its coordinates as strings, a list of average readings and a list of devices. Field names match
 * the JSON keys, so renaming a field breaks its mapping. Any key the JSON lacks leaves its field
 * null or zero. The class and both nested classes are Serializable, which lets a device list
 * travel as an intent extra to MapsActivity.
 */
package com.syrerix.air.quality.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One place of /api/applications: its weather, its average readings and its devices.
 */
public class ApplicationResp implements Serializable {

    private int id;
    private String name;
    private String weather_code;
    private String weather_desc;
    /**
     * Kept as text; MapsActivity parses it with Double.parseDouble to place the camera.
     */
    private String latitude;
    private String longitude;
    private List<AvgDataBean> avg_data;
    private List<DeviceDataBean> device_data;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWeather_code() {
        return weather_code;
    }

    public String getWeather_desc() {
        return weather_desc;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<AvgDataBean> getAvg_data() {
        return avg_data;
    }

    public List<DeviceDataBean> getDevice_data() {
        return device_data;
    }

    /**
     * One average reading: pm25, heatIndex, temperature or humidity.
     */
    public static class AvgDataBean implements Serializable {
        /**
         * Each reading carries its own name, so readings are told apart by this value, not by
         * their position in the list.
         */
        private String name;
        private String value;
        private String status;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * One measuring device of the place, shown as a marker on the full map.
     */
    public static class DeviceDataBean implements Serializable {
        private String name;
        private String latitude;
        private String longitude;

        public String getName() {
            return name;
        }

        /**
         * Text that MapsActivity parses into the position of this device's marker.
         */
        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
