/*
 * Integration tests for /notify. Signed gateway notices are posted as JSON and their effects on
 * order, loan, release-record and agent-commission rows are checked. The manual confirmation of a
 * held payment is driven through the stub gateway, and /face's fixed reply is read. Notices are
 * signed with the gateway private key from stubs.properties, so the app treats them as coming from
 * the gateway.
 */
package com.zensalor.iphone.microfinance.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lianpay.api.util.TraderRSAUtil;
import com.zensalor.iphone.microfinance.service.lianpay.bean.PaymentResponseBean;
import com.zensalor.iphone.microfinance.service.lianpay.util.SignUtil;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 放款通知，待确认付款的确认，/notify/face */
class NotifyControllerTest extends BaseTest {

    /** 以网关私钥签名的通知 */
    private static JSONObject notice(String orderNo, String resultPay, String infoOrder) throws Exception {
        // stubs.properties is loaded from the test classpath as UTF-8 on every call.
        Properties conf = new Properties();
        conf.load(new InputStreamReader(NotifyControllerTest.class.getResourceAsStream("/stubs.properties"), UTF_8));
        JSONObject n = new JSONObject();
        n.put("oid_partner", OID);
        n.put("no_order", orderNo);
        n.put("dt_order", "20240101120000");
        n.put("money_order", "0.01");
        // Each notice gets a fresh oid_paybill value.
        n.put("oid_paybill", uniq());
        n.put("result_pay", resultPay);
        n.put("settle_date", "20240101");
        n.put("info_order", infoOrder);
        n.put("sign_type", "RSA");
        // The signature covers every field put before it, sign_type included. Changing a signed
        // field afterwards breaks the match, as the bad case does with money_order.
        n.put("sign", TraderRSAUtil.sign(conf.getProperty("lianlian.gateway.private_key"), SignUtil.genSignData(n)));
        return n;
    }

    private String notify(JSONObject notice) {
        // Only ret_code is read from the reply: "0000" means accepted and "9999" means rejected.
        return JSON.parseObject(post("/notify/tradepayapi/receiveNotify", notice)).getString("ret_code");
    }

