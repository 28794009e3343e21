package com.zensalor.iphone.microfinance.api.domain.response;

public class UserResponse {
    private String avatarUrl;
    private String mobilePhone;
    /**
     * Primitive boolean, so it reads false until setHasLogin(true) is called; the getter is named
     * getHasLogin, not isHasLogin.
     */
    private boolean hasLogin;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public boolean getHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
