package com.syrerix.air.quality.bean;

/**
 * /api/setting/mqtt: the broker the live updates come from, and their topic.
 */
public class MqttRespBean {

    private String host;
    private String port;
    private String username;
    private String password;
    private String topic;

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getTopic() {
        return topic;
    }
}
