/*
 * Mutable record of one SMS verification code, holding the phone, the code text, a type, a remark,
 * a status and an sms type. SmsServiceImpl.verify reads the code, status and id from it: it
 * compares the code with the user's input and accepts it only while status is 0.
 */
package com.zensalor.iphone.microfinance.service.domain;

public class VerifyCode {
    private Integer id;
    private String phone;
    private String code;
    private Integer type;
    private String remark;
    /**
     * verify treats 0 as still usable and any other value as expired.
     */
    private Integer status;
    private Integer smsType;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSmsType() {
        return smsType;
    }

    public void setSmsType(Integer smsType) {
        this.smsType = smsType;
    }
}
