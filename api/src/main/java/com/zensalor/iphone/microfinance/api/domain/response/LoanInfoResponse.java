/*
 * Describes one loan order: its number, amount, term in days, fee, a status code with its label
 * and failure reason, the borrowing period as text, overdue days and late fees, three dates, the
 * repayment options, an account name and password, and a remark. Callers set every value, and the
 * getters return them unchanged; nothing here computes, validates or formats them. The nested
 * Repayment type holds one repayment choice as a numeric type, its name and an amount, and a list
 * of them forms the repayments field.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

public class LoanInfoResponse {
    @ApiModelProperty(value = "定单号")
    private String orderNo;
    @ApiModelProperty(value = "借款金额")
    private double money;
    @ApiModelProperty(value = "周期（天）")
    private int cycle;
    /**
     * The three Date fields hold mutable java.util.Date objects, stored and returned by reference.
     * A caller that changes a Date after setting it therefore also changes this response.
     */
    @ApiModelProperty(value = "提交时间")
    private Date submitTime;
    @ApiModelProperty(value = "手续费")
    private double poundage;
    /**
     * tag and tagName are set independently, and nothing here keeps the label in step with the
     * numeric code.
     */
    @ApiModelProperty(value = "状态")
    private int tag;
    @ApiModelProperty(value = "状态名称")
    private String tagName;
    @ApiModelProperty(value = "失败原因")
    private String fail;
    /**
     * Stored as a ready-made string rather than two dates, so the start-to-end formatting must be
     * done before setBorrowTime is called.
     */
    @ApiModelProperty(value = "借款时间 A-B")
    private String borrowTime;
    /**
     * overdue is a primitive int and lateFees a primitive double, so an unset value reads as 0
     * rather than null.
     */
    @ApiModelProperty(value = "逾期天数")
    private int overdue;
    @ApiModelProperty(value = "滞纳金")
    private double lateFees;
    @ApiModelProperty(value = "发放时间")
    private Date releaseTime;
    @ApiModelProperty(value = "还款时间")
    private Date repaymentTime;
    @ApiModelProperty(value = "还款方式")
    private List<Repayment> repayments;
    @ApiModelProperty(value = "icloud账号")
    private String icloud;
    @ApiModelProperty(value = "icloud密码")
    private String icloudPassword;

    /**
     * Unlike the other fields, remark has no Swagger annotation, so the generated documentation
     * lists it without a description.
     */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIcloud() {
        return icloud;
    }

    public void setIcloud(String icloud) {
        this.icloud = icloud;
    }

    public String getIcloudPassword() {
        return icloudPassword;
    }

    public void setIcloudPassword(String icloudPassword) {
        this.icloudPassword = icloudPassword;
    }

    /**
     * Because Repayment is a static nested class, it can be built without an outer instance. Its
     * type is a nullable Integer, while money defaults to 0.0 when unset.
     */
    public static class Repayment {
        @ApiModelProperty(value = "还款类型")
        private Integer type;
        @ApiModelProperty(value = "还款类型名称")
        private String typeName;
        @ApiModelProperty(value = "还款金额")
        private double money;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public double getMoney() {
            return money;
        }

        public void setMoney(double money) {
            this.money = money;
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }

    public double getPoundage() {
        return poundage;
    }

    public void setPoundage(double poundage) {
        this.poundage = poundage;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getFail() {
        return fail;
    }

    public void setFail(String fail) {
        this.fail = fail;
    }

    public String getBorrowTime() {
        return borrowTime;
    }

    public void setBorrowTime(String borrowTime) {
        this.borrowTime = borrowTime;
    }

    public int getOverdue() {
        return overdue;
    }

    public void setOverdue(int overdue) {
        this.overdue = overdue;
    }

    public double getLateFees() {
        return lateFees;
    }

    public void setLateFees(double lateFees) {
        this.lateFees = lateFees;
    }

    public Date getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(Date releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Date getRepaymentTime() {
        return repaymentTime;
    }

    public void setRepaymentTime(Date repaymentTime) {
        this.repaymentTime = repaymentTime;
    }

    public List<Repayment> getRepayments() {
        return repayments;
    }

    public void setRepayments(List<Repayment> repayments) {
        this.repayments = repayments;
    }
}
