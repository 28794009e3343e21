/*
 * Declares payment operations keyed by user, product and order: starting and confirming a
 * transaction, checking an incoming notice, reconciling, filling in missed records, and repaying.
 */
package com.zensalor.iphone.microfinance.service.service;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.domain.lianpay.BusinessNoticeBean;
import com.zensalor.iphone.microfinance.service.domain.lianpay.NotifyResponseBean;

public interface LianLianPayService {

    /**
     * 申请交易
     */
    Result<String> payment(Integer userId, Integer productId, String orderNo,
                           String bankCardNo, double amount, String name, String idCardNo);

    /**
     * 确认交易
     */
    Result confirmation(Integer userId);

    /**
     * 通知验签操作
     */
    Result<NotifyResponseBean> notifyVerifiy(BusinessNoticeBean notice);

    /**
     * 对账操作
     */
    boolean reconciliation();

    /**
     * 补账
     */
    boolean ommission(Integer userId, Integer productId);

    /**
     * Unlike payment and notifyVerifiy, this returns a raw JSONObject instead of a Result, so
     * callers read the outcome from its fields.
     */
    JSONObject repayment(Integer userId, String orderNo, String name, String idCardNo,
                         String bankCardNo, double amount);
}
