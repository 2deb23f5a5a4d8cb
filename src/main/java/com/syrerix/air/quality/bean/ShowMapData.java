/*
 * Holds what one map marker shows: a color and a text value for the heat index and for PM2.5, plus
 * the marker's longitude and latitude, each exposed through plain getters and setters.
 */
package com.syrerix.air.quality.bean;

public class ShowMapData {

    /**
     * Colors are ints, while the matching readings are strings, so no number parsing or formatting
     * happens here.
     */
    private int map_heatIndexColor;

    private int map_PM25Color;

    private String map_heatIndexValue;

    private String map_PM25Value;

    public int getMap_heatIndexColor() {
        return map_heatIndexColor;
    }

    public void setMap_heatIndexColor(int map_heatIndexColor) {
        this.map_heatIndexColor = map_heatIndexColor;
    }

    public int getMap_PM25Color() {
        return map_PM25Color;
    }

    public void setMap_PM25Color(int map_PM25Color) {
        this.map_PM25Color = map_PM25Color;
    }

    public String getMap_heatIndexValue() {
        return map_heatIndexValue;
    }

    public void setMap_heatIndexValue(String map_heatIndexValue) {
        this.map_heatIndexValue = map_heatIndexValue;
    }

    public String getMap_PM25Value() {
        return map_PM25Value;
    }

    public void setMap_PM25Value(String map_PM25Value) {
        this.map_PM25Value = map_PM25Value;
    }

    /**
     * Coordinates are strings too; any conversion to numbers for placing the marker is left to the
     * caller.
     */
    private String longitude;

    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
}
