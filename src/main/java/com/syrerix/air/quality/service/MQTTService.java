/*
 * Keeps a live MQTT subscription that pushes air-quality data to the app. On start it fetches the
 * broker settings over HTTP, builds a client from them and connects on a background thread; a
 * scheduler retries every ten seconds, asking for the settings again while no client exists or
 * reconnecting a dropped one. A successful connect is handed to the main-thread handler, which
 * subscribes to the configured topic. Each arriving message replaces the shared application list
 * and count, is announced with a refresh broadcast, and raises a sound notification.
 */
package com.syrerix.air.quality.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.bean.ApplicationResp;
import com.syrerix.air.quality.bean.MqttRespBean;
import com.syrerix.air.quality.http.RetrofitUtil;
import com.syrerix.air.quality.rx.RxSubscriber;
import com.syrerix.air.quality.toolsUtil.LogUtils;
import com.syrerix.air.quality.toolsUtil.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class MQTTService extends Service {

    private static final String ACTION_REFRESH = "com.syrerix.air.quality.service.action.REFRESH";

    public static final String TAG = "MqttService";
    private MqttClient client;
    private MqttConnectOptions options;
    private ScheduledExecutorService scheduler;
    private MqttRespBean mqttBean;
    private Gson gson;
    /**
     * Incremented after each notification, so ids run 1, 2, 3 and a new notification never
     * replaces an earlier one.
     */
    private int notificationId = 1;


    // 1: notify, 2: connected -> subscribe, 3: connection failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main looper, since the handler is built while the service is
            // constructed; message 2 arrives only after connect succeeded, so the client and topic
            // are set.
            if (msg.what == 1) {
                nofityMessage();
            } else if (msg.what == 2) {
                try {
                    // QoS 0: each message is delivered at most once, with no acknowledgement.
                    client.subscribe(mqttBean.getTopic(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 3) {
                System.out.println("Connection fails, the system is reconnecting");
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is used only through startService, as the application
        // does.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand() executed");
        // Each start command requests the settings and starts a new ten-second scheduler; the
        // first connect attempt waits for the config response.
        getMQTTConfig();
        startReconnect();


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy() executed");
        try {
            // The scheduler is stopped first so no retry tick calls connect on a client being
            // disconnected.
            scheduler.shutdown();
            if (client != null) {
                client.disconnect();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    //获取mqtt配置信息
    private void getMQTTConfig() {

        Map<String, String> map = new HashMap<>();
        map.put("Authorization", PreferenceUtil.getString("token"));
        map.put("X-Requested-With", "XMLHttpRequest");

        RetrofitUtil.getInstance().getMqttConfig(map, new RxSubscriber<MqttRespBean>() {
            @Override
            protected void _onNext(MqttRespBean mqttRespBean) {
                initMQTT(mqttRespBean);
            }

            @Override
            protected void _onError(String error) {

            }
        });
    }

    //初始化mqtt
    private void initMQTT(MqttRespBean mqttRespBean) {

        // A null response leaves client null, which makes the scheduler request the settings
        // again.
        if (mqttRespBean != null) {
            try {

                mqttBean = mqttRespBean;
                // Gson is created before the callback is registered, so jsonToList has a parser
                // when messages arrive.
                gson = new Gson();
                String clientId = PreferenceUtil.getString("uuid");//客户端标识
                LogUtils.i("clientId:" + clientId);

                // host为主机名，clientid即连接MQTT的客户端ID，一般以唯一标识符表示，MemoryPersistence设置clientid的保存形式，默认为以内存保存
                String host = "tcp://" + mqttBean.getHost() + ":" + mqttBean.getPort();
                client = new MqttClient(host, clientId, new MemoryPersistence());

                // MQTT的连接设置
                options = new MqttConnectOptions();
                // 设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录
                // 这里设置为true表示每次连接到服务器都以新的身份连接
                options.setCleanSession(true);
                // 设置连接的用户名
                options.setUserName(mqttBean.getUsername());
                // 设置连接的密码
                options.setPassword(mqttBean.getPassword().toCharArray());
                // 设置连接的超时时间
                // 单位为秒
                options.setConnectionTimeout(10);
                // 设置会话心跳时间 单位为秒
                options.setKeepAliveInterval(20);
                // 设置回调

                client.setCallback(new MqttCallback() {

                    @Override
                    public void connectionLost(Throwable cause) {
                        LogUtils.i("connectionLost----------");

                    }

                    @Override
                    public void deliveryComplete(IMqttDeliveryToken token) {
                        LogUtils.i("deliveryComplete---------" + token.isComplete());
                    }

                    @Override
                    public void messageArrived(String topicName, MqttMessage message)
                            throws Exception {
                        // Runs on the MQTT client's thread; the payload is parsed as a JSON array
                        // of application entries.
                        LogUtils.iWithLong("MQTT", "messageArrived----------" + message.toString());

                        // The whole shared list is replaced, not merged, and cityCount follows its
                        // size, e.g. a three-element array gives 3.
                        AirQualityApplication.mapplicationLists = jsonToList(message.toString());
                        AirQualityApplication.cityCount = AirQualityApplication.mapplicationLists.size();

                        sendBroadcast();
                        // The notification goes through the handler so it is posted from the main
                        // thread.
                        handler.sendEmptyMessage(1);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs after the try block, so a connect is attempted even when setup threw; a failure
            // there is caught on the connect thread and reported as message 3.
            connect();
        }

    }


    private void startReconnect() {
        // Both the first delay and the interval are ten seconds, so the first retry comes ten
        // seconds after the start command.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The client only exists once the MQTT config has been received, so until then
                // the config is asked for again
                if (client == null) {
                    getMQTTConfig();
                } else if (!client.isConnected()) {
                    connect();
                }
            }
        }, 10 * 1000, 10 * 1000, TimeUnit.MILLISECONDS);
    }


    private void connect() {
        // A plain thread keeps the blocking connect, bounded by the ten-second connection timeout,
        // off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client.connect(options);
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }


    private void sendBroadcast() {

        LogUtils.i("refresh broadcast :", "send refresh msg");
        Intent intent = new Intent();
        // Same action string that RefreshDataIntentService broadcasts, so receivers handle MQTT
        // and HTTP refreshes alike.
        intent.setAction(ACTION_REFRESH);
        sendBroadcast(intent);
    }


    // 发送通知消息

    private void nofityMessage() {
        NotificationManager manager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("AirQuality Message")
                .setContentText("you hava a new air quality forecast!")
                .setWhen(System.currentTimeMillis());

        // defaults is then set to DEFAULT_SOUND alone, so only the default sound is added, not
        // default vibration or lights.
        Notification notification = mBuilder.getNotification();
        // 添加声音提示
        notification.defaults = Notification.DEFAULT_SOUND;
        manager.notify(notificationId++, notification);
    }


    private List<ApplicationResp> jsonToList(String json) {
        // The anonymous TypeToken subclass keeps the generic List<ApplicationResp> type that
        // erasure would lose, so Gson builds ApplicationResp elements instead of maps.
        Type type = new TypeToken<List<ApplicationResp>>() {
        }.getType();
        return gson.fromJson(json, type);

    }


}
