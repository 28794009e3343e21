/*
 * Integration tests that post provider callbacks to the running application and then check
 * database rows. They use the rest client and the query helpers (one, count, insert, jdbc, retry)
 * of ApiTestBase. Each test makes its own customer, loan and order rows, with order numbers built
 * from System.nanoTime, so runs do not share state. The tests cover the Moxie signature check and
 * its operator_auth steps, the id card sign check, Lianlian and Alipay repayments (including
 * repeated and concurrent duplicate notices), and the JSON reply of the error handler.
 */
package com.zensalor.iphone.microfinance.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** /notify/* 与 /api/test 经 HTTP 调用 */
class NotifyControllerTest extends ApiTestBase {

    /**
     * Key for the HMAC in moxieSign, read from the application's own property, so a correctly
     * signed body is accepted with 201.
     */
    @Value("${moxie.signature.secret}")
    String moxieSecret;

    /**
     * Sends a JSON body with no extra headers; the fresh HttpHeaders ends up holding only the
     * content type.
     */
    private ResponseEntity<String> post(String path, String json) {
        return post(path, json, new HttpHeaders());
    }

    /**
     * Writes the content type into the headers the caller passed in, so that object is changed. It
     * returns the whole ResponseEntity so tests can check both the status code and the body.
     */
    private ResponseEntity<String> post(String path, String json, HttpHeaders headers) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForEntity(path, new HttpEntity<>(json, headers), String.class);
    }

    /** 魔蝎的签名头：body 的 HmacSHA256（Base64） */
    private HttpHeaders moxieSign(String body) throws Exception {
        // HMAC-SHA256 over the UTF-8 bytes of exactly the body that will be sent, Base64 encoded.
        // Signing body + " " gives a different value, which is how the test forces a mismatch.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(moxieSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        HttpHeaders headers = new HttpHeaders();
        headers.set("X-Moxie-Signature", Base64.getEncoder().encodeToString(mac.doFinal(body.getBytes(StandardCharsets.UTF_8))));
        return headers;
    }

    /**
     * RestTemplate form-encodes the MultiValueMap. trade_no is "T" + orderNo, which the test later
     * expects as receive.out_order_no, and app_id is expected as business_no. It returns the raw
     * reply text, "success" or "error" in these tests.
     */
    private String alipay(String orderNo) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("out_trade_no", orderNo);
        form.add("trade_status", "TRADE_SUCCESS");
        form.add("trade_no", "T" + orderNo);
        form.add("app_id", "2017103000000001");
        return rest.postForObject("/notify/alipay/repayment", form, String.class);
    }

    /**
     * oid_paybill is "P" + orderNo and oid_partner becomes business_no. The reply must be JSON,
     * because ret_code is read from it.
     */
    private String lianlian(String orderNo, String resultPay) {
        return JSON.parseObject(post("/notify/lianlian/repayment", "{\"no_order\":\"" + orderNo + "\",\"result_pay\":\""
                + resultPay + "\",\"oid_partner\":\"201710300001\",\"oid_paybill\":\"P" + orderNo + "\"}").getBody()).getString("ret_code");
    }

    /**
     * The table name is pasted into the SQL, so pass only literal table names. The tests use type
     * 1 for a plain repayment and type 2 in the renew case.
     */
    private int order(String table, int customerId, int loanId, String orderNo, int type) {
        return insert("insert into " + table + " (customer_id, loan_id, order_no, type) values (?, ?, ?, ?)", customerId, loanId, orderNo, type);
    }

    @Test
    void moxieNotices() throws Exception {
        // operator_auth goes 0 → 1 on authorize, 1 → 3 on fail, then 3 → 2 on task, which also
        // stores a report containing the mobile.
        String m = mobile();
        int c = customer(m);
        String body = "{\"mobile\":\"" + m + "\",\"task_id\":\"t" + m + "\"}";
        // 无签名或签名不符：拒收，状态不变
        assertEquals(401, post("/notify/moxie/authorize", body).getStatusCodeValue());
        // A signature over a slightly different body must be rejected in the same way as a missing
        // one.
        assertEquals(401, post("/notify/moxie/fail", body, moxieSign(body + " ")).getStatusCodeValue());
        assertEquals(401, post("/notify/moxie/task", body, moxieSign(body + " ")).getStatusCodeValue());
        assertEquals(0, one("select operator_auth from customer where id = ?", c));
        assertEquals(0, count("select count(*) from carrier_report where task_id = ?", "t" + m));

        assertEquals(201, post("/notify/moxie/authorize", body, moxieSign(body)).getStatusCodeValue());
        assertEquals(1, one("select operator_auth from customer where id = ?", c));
        assertEquals(201, post("/notify/moxie/fail", body, moxieSign(body)).getStatusCodeValue());
        assertEquals(3, one("select operator_auth from customer where id = ?", c));

        ResponseEntity<String> task = post("/notify/moxie/task", body, moxieSign(body));
        assertEquals(201, task.getStatusCodeValue());
        assertEquals(0, JSON.parseObject(task.getBody()).getIntValue("code"));
        assertTrue(((String) one("select report from carrier_report where task_id = ?", "t" + m)).contains(m));
        assertEquals(2, one("select operator_auth from customer where id = ?", c));

        // These three routes answer without any signature header: success with 201, repair and the
        // bare route with 200.
        assertEquals(201, post("/notify/moxie/success", body).getStatusCodeValue());
        assertEquals(200, post("/notify/moxie/repair", body).getStatusCodeValue());
        assertEquals(200, post("/notify/moxie", body).getStatusCodeValue());
    }

    @Test
    void apiTestPassesInterceptor() {
        // Compares counts before and after, rather than an absolute number, so repeated runs
        // against the same database still pass.
        String sql = "select count(*) from carrier_report where task_id = 'c0b894c0-b17d-11e7-9800-00163e13f173'";
        int before = count(sql);
        assertEquals("1", rest.getForObject("/api/test", String.class));
        assertEquals(before + 1, count(sql));
    }

    @Test
    void idCardSign() throws Exception {
        String id = "ID" + System.nanoTime();
        // 同服务端 Udcredit.getMD5Sign，udcredit 公钥/密钥取自 004 的设置
        String sign = DigestUtils.md5DigestAsHex(("pub_key=7283f016-a47b-4646-a1e3-c4c750015ce7|partner_order_id=" + id
                + "|sign_time=20261217120000|security_key=680ca26232f6e4fcf76b265290e521c2").getBytes(StandardCharsets.UTF_8));
        // The JSON is left open after "sign":" so each call can append a signature of its own and
        // then close the object.
        String good = "{\"partner_order_id\":\"" + id + "\",\"sign_time\":\"20261217120000\",\"sign\":\"";
        // A reply without a code is turned into an exception so that retry tries again; the first
        // reply that has a code is kept.
        JSONObject ok = retry(() -> {
            JSONObject r = JSON.parseObject(post("/notify/idcard", good + sign.toUpperCase() + "\"}").getBody());
            if (r.getString("code") == null) {
                throw new IllegalStateException(r.toString());
            }
            return r;
        });
        assertEquals("1", ok.getString("code"));
        // Replacing the first two hex digits with "zz" breaks the digest, and the reply code must
        // then be "0".
        assertEquals("0", JSON.parseObject(post("/notify/idcard", good + "zz" + sign.substring(2) + "\"}").getBody()).getString("code"));
    }

    @Test
    void lianlianRepayment() {
        int c = customer(mobile());
        // Presets loan_times to 2 and loan_use to 1000, so a settled repayment is seen as
        // loan_times 3 and loan_use 0.0.
        jdbc.update("update customer set loan_use = 1000, loan_times = 2 where id = ?", c);
        int l = loan(c, 3);
        String no = "LL" + System.nanoTime();
        order("order_lianlian_repayment", c, l, no, 1);

        assertEquals("0000", lianlian(no, "SUCCESS"));
        assertEquals(5, one("select status from loan where id = ?", l));
        assertEquals(3, one("select loan_times from customer where id = ?", c));
        assertEquals(0.0, one("select loan_use from customer where id = ?", c));
        assertEquals(1, count("select count(*) from receive where loan_id = ? and status = 1 and type = 1 and pay_type = 1"
                + " and business_no = '201710300001' and out_order_no = ?", l, "P" + no));
        assertEquals("SUCCESS", one("select result_pay from order_lianlian_repayment where order_no = ?", no));

        // The same notice sent a second time, and a notice for an order number that does not
        // exist, both get "1000" and add no second receive row.
        assertEquals("1000", lianlian(no, "SUCCESS"));
        assertEquals("1000", lianlian("LL-none-" + no, "SUCCESS"));
        assertEquals(1, count("select count(*) from receive where loan_id = ?", l));
    }

    @Test
    void lianlianRenewAndFailure() {
        int c = customer(mobile());
        // Type 2 on the order row makes this a renewal: end_time moves, status stays 3 and
        // loan_use is left as it was.
        int renew = loan(c, 3);
        String no = "LR" + System.nanoTime();
        order("order_lianlian_repayment", c, renew, no, 2);
        assertEquals("0000", lianlian(no, "SUCCESS"));
        assertEquals("2026-01-15", one("select date_format(end_time, '%Y-%m-%d') from loan where id = ?", renew));
        assertEquals(3, one("select status from loan where id = ?", renew));
        assertEquals(1000.0, one("select loan_use from customer where id = ?", c));

        int failed = loan(c, 3);
        order("order_lianlian_repayment", c, failed, no + "F", 1);
        // A FAILURE result is still acknowledged with "0000". The loan keeps status 3 and its
        // end_time, loan_times stays 1 and the receive row has status 0.
        assertEquals("0000", lianlian(no + "F", "FAILURE"));
        assertEquals(3, one("select status from loan where id = ?", failed));
        assertEquals("2026-01-08", one("select date_format(end_time, '%Y-%m-%d') from loan where id = ?", failed));
        assertEquals(1, one("select loan_times from customer where id = ?", c));
        assertEquals(0, one("select status from receive where loan_id = ?", failed));
    }

    @Test
    void alipayRepayment() {
        int c = customer(mobile());
        int l = loan(c, 3);
        String no = "AL" + System.nanoTime();
        order("order_alipay_repayment", c, l, no, 1);

        // Alipay settlement: the loan goes to status 5 and a receive row is written with pay_type
        // 2.
        assertEquals("success", alipay(no));
        assertEquals(5, one("select status from loan where id = ?", l));
        assertEquals(1, count("select count(*) from receive where loan_id = ? and status = 1 and pay_type = 2"
                + " and business_no = '2017103000000001' and out_order_no = ?", l, "T" + no));
        // A repeat of a notice that has already been handled gets "error".
        assertEquals("error", alipay(no));
    }

    @Test
    void concurrentDuplicateCallbacksCountOnce() throws Exception {
        int c = customer(mobile());
        int l = loan(c, 3);
        int l2 = loan(c, 3);
        String no = "DUP" + System.nanoTime();
        order("order_lianlian_repayment", c, l, no, 1);
        // The same order number is used in both order tables on two separate loans, so each
        // provider settles its own loan.
        order("order_alipay_repayment", c, l2, no, 1);

        // 两家的同一通知各并发 4 次
        ExecutorService pool = Executors.newFixedThreadPool(8);
        CountDownLatch go = new CountDownLatch(1);
        List<Future<String>> calls = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Even indexes call Lianlian and odd ones call Alipay, 4 each; call is a fresh local
            // in each pass, so every lambda captures its own target.
            Callable<String> call = i % 2 == 0 ? () -> lianlian(no, "SUCCESS") : () -> alipay(no);
            calls.add(pool.submit(() -> {
                // All 8 tasks block here until countDown, so the duplicate notices reach the
                // server together.
                go.await();
                return call.call();
            }));
        }
        go.countDown();
        // get waits for each task and rethrows any failure as an ExecutionException, which fails
        // the test.
        for (Future<String> f : calls) {
            f.get();
        }
        pool.shutdown();

        // loan_times must be 2 and each loan must have exactly one receive row, so each duplicate
        // burst is counted once.
        assertEquals(2, one("select loan_times from customer where id = ?", c));
        assertEquals(1, count("select count(*) from receive where loan_id = ?", l));
        assertEquals(1, count("select count(*) from receive where loan_id = ?", l2));
    }

    @Test
    void errorsAnsweredByHandler() {
        // A body that is not JSON must still get the handler's JSON reply, with success false and
        // its fixed message.
        JSONObject r = JSON.parseObject(post("/notify/lianlian/repayment", "not json").getBody());
        assertEquals(false, r.getBoolean("success"));
        assertEquals("系统错误，请稍后再试", r.getString("message"));
    }
}
