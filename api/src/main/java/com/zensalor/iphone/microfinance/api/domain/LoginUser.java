/*
 * Holds the user id and a lastTime value, built either empty and then filled by setters, or in one
 * step by the two-argument constructor.
 */
package com.zensalor.iphone.microfinance.api.domain;

/**
 * 登录用户（token 中的内容）
 */
public class LoginUser {
    private Integer id;
    /**
     * lastTime is a primitive long, so an unset lastTime reads 0 while an unset id reads null.
     */
    private long lastTime;

    public LoginUser() {
    }

    public LoginUser(Integer id, long lastTime) {
        this.id = id;
        this.lastTime = lastTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }
}
