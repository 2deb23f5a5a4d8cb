/*
 * Holds the token request body; Gson sends the three fields under their own names, with grant_type
 * fixed to client_credentials.
 */
package com.syrerix.air.quality.bean;

/**
 * The OAuth client-credentials request of /oauth/token.
 */
public class GetTokenReq {

    private String grant_type = "client_credentials";
    private String client_id;
    private String client_secret;

    public GetTokenReq(String client_id, String client_secret) {
        this.client_id = client_id;
        this.client_secret = client_secret;
    }
}
