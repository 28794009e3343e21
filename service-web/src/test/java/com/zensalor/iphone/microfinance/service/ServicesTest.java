/*
 * Calls service beans directly against the running context. It covers the Alipay signature check
 * and repayment order string, SMS code sending and single-use verification, the identity-check
 * signature, signing of the LianLianPay repayment request, single-level agent commission and the
 * phone black list. Keys are injected from the application properties so the tests can build
 * signatures the services accept.
 */
package com.zensalor.iphone.microfinance.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.internal.util.AlipaySignature;
import com.zensalor.iphone.microfinance.service.domain.udcredit.IDCardRequest;
import com.zensalor.iphone.microfinance.service.enums.VerifyCodeType;
import com.zensalor.iphone.microfinance.service.lianpay.util.SignUtil;
import com.zensalor.iphone.microfinance.service.service.AlipayService;
import com.zensalor.iphone.microfinance.service.service.BlackListService;
import com.zensalor.iphone.microfinance.service.service.LianLianPayService;
import com.zensalor.iphone.microfinance.service.service.SmsService;
import com.zensalor.iphone.microfinance.service.service.UdcreditService;
import com.zensalor.iphone.microfinance.service.udcredit.Udcredit;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Dubbo 与公开 bean 的调用（TestService.getUser 见 TestControllerTest.user） */
class ServicesTest extends BaseTest {

    @Autowired
    AlipayService alipayService;
    @Autowired
    SmsService smsService;
    @Autowired
    UdcreditService udcreditService;
    @Autowired
    LianLianPayService lianLianPayService;
    @Autowired
    BlackListService blackListService;
    @Value("${alipay.app_private_key}")
    String alipayKey;
    @Value("${udcredit.pub_key}")
    String udPub;
    @Value("${udcredit.secret_key}")
    String udSecret;

    private Map<String, String> alipayParams(String amount) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("out_trade_no", "A" + uniq());
        p.put("total_amount", "0.01");
        // The signature is computed with total_amount 0.01, and the amount is overwritten
        // afterwards. "0.01" still matches, while "100.00" makes the check fail.
        p.put("sign", AlipaySignature.rsaSign(AlipaySignature.getSignCheckContentV1(p), alipayKey, "utf-8", "RSA2"));
        p.put("sign_type", "RSA2");
        p.put("total_amount", amount);
        return p;
    }

    @Test
    void alipay() throws Exception {
        assertTrue(alipayService.signature(alipayParams("0.01")));
        assertFalse(alipayService.signature(alipayParams("100.00")));

        String no = "AR" + uniq();
        // With an amount of 500, the URL-encoded order string still carries total_amount 0.01.
        String order = alipayService.repayment(no, "还款", "body", 500);
        assertTrue(order.contains(no));
        assertTrue(order.contains("%22total_amount%22%3A%220.01%22"));
        assertTrue(order.contains("sign="));
    }

    @Test
    void sms() {
        String mobile = "13" + uniq();
        // Sending a REGISTER code stores a row with type 1, status 0 and a remark built from the
        // template and the code.
        assertTrue(smsService.send(mobile, VerifyCodeType.REGISTER).getSuccess());
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM verify_code WHERE phone = ? ORDER BY id DESC LIMIT 1", mobile);
        String code = (String) row.get("code");
        assertEquals(1, row.get("type"));
        assertEquals(0, row.get("status"));
        assertEquals("您的注册验证码是" + code + "，请勿泄露", row.get("remark"));

        // A wrong code fails and the right one marks the row 1. Using the same code again fails,
        // so each code verifies once.
        assertFalse(smsService.verify(mobile, "x", VerifyCodeType.REGISTER).getSuccess());
        assertTrue(smsService.verify(mobile, code, VerifyCodeType.REGISTER).getSuccess());
        assertEquals(1, jdbc.queryForObject("SELECT status FROM verify_code WHERE id = ?", Integer.class, row.get("id")));
        assertFalse(smsService.verify(mobile, code, VerifyCodeType.REGISTER).getSuccess());
    }

    @Test
    void idCardVerify() throws Exception {
        IDCardRequest req = new IDCardRequest();
        req.setPartner_order_id("ID" + uniq());
        req.setSign_time("20240101120000");
        // The sign is built for sign time 20240101120000, and a match gives code "1". Changing
        // sign_time without signing again gives "0".
        req.setSign(Udcredit.getMD5Sign(udPub, req.getPartner_order_id(), "20240101120000", udSecret));
        assertEquals("1", udcreditService.idCardVerify(req).getCode());
        req.setSign_time("20240101120001");
        assertEquals("0", udcreditService.idCardVerify(req).getCode());
    }

    @Test
    void lianlianRepayment() {
        int c = customer(null);
        String no = "LR" + uniq();
        // With an amount of 500 the request still carries money_order "0.01".
        JSONObject r = lianLianPayService.repayment(c, no, "张三", "110101199001011234", "6222000000000000", 500);
        // 签名只覆盖 risk_item 及其之前的字段
        JSONObject signed = new JSONObject();
        for (String k : new String[]{"oid_partner", "sign_type", "busi_partner", "no_order", "dt_order", "money_order", "notify_url", "risk_item"}) {
            signed.put(k, r.get(k));
        }
        assertEquals(SignUtil.genSign(signed), r.getString("sign"));
        assertEquals("0.01", r.getString("money_order"));
        assertEquals(no, r.getString("no_order"));
        assertEquals("6222000000000000", r.getString("card_no"));
        // risk_item is a JSON string whose user_info_mercht_userno is the customer id.
        assertEquals(String.valueOf(c), JSON.parseObject(r.getString("risk_item")).getString("user_info_mercht_userno"));
        // An unknown customer id makes repayment return null.
        assertNull(lianLianPayService.repayment(-1, no, "张三", "1", "1", 1));
    }

    @Test
    void ommission() {
        // 一级代理 10‰
        int agent = insert("INSERT INTO agent (parent_id, ommission_type, ommission) VALUES (NULL, 1, 10)");
        // The agent has no parent, so its own row has rate 10 and is complete.
        int c = customer(agent);
        int loan = loan(c);
        assertTrue(lianLianPayService.ommission(c, loan));
        Map<String, Object> row = jdbc.queryForMap("SELECT * FROM agent_ommission WHERE loan_id = ?", loan);
        assertEquals(agent, row.get("agent_id"));
        assertEquals(10.0, row.get("ommission"));
        assertEquals(1, row.get("is_complete"));
        int c2 = customer(null);
        // ommission returns false for a customer with no agent.
        assertFalse(lianLianPayService.ommission(c2, loan(c2)));
    }

    @Test
    void blackList() {
        String phone = "14" + uniq();
        jdbc.update("INSERT INTO black_list (phone) VALUES (?)", phone);
        // existsMobile finds the inserted phone and not a fresh random one.
        assertTrue(blackListService.existsMobile(phone));
        assertFalse(blackListService.existsMobile("15" + uniq()));
    }
}
