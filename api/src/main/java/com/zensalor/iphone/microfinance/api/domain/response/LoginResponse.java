/*
 * Login reply body: the issued token string and the user's numeric id as uid.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

public class LoginResponse {
    private String token;
    private Integer uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
