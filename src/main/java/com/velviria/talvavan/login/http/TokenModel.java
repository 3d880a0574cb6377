/*
 * Mutable holder for the access and refresh tokens, their scope list and the two timing fields.
 * Because the two times use different units, any expiry check must scale one of them by 1000; for
 * example, an expireTime of 7200 s equals 7,200,000 ms.
 */
package com.velviria.talvavan.login.http;

import java.util.List;

/**
 * Login token as parsed by LoginUtils.parseToken: expireTime in seconds, loginTime in milliseconds.
 */
public class TokenModel {
    private String accessToken;
    private String refreshToken;
    private long expireTime;
    private long loginTime;
    private List<String> scope;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public long getExpireTime() { return expireTime; }
    public void setExpireTime(long expireTime) { this.expireTime = expireTime; }
    public long getLoginTime() { return loginTime; }
    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }
    public void setScope(List<String> scope) { this.scope = scope; }
}
