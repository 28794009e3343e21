/*
 * Mutable record holding a black-listed phone and its row id.
 */
package com.zensalor.iphone.microfinance.service.domain;

public class BlackList {
    private Integer id;
    private String phone;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
