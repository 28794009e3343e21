/*
 * Per-customer device record: operating system and its version, app version, brand and
 * last-modified time. VersionInformationMapper finds rows by customer through
 * VersionInformationExample, and inserts or selectively updates them by id.
 */
package com.zensalor.iphone.microfinance.api.domain;

import java.util.Date;

public class VersionInformation {
    private Integer id;
    /**
     * customerId is the only field the example filter can match on.
     */
    private Integer customerId;
    private String os;
    private String osVer;
    private String appVer;
    private String brand;
    /**
     * Nothing in this bean sets gmtModified; callers fill it before a write.
     */
    private Date gmtModified;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Integer customerId) {
        this.customerId = customerId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public Date getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Date gmtModified) {
        this.gmtModified = gmtModified;
    }
}
