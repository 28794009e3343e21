/*
 * Carries a user's status for five verification checks, a risk-control block flag with its prompt
 * message and redirect link, and a loan indicator, all in one mutable bean. Callers only set and
 * read the values through the accessors; nothing here checks or derives them. The Swagger
 * annotations supply the field descriptions that appear in the generated API documentation.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

import io.swagger.annotations.ApiModelProperty;

public class CenterResponse {
    @ApiModelProperty(value = "0未申请，1认证中，2认证通过，3不通过")
    private int cardAuth;
    @ApiModelProperty(value = "0未申请，1认证中，2认证通过，3不通过")
    private int bankAuth;
    @ApiModelProperty(value = "0未申请，1认证中，2认证通过，3不通过")
    private int alipayAuth;
    @ApiModelProperty(value = "0未申请，1认证中，2认证通过，3不通过")
    private int iphoneAuth;
    @ApiModelProperty(value = "0未申请，1认证中，2认证通过，3不通过")
    private int operatorAuth;
    @ApiModelProperty(value = "是否黑名单")
    private boolean hasBlack;
    @ApiModelProperty(value = "风控提示消息")
    private String blackMessage;
    @ApiModelProperty(value = "风控跳转链接")
    private String blackUrl;
    /**
     * Unlike the status fields, this is a nullable Integer with no annotation, so an unset value
     * stays null rather than 0, and no value meanings are documented here.
     */
    private Integer isLoan;

    public Integer getIsLoan() {
        return isLoan;
    }

    public void setIsLoan(Integer isLoan) {
        this.isLoan = isLoan;
    }

    public int getIphoneAuth() {
        return iphoneAuth;
    }

    public void setIphoneAuth(int iphoneAuth) {
        this.iphoneAuth = iphoneAuth;
    }

    public int getCardAuth() {
        return cardAuth;
    }

    public void setCardAuth(int cardAuth) {
        this.cardAuth = cardAuth;
    }

    public int getBankAuth() {
        return bankAuth;
    }

    public void setBankAuth(int bankAuth) {
        this.bankAuth = bankAuth;
    }

    public int getAlipayAuth() {
        return alipayAuth;
    }

    public void setAlipayAuth(int alipayAuth) {
        this.alipayAuth = alipayAuth;
    }

    public int getOperatorAuth() {
        return operatorAuth;
    }

    public void setOperatorAuth(int operatorAuth) {
        this.operatorAuth = operatorAuth;
    }

    public boolean isHasBlack() {
        return hasBlack;
    }

    public void setHasBlack(boolean hasBlack) {
        this.hasBlack = hasBlack;
    }

    public String getBlackMessage() {
        return blackMessage;
    }

    public void setBlackMessage(String blackMessage) {
        this.blackMessage = blackMessage;
    }

    public String getBlackUrl() {
        return blackUrl;
    }

    public void setBlackUrl(String blackUrl) {
        this.blackUrl = blackUrl;
    }
}
