package com.zensalor.iphone.microfinance.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in server for the outside hosts the programs call: HTTPS on 127.0.0.1:443 (the fixed names
 * reach it through stubs/hosts), routed by path:
 * LianLian instant pay (/paymentapi/, see LianLianGateway), udcredit (bank-card check, order query),
 * Baidu OCR (token, general_basic), Moxie carrier report, SMS gateway.
 * Settings in stubs.properties. Start: main(); "keystore" as argument only makes the keystore.
 */
public class StubServer {

    static final Logger LOG = Logger.getLogger("stubs");
    static final Properties CONF = new Properties();
    private static final Set<String> TOKENS = ConcurrentHashMap.newKeySet();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis());
    private static HttpsServer server;

    interface Handler {
        void handle(HttpExchange ex) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && "keystore".equals(args[0])) {
            keystore();
            return;
        }
        start();
        if (server != null) {
            LOG.info("stand-in server on https://127.0.0.1:443");
            Thread.currentThread().join();
        }
    }

    /** Starts the server once; returns at once when it runs here or 443 is already bound. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/stubs.properties")) {
            CONF.load(new InputStreamReader(in, UTF_8));
        }
        File ks = keystore();
        HttpsServer s;
        try {
            s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            LOG.info("127.0.0.1:443 already bound, stand-in taken as running");
            return;
        }
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        route(s, "/paymentapi/", new LianLianGateway()::handle);
        route(s, "/front/4.3/api/", StubServer::bankCard);
        route(s, "/frontserver/4.2/api/order_query/pub_key/", StubServer::orderQuery);
        route(s, "/oauth/2.0/token", StubServer::token);
        route(s, "/rest/2.0/ocr/v1/general_basic", StubServer::ocr);
        route(s, "/moxie/carrier/report", StubServer::moxie);
        route(s, "/sms/send", StubServer::sms);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    /** The JKS of javax.net.ssl.trustStore (else stubs.keystore, else stubs/target/stubs.jks), made by keytool when missing. */
    static File keystore() throws Exception {
        File f = new File(System.getProperty("javax.net.ssl.trustStore", System.getProperty("stubs.keystore", "stubs/target/stubs.jks")));
        if (!f.exists()) {
            f.getAbsoluteFile().getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stubs", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=localhost",
                    "-ext", "SAN=dns:localhost,dns:instantpay.lianlianpay.com,dns:idsafe-auth.udcredit.com,dns:aip.baidubce.com,ip:127.0.0.1",
                    "-keystore", f.getPath(), "-storetype", "JKS", "-storepass", "changeit", "-keypass", "changeit")
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), UTF_8);
            if (p.waitFor() != 0) {
                throw new IllegalStateException("keytool: " + out);
            }
        }
        return f;
    }

    private static void route(HttpsServer s, String path, Handler h) {
        s.createContext(path, ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                LOG.warning(ex.getRequestURI() + ": " + e);
                send(ex, 500, "{\"message\":\"server error\"}");
            }
        });
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), UTF_8);
    }

    static void send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] b = (json instanceof String ? (String) json : JSON.toJSONString(json)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** Form or query text to a map. */
    static Map<String, String> params(String text) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8))));
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // udcredit O1001S0401: {"header":{product_code, partner_order_id, sign_time},"body":{...}}, ?pub_key=&sign=md5(body text|secret)
    private static void bankCard(HttpExchange ex) throws Exception {
        String text = body(ex);
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String secret = CONF.getProperty("udcredit." + q.get("pub_key"));
        if (secret == null || !md5(text + "|" + secret).equalsIgnoreCase(String.valueOf(q.get("sign")))) {
            send(ex, 200, json("code", "1001", "message", "签名校验失败"));
            return;
        }
        JSONObject req = JSON.parseObject(text);
        JSONObject header = req.getJSONObject("header");
        JSONObject b = req.getJSONObject("body");
        if (header == null || b == null || !"O1001S0401".equals(header.getString("product_code"))
                || empty(header.getString("partner_order_id"))) {
            send(ex, 200, json("code", "1002", "message", "请求参数错误"));
            return;
        }
        String card = b.getString("bank_card_no");
        boolean ok = !empty(b.getString("id_no")) && !empty(b.getString("id_name")) && !empty(card)
                && !empty(b.getString("mobile")) && luhn(card);
        send(ex, 200, json("code", "0000", "message", ok ? "认证一致" : "认证不一致", "status", ok ? "1" : "2"));
    }

    private static boolean luhn(String card) {
        if (!card.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < card.length(); i++) {
            int d = card.charAt(card.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    // udcredit order query: {partner_order_id, sign, sign_time}, sign as Udcredit.getMD5Sign
    private static void orderQuery(HttpExchange ex) throws Exception {
        String pubKey = ex.getRequestURI().getPath().substring("/frontserver/4.2/api/order_query/pub_key/".length());
        JSONObject req = JSON.parseObject(body(ex));
        String secret = CONF.getProperty("udcredit." + pubKey);
        String id = req.getString("partner_order_id");
        boolean pass = secret != null && !empty(id) && md5("pub_key=" + pubKey + "|partner_order_id=" + id + "|sign_time="
                + req.getString("sign_time") + "|security_key=" + secret).equalsIgnoreCase(String.valueOf(req.getString("sign")));
        send(ex, 200, json("code", pass ? "0000" : "1001", "message", pass ? "查询成功" : "签名校验失败",
                "partner_order_id", id, "sign_check", pass ? "pass" : "fail"));
    }

    // Baidu OAuth (client_credentials)
    private static void token(HttpExchange ex) throws Exception {
        Map<String, String> p = params(body(ex));
        p.putAll(params(ex.getRequestURI().getRawQuery()));
        if (!"client_credentials".equals(p.get("grant_type")) || !CONF.getProperty("baidu.api_key").equals(p.get("client_id"))
                || !CONF.getProperty("baidu.secret_key").equals(p.get("client_secret"))) {
            send(ex, 401, json("error", "invalid_client", "error_description", "unknown client id"));
            return;
        }
        String token = "24." + UUID.randomUUID().toString().replace("-", "");
        TOKENS.add(token);
        // Tokens stay in TOKENS for the whole run and are never removed, so the reported
        // expires_in is never enforced, unlike Baidu, which rejects an expired token.
        send(ex, 200, json("access_token", token, "expires_in", 2592000, "scope", "public brain_all_scope"));
    }

    // Baidu general_basic: the image's bytes read as UTF-8 text, one words_result per non-empty line
    private static void ocr(HttpExchange ex) throws Exception {
        Map<String, String> form = params(body(ex));
        String token = params(ex.getRequestURI().getRawQuery()).get("access_token");
        if (token == null || !TOKENS.contains(token)) {
            send(ex, 200, json("error_code", 110, "error_msg", "Access token invalid or no longer valid"));
            return;
        }
        String image = form.get("image");
        if (empty(image)) {
            send(ex, 200, json("error_code", 216101, "error_msg", "param image not exist"));
            return;
        }
        JSONArray words = new JSONArray();
        for (String line : new String(Base64.getMimeDecoder().decode(image), UTF_8).split("\\r?\\n")) {
            if (!line.trim().isEmpty()) {
                words.add(json("words", line));
            }
        }
        send(ex, 200, json("log_id", IDS.incrementAndGet(), "words_result_num", words.size(), "words_result", words));
    }

    // Moxie: GET ?mobile=&task_id= with "Authorization: token <token>"
    private static void moxie(HttpExchange ex) throws Exception {
        if (!("token " + CONF.getProperty("moxie.token")).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
            send(ex, 401, json("message", "unauthorized"));
            return;
        }
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if (!"GET".equals(ex.getRequestMethod()) || empty(q.get("mobile")) || empty(q.get("task_id"))) {
            send(ex, 400, json("message", "mobile and task_id are required"));
            return;
        }
        send(ex, 200, json("mobile", q.get("mobile"), "task_id", q.get("task_id"),
                "report_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    // SMS: {"mobile","content"} -> {"code":"0","msg":"ok","sms_id"}
    private static void sms(HttpExchange ex) throws Exception {
        JSONObject req = JSON.parseObject(body(ex));
        if (req == null || empty(req.getString("mobile")) || empty(req.getString("content"))) {
            send(ex, 200, json("code", "1", "msg", "mobile and content are required"));
            return;
        }
        String id = String.valueOf(IDS.incrementAndGet());
        LOG.info("SMS " + id + " to " + req.getString("mobile") + ": " + req.getString("content"));
        send(ex, 200, json("code", "0", "msg", "ok", "sms_id", id));
    }
}
