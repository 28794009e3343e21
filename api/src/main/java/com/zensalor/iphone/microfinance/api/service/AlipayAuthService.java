/*
 * Contract for storing a user's Alipay authorisation outcome, one record per user, and then
 * turning that stored result into the customer's authentication status.
 */
package com.zensalor.iphone.microfinance.api.service;

public interface AlipayAuthService {

    /**
     * 保存用户的支付宝授权记录（每个用户一条），保存成功返回 true
     */
    boolean updateAlipayAuth(Integer userId, String account, String result, String message, String taskId,
                             String mappingId, String event);

    /**
     * 按授权结果设置用户支付宝认证：true/success → 2 认证通过，其他 → 3 不通过
     */
    void analysisAlipay(Integer userId);
}
