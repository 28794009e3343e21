/*
 * Handlers behind NotifyController's provider callbacks. The two repayment methods return a
 * boolean that the controller turns into LianLian's ret_code or Alipay's success/error text, and
 * idCardVerify's result becomes the HTTP body as it is.
 */
package com.zensalor.iphone.microfinance.api.manage;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardResponse;

public interface NotifyManage {

    IDCardResponse idCardVerify(IDCardRequest idCardRequest);

    /**
     * 连连还款通知
     */
    boolean notifyLianPayRepayment(JSONObject jsonObject);

    /**
     * 支付宝还款通知
     */
    boolean notifyAliPayRepayment(JSONObject jsonObject);

    /**
     * 支付宝授权通知
     */
    boolean notifyAliAuth(String event, JSONObject jsonObject);
}
