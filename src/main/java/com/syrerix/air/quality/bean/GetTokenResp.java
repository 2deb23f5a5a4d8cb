/*
 * Holds the token answer; SplashActivity joins its two fields with a space to make the stored
 * Authorization value.
 */
package com.syrerix.air.quality.bean;

/**
 * The answer of /oauth/token.
 */
public class GetTokenResp {

    private String token_type;
    private String access_token;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }
}
