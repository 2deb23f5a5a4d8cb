/*
 * Builds one Retrofit client over ApiService, using Gson to map JSON and RxJava to return
 * Observables. Every API call goes through subscribe, which runs the network work on the io
 * scheduler and delivers results and errors to the caller's Subscriber on the Android main thread.
 * getInstance rebuilds the client whenever the host it resolves differs from the current one, so a
 * test can point the app at a local server while running.
 */
package com.syrerix.air.quality.http;

import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.bean.DailyResp;
import com.syrerix.air.quality.bean.GetTokenReq;
import com.syrerix.air.quality.bean.GetTokenResp;
import com.syrerix.air.quality.bean.MqttRespBean;
import com.syrerix.air.quality.bean.WeeklyResp;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Makes the app's web API calls: each runs off the main thread and answers its subscriber on it.
 * The system property "app.host" points them at another server than Consts.APP_HOST.
 */
public class RetrofitUtil {

    /**
     * Shared by all callers and replaced only inside the synchronized getInstance.
     */
    private static RetrofitUtil instance;
    private final String host;
    private final ApiService apiService;

    private RetrofitUtil(String host) {
        this.host = host;
        apiService = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RetrofitUtil getInstance() {
        // Read on every call, so a changed "app.host" takes effect at the next getInstance. When
        // the property is unset, Consts.APP_HOST applies.
        String host = System.getProperty("app.host", Consts.APP_HOST);
        if (instance == null || !instance.host.equals(host)) {
            instance = new RetrofitUtil(host);
        }
        return instance;
    }

    private <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        // subscribeOn sets where the request runs and observeOn sets where the subscriber's
        // callbacks run, so subscribers can update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getToken(GetTokenReq request, Subscriber<GetTokenResp> subscriber) {
        subscribe(apiService.getToken(request), subscriber);
    }

    /**
     * The header map is passed through as given; SplashActivity fills it with the stored token.
     */
    public void getApplicationList(Map<String, String> headerMap, Subscriber<List<ApplicationResp>> subscriber) {
        subscribe(apiService.getApplicationList(headerMap), subscriber);
    }

    public void getDaily(Map<String, String> headerMap, int applicationId, String dateRange, Subscriber<DailyResp> subscriber) {
        subscribe(apiService.getDaily(headerMap, applicationId, dateRange), subscriber);
    }

    public void getWeekly(Map<String, String> headerMap, int applicationId, String dateRange, Subscriber<WeeklyResp> subscriber) {
        subscribe(apiService.getWeekly(headerMap, applicationId, dateRange), subscriber);
    }

    public void getMqttConfig(Map<String, String> headerMap, Subscriber<MqttRespBean> subscriber) {
        subscribe(apiService.getMqttConfig(headerMap), subscriber);
    }
}