    @Test
    void receiveNotify() throws Exception {
        // 三级代理：a1(5‰) 上级 a2(类型 0，不提成) 上级 a3(2‰)
        int a3 = insert("INSERT INTO agent (parent_id, ommission_type, ommission) VALUES (0, 1, 2)");
        // a3 is the top agent (parent 0). a2 has type 0, so although its rate is 3 its share is
        // recorded as 0. Rates are per mille.
        int a2 = insert("INSERT INTO agent (parent_id, ommission_type, ommission) VALUES (?, 0, 3)", a3);
        int a1 = insert("INSERT INTO agent (parent_id, ommission_type, ommission) VALUES (?, 1, 5)", a2);
        int loan = loan(customer(a1));
        String no = "N" + uniq();
        // The order starts as accepted (0000) and created now, with result_pay null.
        order(no, loan, OID, "0000", "交易成功", null, 0);

        // 签名不符：9999，什么都不改
        JSONObject bad = notice(no, "SUCCESS", "info");
        // Changing money_order after signing makes the signature mismatch.
        bad.put("money_order", "100.00");
        assertEquals("9999", notify(bad));
        assertNull(resultPay(no));
        assertEquals(0, loanStatus(loan));

        // A valid SUCCESS notice sets result_pay, moves the loan to 3 with start and end times,
        // sets the release record to 1 and writes one commission row per agent in the chain.
        assertEquals("0000", notify(notice(no, "SUCCESS", "info")));
        assertEquals("SUCCESS", resultPay(no));
        Map<String, Object> l = jdbc.queryForMap("SELECT * FROM loan WHERE id = ?", loan);
        assertEquals(3, l.get("status"));
        assertNotNull(l.get("start_time"));
        assertNotNull(l.get("end_time"));
        assertEquals(1, releaseStatus(loan));
        // Rows are ordered by id, top agent first. The first row carries the whole chain (a3 2, a2
        // 0, a1 5) and is complete. The later rows name a2 (not complete) and a1 with its own 5.
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM agent_ommission WHERE loan_id = ? ORDER BY id", loan);
        assertEquals(3, rows.size());
        Map<String, Object> top = rows.get(0);
        assertEquals(a3, top.get("agent_id"));
        assertEquals(2.0, top.get("ommission"));
        assertEquals(a2, top.get("second_agent_id"));
        assertEquals(0.0, top.get("second_ommission"));
        assertEquals(a1, top.get("third_agent_id"));
        assertEquals(5.0, top.get("third_ommission"));
        assertEquals(1, top.get("is_complete"));
        assertEquals(a2, rows.get(1).get("agent_id"));
        assertEquals(0, rows.get(1).get("is_complete"));
        assertEquals(a1, rows.get(2).get("agent_id"));
        assertEquals(5.0, rows.get(2).get("ommission"));

        // CHECK：放款记录 2，借款不动
        int loan2 = loan(customer(null));
        String no2 = "N" + uniq();
        // A held order (4002) that has a confirm code.
        order(no2, loan2, OID, "4002", "疑似重复提交订单", "123456", 0);
        // A CHECK result sets the release record to 2 and leaves the loan at 0.
        assertEquals("0000", notify(notice(no2, "CHECK", "info")));
        assertEquals(2, releaseStatus(loan2));
        assertEquals(0, loanStatus(loan2));

        // 其它结果：借款 4，放款记录 3，备注为 info_order
        int loan3 = loan(customer(null));
        String no3 = "N" + uniq();
        order(no3, loan3, OID, "0000", "交易成功", null, 0);
        // A result other than SUCCESS or CHECK, here FAILURE, sets the loan to 4 with info_order
        // as its remark and the release record to 3.
        assertEquals("0000", notify(notice(no3, "FAILURE", "账户余额不足")));
        assertEquals(4, loanStatus(loan3));
        assertEquals("账户余额不足", jdbc.queryForObject("SELECT remark FROM loan WHERE id = ?", String.class, loan3));
        assertEquals(3, releaseStatus(loan3));
    }

    @Test
    void check() throws Exception {
        // 同卡同额的第二、三笔被网关挂起（4002，CHECK）
        String u = uniq();
        // Paying the same card the same amount again makes the stub hold the second and third
        // payments with 4002.
        String card = "62" + u;
        pay("C1" + u, card);
        PaymentResponseBean held = pay("C2" + u, card);
        assertEquals("4002", held.getRet_code());
        assertEquals("4002", pay("C3" + u, card).getRet_code());

        int loan = loan(customer(null));
        // The order keeps the held payment's ret_msg and confirm_code, which the confirmation
        // sends back to the gateway.
        order("C2" + u, loan, OID, "4002", held.getRet_msg(), held.getConfirm_code(), 0);
        // /notify/check takes no body. loanId goes in the query, and the reply's success flag must
        // be true.
        assertTrue(JSON.parseObject(rest.postForObject("/notify/check?loanId=" + loan, null, String.class)).getBooleanValue("success"));
        // 确认后网关结算并发回通知
        waitFor(() -> loanStatus(loan) == 3);
        assertEquals("SUCCESS", resultPay("C2" + u));

        // 确认码不对：网关拒绝，借款 4，放款记录 3
        int loan2 = loan(customer(null));
        // With the wrong confirm code "x", the loan and release-record statuses are checked right
        // after the call, with no polling.
        order("C3" + u, loan2, OID, "4002", held.getRet_msg(), "x", 0);
        rest.postForObject("/notify/check?loanId=" + loan2, null, String.class);
        assertEquals(4, loanStatus(loan2));
        assertEquals(3, releaseStatus(loan2));
    }

    @Test
    void face() {
        // GET /notify/face replies with the plain text "test".
        assertEquals("test", rest.getForObject("/notify/face", String.class));
    }
}
