/*
 * Mutable customer record: id, name, phone, id card number, agentId and creation time, all
 * nullable.
 */
package com.zensalor.iphone.microfinance.service.domain;

import java.util.Date;

public class Customer {
    private Integer id;
    private String name;
    private String phone;
    private String idCard;
    private Integer agentId;
    /**
     * Date is mutable and the getter returns the same object, so a caller that changes it changes
     * this Customer too.
     */
    private Date gmtCreate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public Integer getAgentId() {
        return agentId;
    }

    public void setAgentId(Integer agentId) {
        this.agentId = agentId;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
