/*
 * Serves the instant-pay paths: payment.htm and confirmPayment.htm carry a pay_load that decrypt
 * opens with the gateway private key, and it is refused unless its inner oid_partner equals the
 * outer one; queryPayment.htm takes plain JSON. All three check the merchant sign against the key
 * in CONF, and orders live only in memory under "oid_partner|no_order". A new order matching a
 * non-failed one on card number and amount becomes CHECK with a six-digit confirm_code awaiting
 * confirm; other accepted orders go through settleLater, PROCESSING then SUCCESS with a signed
 * notice after one second. Answers on these paths are signed with the gateway key.
 */
package com.zensalor.iphone.microfinance.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lianpay.api.util.TraderRSAUtil;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static com.zensalor.iphone.microfinance.stubs.StubServer.CONF;
import static com.zensalor.iphone.microfinance.stubs.StubServer.LOG;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for LianLian's instant-pay gateway https://instantpay.lianlianpay.com/paymentapi/:
 * payment.htm, confirmPayment.htm ({oid_partner, pay_load}, pay_load as LianLianPaySecurity.encrypt makes it:
 * base64(RSA(AES key))$base64(IV)$base64(AES/CBC data)), queryPayment.htm (plain JSON).
 * Checks the merchant's RSA sign, keeps the orders in memory, signs each answer and notice with the gateway key.
 */
class LianLianGateway {

    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final ScheduledExecutorService notices = Executors.newSingleThreadScheduledExecutor();
    private final AtomicLong paybills = new AtomicLong(System.currentTimeMillis());
    private final String gatewayKey = CONF.getProperty("lianlian.gateway.private_key");

    void handle(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        JSONObject msg = JSON.parseObject(StubServer.body(ex));
        JSONObject answer;
        if (path.endsWith("/queryPayment.htm")) {
            answer = query(msg);
        } else if (path.endsWith("/payment.htm") || path.endsWith("/confirmPayment.htm")) {
            JSONObject req;
            try {
                req = JSON.parseObject(decrypt(msg.getString("pay_load")));
            } catch (Exception e) {
                req = null;
            }
            if (req == null || !java.util.Objects.equals(msg.getString("oid_partner"), req.getString("oid_partner"))) {
                answer = error("1002", "报文解密失败", msg);
            } else {
                answer = path.endsWith("/payment.htm") ? payment(req) : confirm(req);
            }
        } else {
            StubServer.send(ex, 404, "{\"message\":\"not found\"}");
            return;
        }
        answer.put("sign_type", "RSA");
        answer.put("sign", TraderRSAUtil.sign(gatewayKey, signData(answer)));
        StubServer.send(ex, 200, answer);
    }

