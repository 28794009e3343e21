/*
 * Holds the terms offered for a loan: an amount range, a term in days, daily interest and
 * management rates, and a bank-and-card text. The values are plain fields set and read through
 * accessors. Nothing here checks that minMoney stays at or below maxMoney, or that the rates fall
 * in any range.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

import io.swagger.annotations.ApiModelProperty;

public class RateResponse {
    @ApiModelProperty(value = "最小金额")
    private double minMoney;
    @ApiModelProperty(value = "最小金额")
    private double maxMoney;
    @ApiModelProperty(value = "周期（天）")
    private int cycle;
    /**
     * Both rates are stored exactly as set, with no rounding or unit conversion, and this class
     * never combines them with cycle or the amounts.
     */
    @ApiModelProperty(value = "利率（天）")
    private double interestRate;
    @ApiModelProperty(value = "管理费率（天）")
    private double managementExpense;
    @ApiModelProperty(value = "银行及卡号")
    private String bankCardNumber;

    public double getMaxMoney() {
        return maxMoney;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public double getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(double interestRate) {
        this.interestRate = interestRate;
    }

    public double getManagementExpense() {
        return managementExpense;
    }

    public void setManagementExpense(double managementExpense) {
        this.managementExpense = managementExpense;
    }

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }
}
