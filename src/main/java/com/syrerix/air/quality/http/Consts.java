/*
 * Base host and relative endpoint paths used by the ApiService annotations; each {application_id}
 * placeholder is filled from the matching @Path argument at call time.
 */
package com.syrerix.air.quality.http;

public final class Consts {
    public static final String APP_HOST = "https://airquality-api.example";

    public static final String GET_TOKEN = "/oauth/token";

    public static final String GET_APPLICATION = "/api/applications";

    public static final String GET_APPLICATION_DETAIL = "/api/application/{application_id}";

    public static final String GET_APPLICATION_HISTORY = "/api/data/history/{application_id}?";

    public static final String GET_MQTT_CONFIG = "/api/setting/mqtt";
}
