/*
 * Bundles banner entries, flags for login, certification and emergency contacts, three credit
 * amounts, the blacklist flag with its message and link, and two nullable loan indicators. It is a
 * passive bean: callers assign every value through setters, and nothing here computes or checks
 * them. The nested Banner type holds an image link and a target link, and a list of Banners fills
 * the banners field.
 */
package com.zensalor.iphone.microfinance.api.domain.response;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

public class HomeResponse implements Serializable {
    /**
     * Null until setBanners is called. The getter returns the stored list itself, so any change a
     * caller makes to that list shows up in this response.
     */
    private List<Banner> banners;
    @ApiModelProperty(value = "是否登陆")
    private boolean hasLogin;
    @ApiModelProperty(value = "是否通过认证")
    private boolean hasCertify;
    @ApiModelProperty(value = "是否填写紧急联系人")
    private boolean hasContacs;
    /**
     * The three amounts are independent doubles, and surplusCredits is never derived here. If
     * credits is 5000 and useCredits is 1200, surplusCredits reads 3800 only when a caller sets it
     * to 3800. Any consistency among the three is up to whoever fills them.
     */
    @ApiModelProperty(value = "信用额度")
    private double credits;
    @ApiModelProperty(value = "已使用额度")
    private double useCredits;
    @ApiModelProperty(value = "剩余额度")
    private double surplusCredits;
    @ApiModelProperty(value = "是否黑名单")
    private boolean hasBlack;
    @ApiModelProperty(value = "黑名单时提示信息")
    private String blackMessage;
    @ApiModelProperty(value = "黑名单时提示信息")
    private String blackUrl;

    /**
     * Both loan indicators are unannotated nullable Integers, so an unset one stays null rather
     * than 0. This class gives no meaning to their values.
     */
    private Integer loaning;

    private Integer isLoan;

    public Integer getIsLoan() {
        return isLoan;
    }

    public void setIsLoan(Integer isLoan) {
        this.isLoan = isLoan;
    }

    public Integer getLoaning() {
        return loaning;
    }

    public void setLoaning(Integer loaning) {
        this.loaning = loaning;
    }

    /**
     * Because Banner is a static nested class, an instance needs no enclosing HomeResponse and can
     * be built on its own before it is added to the list.
     */
    public static class Banner {
        private String imgUrl;
        private String url;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    public boolean isHasCertify() {
        return hasCertify;
    }

    public void setHasCertify(boolean hasCertify) {
        this.hasCertify = hasCertify;
    }

    public boolean isHasContacs() {
        return hasContacs;
    }

    public void setHasContacs(boolean hasContacs) {
        this.hasContacs = hasContacs;
    }

    public double getCredits() {
        return credits;
    }

    public void setCredits(double credits) {
        this.credits = credits;
    }

    public double getUseCredits() {
        return useCredits;
    }

    public void setUseCredits(double useCredits) {
        this.useCredits = useCredits;
    }

    public double getSurplusCredits() {
        return surplusCredits;
    }

    public void setSurplusCredits(double surplusCredits) {
        this.surplusCredits = surplusCredits;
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
