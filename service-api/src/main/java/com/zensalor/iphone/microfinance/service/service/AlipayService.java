package com.zensalor.iphone.microfinance.service.service;

import java.util.Map;

/**
 * Amount is a double, so cent values may not be represented exactly.
 */
public interface AlipayService {

    /**
     * 签名签名
     */
    boolean signature(Map<String, String> params);

    /**
     * 支付宝还款
     * @param orderNo   订单号
     * @param subject   标题
     * @param body      订单标注
     * @param amount    金额
     */
    String repayment(String orderNo, String subject, String body, double amount);
}
