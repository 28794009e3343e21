/*
 * Tests the reconciliation run, which settles payment orders by querying the gateway. Four orders
 * backdated 40 minutes cover a settled payment, a held CHECK payment, an order the gateway does
 * not know (8901) and an unknown merchant (9001), and the results on order, loan and
 * release-record rows are checked. The run is guarded by the "reconciliation" cache key, and a
 * scheduled task for it must be registered.
 */
package com.zensalor.iphone.microfinance.service;

import com.zensalor.iphone.microfinance.service.lianpay.LianLianPay;
import com.zensalor.iphone.microfinance.service.service.LianLianPayService;
import com.zensalor.iphone.microfinance.service.util.CacheUtils;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.ScheduledAnnotationBeanPostProcessor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 对帐 */
class ReconciliationTest extends BaseTest {

    @Autowired
    LianLianPayService lianLianPayService;
    @Autowired
    ScheduledAnnotationBeanPostProcessor scheduled;

    @Test
    void reconciliation() throws Exception {
        String u = uniq();
        // 网关已结算的订单：等通知发过后才落库，由对帐结清
        String done = "R1" + u;
        pay(done, "61" + u);
        // The gateway is queried directly, outside the app, until it reports SUCCESS. The extra
        // 500 ms lets the stub's notice go out before the order row exists.
        waitFor(() -> "SUCCESS".equals(LianLianPay.queryPaymentAndDealBusiness(done).getResult_pay()));
        Thread.sleep(500);
        // 待确认（CHECK）的订单
        String held = "R3" + u;
        pay("R2" + u, "62" + u);
        // A second payment with the same card and amount is held with 4002, as in
        // NotifyControllerTest.check.
        assertEquals("4002", pay(held, "62" + u).getRet_code());

        int l1 = loan(customer(null));
        int l2 = loan(customer(null));
        int l3 = loan(customer(null));
        int l4 = loan(customer(null));
        order(done, l1, OID, "0000", "交易成功", null, 40);
        order(held, l2, OID, "4002", "疑似重复提交订单", null, 40);
        order("R4" + u, l3, OID, "0000", "网关无此单", null, 40);
        // A partner id that the stub gateway rejects with 9001.
        order("R5" + u, l4, "201710300002", "0000", "交易成功", null, 40);

        // 对帐进行中（键已占）：直接返回 false
        assertFalse(CacheUtils.containsAndSet("reconciliation", 60));
        assertFalse(lianLianPayService.reconciliation());
        // Removing the key lets the next run take it and complete, returning true.
        CacheUtils.delete("reconciliation");
        assertTrue(lianLianPayService.reconciliation());

        assertEquals("SUCCESS", resultPay(done));
        assertEquals(3, loanStatus(l1));
        assertEquals(1, releaseStatus(l1));

        // The held order is left alone: result_pay stays null and the loan stays at 0.
        assertNull(resultPay(held));
        assertEquals(0, loanStatus(l2));

        // 8901：info_order 取订单保存的 ret_msg
        Map<String, Object> o3 = jdbc.queryForMap("SELECT * FROM order_lianlian_pay WHERE order_no = ?", "R4" + u);
        assertEquals("FAILURE", o3.get("result_pay"));
        // info_order is the ret_msg saved when the order was inserted.
        assertEquals("网关无此单", o3.get("info_order"));
        assertEquals(4, loanStatus(l3));
        assertEquals(3, releaseStatus(l3));

        // 其它返回码（网关不认识的商户 9001）："code:msg"
        Map<String, Object> o4 = jdbc.queryForMap("SELECT * FROM order_lianlian_pay WHERE order_no = ?", "R5" + u);
        assertEquals("FAILURE", o4.get("result_pay"));
        // For other codes, info_order is the gateway code and message joined by a colon.
        assertTrue(((String) o4.get("info_order")).startsWith("9001:"));
        assertEquals(4, loanStatus(l4));
        assertEquals(3, releaseStatus(l4));
    }

    @Test
    void scheduled() {
        // The task is found by its toString ending in the class and method name. This shows only
        // that the task is registered, not when it runs.
        assertTrue(scheduled.getScheduledTasks().stream()
                .anyMatch(t -> t.toString().endsWith("ReconciliationService.lianlianPayReconciliation")));
    }
}