    private String decrypt(String payLoad) throws Exception {
        String[] parts = payLoad.split("\\$");
        Base64.Decoder b64 = Base64.getDecoder();
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(b64.decode(gatewayKey))));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(rsa.doFinal(b64.decode(parts[0])), "AES"),
                new IvParameterSpec(b64.decode(parts[1])));
        return new String(aes.doFinal(b64.decode(parts[2])), UTF_8);
    }

    /** Signed text: keys ascending, no "sign", no empty values, k=v joined by &. */
    static String signData(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(json).entrySet()) {
            String v = e.getValue() == null ? "" : e.getValue().toString();
            if (!"sign".equals(e.getKey()) && !v.isEmpty()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(v);
            }
        }
        return sb.toString();
    }

    private boolean signOk(JSONObject req) {
        String key = CONF.getProperty("lianlian.merchant." + req.getString("oid_partner"));
        return key != null && "RSA".equals(req.getString("sign_type")) && req.getString("sign") != null
                && TraderRSAUtil.checksign(key, signData(req), req.getString("sign"));
    }

    private static JSONObject error(String code, String msg, JSONObject req) {
        return StubServer.json("ret_code", code, "ret_msg", msg, "oid_partner", req.getString("oid_partner"),
                "no_order", req.getString("no_order"));
    }

    private JSONObject answer(String code, String msg, JSONObject order) {
        return StubServer.json("ret_code", code, "ret_msg", msg, "oid_partner", order.getString("oid_partner"),
                "no_order", order.getString("no_order"), "oid_paybill", order.getString("oid_paybill"));
    }

    private synchronized JSONObject payment(JSONObject req) {
        if (!signOk(req)) {
            return error("9001", "签名验证失败或商户不存在", req);
        }
        for (String f : new String[]{"no_order", "dt_order", "money_order", "card_no", "acct_name", "flag_card", "notify_url"}) {
            if (req.getString(f) == null || req.getString(f).isEmpty()) {
                return error("1003", "缺少参数" + f, req);
            }
        }
        BigDecimal money;
        try {
            money = new BigDecimal(req.getString("money_order"));
        } catch (NumberFormatException e) {
            money = BigDecimal.ZERO;
        }
        if (money.signum() <= 0) {
            return error("1003", "金额错误", req);
        }
        String key = req.getString("oid_partner") + "|" + req.getString("no_order");
        if (orders.containsKey(key)) {
            return error("1004", "商户订单号重复", req);
        }
        boolean twin = false;
        for (JSONObject o : orders.values()) {
            twin |= o.getString("card_no").equals(req.getString("card_no")) && !"FAILURE".equals(o.getString("result_pay"))
                    && new BigDecimal(o.getString("money_order")).compareTo(money) == 0;
        }
        JSONObject order = new JSONObject(req);
        order.put("oid_paybill", String.valueOf(paybills.incrementAndGet()));
        orders.put(key, order);
        if (twin) {
            order.put("result_pay", "CHECK");
            order.put("confirm_code", String.format("%06d", new SecureRandom().nextInt(1000000)));
            JSONObject a = answer("4002", "疑似重复提交订单", order);
            a.put("confirm_code", order.getString("confirm_code"));
            return a;
        }
        settleLater(order, req.getString("notify_url"));
        return answer("0000", "交易成功", order);
    }

    private JSONObject query(JSONObject req) {
        if (!signOk(req)) {
            return error("9001", "签名验证失败或商户不存在", req);
        }
        JSONObject o = orders.get(req.getString("oid_partner") + "|" + req.getString("no_order"));
        if (o == null) {
            return error("8901", "没有记录", req);
        }
        JSONObject a = answer("0000", "交易成功", o);
        for (String f : new String[]{"dt_order", "money_order", "result_pay", "settle_date", "info_order"}) {
            a.put(f, o.getString(f));
        }
        return a;
    }

    private synchronized JSONObject confirm(JSONObject req) {
        if (!signOk(req)) {
            return error("9001", "签名验证失败或商户不存在", req);
        }
        JSONObject o = orders.get(req.getString("oid_partner") + "|" + req.getString("no_order"));
        if (o == null) {
            return error("8901", "没有记录", req);
        }
        if (!"CHECK".equals(o.getString("result_pay")) || !o.getString("confirm_code").equals(req.getString("confirm_code"))) {
            return error("8911", "确认码错误或订单无需确认", req);
        }
        String notifyUrl = req.getString("notify_url");
        settleLater(o, notifyUrl == null || notifyUrl.isEmpty() ? o.getString("notify_url") : notifyUrl);
        return answer("0000", "交易成功", o);
    }

    /** PROCESSING now; about 1 s later SUCCESS and the signed notice posted to notify_url. */
    private void settleLater(JSONObject order, String notifyUrl) {
        order.put("result_pay", "PROCESSING");
        notices.schedule(() -> {
            order.put("result_pay", "SUCCESS");
            order.put("settle_date", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            JSONObject notice = StubServer.json("oid_partner", order.get("oid_partner"), "no_order", order.get("no_order"),
                    "dt_order", order.get("dt_order"), "money_order", order.get("money_order"), "oid_paybill", order.get("oid_paybill"),
                    "result_pay", "SUCCESS", "settle_date", order.get("settle_date"), "info_order", order.get("info_order"),
                    "sign_type", "RSA");
            notice.put("sign", TraderRSAUtil.sign(gatewayKey, signData(notice)));
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(notice.toJSONString().getBytes(UTF_8));
                }
                LOG.info("notice " + order.get("no_order") + " -> " + notifyUrl + ": "
                        + new String(c.getInputStream().readAllBytes(), UTF_8));
            } catch (Exception e) {
                LOG.warning("notice " + order.get("no_order") + " -> " + notifyUrl + " failed: " + e);
            }
        }, 1, TimeUnit.SECONDS);
    }
}
