/*
 * End-to-end tests for the /tttt endpoints: Redis key deletion, config lookup with a fallback
 * text, a fixed user, writing an identity result file under udcredit.path, bank card checks, a
 * payout for a fixed customer and loan through the stub gateway, and an Alipay call.
 */
package com.zensalor.iphone.microfinance.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.domain.udcredit.BankCardRequest;
import com.zensalor.iphone.microfinance.service.domain.udcredit.BankCardResponse;
import com.zensalor.iphone.microfinance.service.service.UdcreditService;
import com.zensalor.iphone.microfinance.service.util.cache.RedisCache;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /tttt 接口 */
class TestControllerTest extends BaseTest {

    @Autowired
    UdcreditService udcreditService;
    @Value("${udcredit.path}")
    String path;

    @Test
    void deleteRedis() {
        String key = "t" + uniq();
        RedisCache.setCache(key, 1, 60);
        // The endpoint deletes the given key and replies "success".
        assertEquals("success", rest.getForObject("/tttt/deleteRedis?key=" + key, String.class));
        assertFalse(RedisCache.hasCache(key));
    }

    @Test
    void smsProject() {
        assertEquals("您的注册验证码是%s，请勿泄露", rest.getForObject("/tttt/test1?key=sms_project", String.class));
        // A key with no config entry returns the fallback "aaa".
        assertEquals("aaa", rest.getForObject("/tttt/test1?key=none" + uniq(), String.class));
    }

    @Test
    void user() {
        JSONObject user = get("/tttt/test");
        assertEquals(1, user.getIntValue("userId"));
        assertEquals("亲朋在", user.getString("userName"));
    }

    @Test
    void ud() throws Exception {
        String no = "order" + uniq();
        // Two order numbers go in as a JSON array; the second tries to climb out of the directory
        // with "../". The reply is "true" even though only the first file is written.
        assertEquals("true", post("/tttt/ud", new String[]{no, "../escape" + no}));
        // The file path is udcredit.path joined directly to the order number, so the configured
        // path must end with a separator.
        File f = new File(path + no);
        JSONObject saved = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        assertEquals("0000", saved.getString("code"));
        assertEquals(no, saved.getString("partner_order_id"));
        // Deleting the file keeps later runs from finding an old result.
        assertTrue(f.delete());
        // 越出 udcredit.path 的单号不写
        assertFalse(new File(path + "../escape" + no).exists());
    }

    @Test
    void bank() {
        assertTrue(get("/tttt/bank").getBooleanValue("success"));
        BankCardRequest req = new BankCardRequest();
        req.setMobile("13000000000");
        req.setIdName("张三");
        req.setIdNo("110101199001011234");
        req.setBankCardNo("4111111111111111");
        BankCardResponse resp = udcreditService.bankCardVerify(req);
        // The bank card number alone decides the outcome: ending 1 gives status "1", ending 2
        // gives "2".
        assertEquals("0000", resp.getCode());
        assertEquals("1", resp.getStatus());
        req.setBankCardNo("4111111111111112");
        assertEquals("2", udcreditService.bankCardVerify(req).getStatus());
    }

    @Test
    @ExtendWith(OutputCaptureExtension.class)
    void payment(CapturedOutput output) throws Exception {
        // 控制器写死了客户 36、借款 135
        jdbc.update("INSERT IGNORE INTO customer (id, phone, name, id_card) VALUES (36, '10000000036', '张三', '110101199001011234')");
        // INSERT IGNORE keeps existing rows. The status reset and deletions that follow start each
        // run from loan status 0, one release record and no order.
        jdbc.update("INSERT IGNORE INTO loan (id, customer_id, apply_money, cycle) VALUES (135, 36, 1000, 7)");
        jdbc.update("UPDATE loan SET status = 0 WHERE id = 135");
        jdbc.update("DELETE FROM release_record WHERE loan_id = 135");
        jdbc.update("INSERT INTO release_record (loan_id, status) VALUES (135, 0)");
        jdbc.update("DELETE FROM order_lianlian_pay WHERE loan_id = 135");
        // The payment-135 key is cleared before each call to /tttt/test2.
        RedisCache.deleteCache("payment-135");

        assertTrue(get("/tttt/test2").getBooleanValue("success"));
        // The payout finishes when the stub's notice comes back, so the test polls for loan status
        // 3.
        waitFor(() -> loanStatus(135) == 3);
        Map<String, Object> o = jdbc.queryForMap("SELECT * FROM order_lianlian_pay WHERE loan_id = 135");
        assertEquals("0000", o.get("ret_code"));
        assertEquals("SUCCESS", o.get("result_pay"));
        assertEquals(OID, o.get("oid_partner"));
        assertEquals(1, releaseStatus(135));
        // 卡号与户名不进日志
        assertFalse(output.getOut().contains("6200000000000000002"));
        assertFalse(output.getOut().contains("张三"));

        // 已有订单：不再放款
        RedisCache.deleteCache("payment-135");
        assertTrue(get("/tttt/test2").getBooleanValue("success"));
        // A fixed 500 ms wait, then exactly one order row must remain, showing the second call
        // placed no new payout.
        Thread.sleep(500);
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM order_lianlian_pay WHERE loan_id = 135", Integer.class));
    }

    @Test
    void alipay() {
        // Only the success flag of the reply is checked.
        assertTrue(get("/tttt/alipay").getBooleanValue("success"));
    }
}
