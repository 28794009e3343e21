/*
 * Reports whether an update is required, which upgrade route applies and a download link, as a
 * plain bean with no logic.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

public class VersionCheckResponse {
    /**
     * 是否需要更新
     */
    private boolean update;
    /**
     * 1应用商店升级 0通知升级
     */
    private boolean appstroe;
    /**
     * 下载地址
     */
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * appstroe is a boolean, so the documented values 1 and 0 have to be carried as true and
     * false.
     */
    public boolean isAppstroe() {
        return appstroe;
    }

    public void setAppstroe(boolean appstroe) {
        this.appstroe = appstroe;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
