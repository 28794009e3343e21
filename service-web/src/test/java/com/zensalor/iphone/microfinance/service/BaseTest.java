/*
 * Base class for the integration tests. It boots the whole web application on its configured fixed
 * port and starts the stub gateway server once per JVM, before any Spring context exists. Helpers
 * insert customer, loan, release-record and payment-order rows over JDBC, read statuses back,
 * place payments directly at the gateway, poll for results that arrive asynchronously and call the
 * app over HTTP. Phones, order numbers and card numbers come from nanoTime-based values, so the
 * tests share one database without clearing it.
 */
package com.zensalor.iphone.microfinance.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.lianpay.LianLianPay;
import com.zensalor.iphone.microfinance.service.lianpay.bean.PaymentResponseBean;
import com.zensalor.iphone.microfinance.stubs.StubServer;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 所有测试共用的上下文：端口 8081（替身网关把放款通知发到这里），库 microfinance_test
 */
@SpringBootTest(classes = MicrofinanceServiceWebApplication.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
public abstract class BaseTest {

    /**
     * The partner id written into order rows and signed notices. ReconciliationTest uses a
     * different id to get a gateway error.
     */
    static final String OID = "201710300001";

    static {
        try {
            // The static block runs when BaseTest is first loaded, before the first subclass's
            // context starts. If the stub fails to start, class initialisation fails and so does
            // every test class.
            StubServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Autowired
    protected JdbcTemplate jdbc;
    @Autowired
    protected TestRestTemplate rest;

    protected static String uniq() {
        return String.valueOf(System.nanoTime());
    }

    protected int insert(String sql, Object... args) {
        KeyHolder kh = new GeneratedKeyHolder();
        jdbc.update(c -> {
            PreparedStatement ps = c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters are 1-based, so args[0] binds to the first "?".
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, kh);
        return kh.getKey().intValue();
    }

    protected int customer(Integer agentId) {
        // Each call gets a fresh phone value. agentId may be null for a customer with no agent.
        return insert("INSERT INTO customer (phone, name, id_card, agent_id) VALUES (?, '张三', '110101199001011234', ?)", uniq(), agentId);
    }

    /** 申请 1000 的借款（状态 0）及其放款记录 */
    protected int loan(int customerId) {
        // A loan starts at status 0 and its release record at status 0. The notice and confirm
        // flows move them on: loan to 3 or 4, release record to 1, 2 or 3.
        int id = insert("INSERT INTO loan (customer_id, apply_money, cycle, status) VALUES (?, 1000, 7, 0)", customerId);
        jdbc.update("INSERT INTO release_record (loan_id, status) VALUES (?, 0)", id);
        return id;
    }

    /** 付款订单行，gmt_create 为 minutes 分钟前 */
    protected void order(String orderNo, int loanId, String oidPartner, String retCode, String retMsg, String confirmCode, int minutes) {
        // customer_id is taken from the loan so the order matches its owner. gmt_create is set
        // minutes back, as ReconciliationTest does with 40. result_pay is not inserted, so it
        // reads null until a notice or reconciliation sets it.
        jdbc.update("INSERT INTO order_lianlian_pay (customer_id, loan_id, order_no, money, status, oid_partner, ret_code, ret_msg,"
                + " confirm_code, gmt_create) VALUES ((SELECT customer_id FROM loan WHERE id = ?), ?, ?, 0.01, 0, ?, ?, ?, ?,"
                + " NOW() - INTERVAL ? MINUTE)", loanId, loanId, orderNo, oidPartner, retCode, retMsg, confirmCode, minutes);
    }

    protected int loanStatus(int loanId) {
        // queryForObject throws unless exactly one row matches, so each loan must have one loan
        // row and, for releaseStatus, one release record.
        return jdbc.queryForObject("SELECT status FROM loan WHERE id = ?", Integer.class, loanId);
    }

    protected int releaseStatus(int loanId) {
        return jdbc.queryForObject("SELECT status FROM release_record WHERE loan_id = ?", Integer.class, loanId);
    }

    protected String resultPay(String orderNo) {
        return jdbc.queryForObject("SELECT result_pay FROM order_lianlian_pay WHERE order_no = ?", String.class, orderNo);
    }

    /** 直接向替身网关下一笔 0.01 的付款 */
    protected static PaymentResponseBean pay(String orderNo, String card) {
        // Bypasses the application: it calls the gateway client with the current time as the order
        // date and an amount of 0.01, then checks the signature on the reply.
        return LianLianPay.checkSign(LianLianPay.payment(orderNo, DateFormatUtils.format(new Date(), "yyyyMMddHHmmss"),
                "张三", card, 0.01, "memo", "info"));
    }

    protected static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Polls up to 50 times at 200 ms intervals, about 10 seconds. The final assert evaluates
        // the condition once more, so success on the last check still passes.
        for (int i = 0; i < 50 && !cond.getAsBoolean(); i++) {
            Thread.sleep(200);
        }
        assertTrue(cond.getAsBoolean());
    }

    protected JSONObject get(String url) {
        return JSON.parseObject(rest.getForObject(url, String.class));
    }

    protected String post(String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The body is serialised with fastjson and sent as application/json, and the raw reply
        // text is returned.
        return rest.postForObject(url, new HttpEntity<>(JSON.toJSONString(body), headers), String.class);
    }
}
