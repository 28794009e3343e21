/*
 * Serializable bean holding a user's id and name, with plain getters and setters and no checks.
 */
package com.zensalor.iphone.microfinance.service.domain;

import java.io.Serializable;

public class UserDomain implements Serializable {

    private Integer userId;
    private String userName;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
