/*
 * Declares the server's HTTP endpoints for Retrofit: each method maps to a path from Consts and
 * returns an RxJava Observable that emits the parsed response. Callers supply request headers
 * through a map, in the shown code the stored token under Authorization plus X-Requested-With.
 */
package com.syrerix.air.quality.http;

import com.syrerix.air.quality.bean.ApplicationDetailResp;
import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.bean.DailyResp;
import com.syrerix.air.quality.bean.GetTokenReq;
import com.syrerix.air.quality.bean.GetTokenResp;
import com.syrerix.air.quality.bean.MqttRespBean;
import com.syrerix.air.quality.bean.WeeklyResp;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    @POST(Consts.GET_TOKEN)
    Observable<GetTokenResp> getToken(@Body GetTokenReq request);

    @GET(Consts.GET_APPLICATION)
    Observable<List<ApplicationResp>> getApplicationList(@HeaderMap Map<String, String> headerMap);

    /**
     * The application_id argument replaces the {application_id} placeholder in the path, e.g. 42
     * gives /api/application/42.
     */
    @GET(Consts.GET_APPLICATION_DETAIL)
    Observable<ApplicationDetailResp> getApplicatinoDetail(@HeaderMap Map<String, String> headerMap, @Path("application_id") int application_id);

    @GET(Consts.GET_APPLICATION_HISTORY)
    Observable<DailyResp> getDaily(@HeaderMap Map<String, String> headerMap, @Path("application_id") int application_id, @Query("date_range") String date_range);


    /**
     * Same endpoint as getDaily; only the date_range value sent and the type the JSON is parsed
     * into differ.
     */
    @GET(Consts.GET_APPLICATION_HISTORY)
    Observable<WeeklyResp> getWeekly(@HeaderMap Map<String, String> headerMap, @Path("application_id") int application_id, @Query("date_range") String date_range);

    @GET(Consts.GET_MQTT_CONFIG)
    Observable<MqttRespBean> getMqttConfig(@HeaderMap Map<String, String> headerMap);


}
