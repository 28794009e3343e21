/*
 * Integration tests that call the manage-layer beans directly inside the running api context and
 * check results against rows read with plain SQL. Each test makes its own customer with a fresh
 * mobile number so tests sharing the microfinance_test database do not collide, and any shared
 * config row a test touches is removed or restored in a finally block. Verification codes are sent
 * through the remote SMS service and then read back from verify_code, so the service program
 * started by ApiTestBase must be up.
 */
package com.zensalor.iphone.microfinance.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.api.configuration.MyHandlerMethodArgumentResolver;
import com.zensalor.iphone.microfinance.api.domain.LoginUser;
import com.zensalor.iphone.microfinance.api.domain.Response;
import com.zensalor.iphone.microfinance.api.domain.response.LoginResponse;
import com.zensalor.iphone.microfinance.api.domain.response.MessageResponse;
import com.zensalor.iphone.microfinance.api.domain.response.UserResponse;
import com.zensalor.iphone.microfinance.api.manage.NotifyManage;
import com.zensalor.iphone.microfinance.api.manage.UserManage;
import com.zensalor.iphone.microfinance.api.manage.WaterManage;
import com.zensalor.iphone.microfinance.api.utils.AESUtil;
import com.zensalor.iphone.microfinance.api.utils.ocr.OcrUtil;
import com.zensalor.iphone.microfinance.service.util.CacheUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerAdapter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** manage 层的公开调用（程序上下文中的 bean） */
class ManageTest extends ApiTestBase {

    @Autowired
    UserManage userManage;

    @Autowired
    WaterManage waterManage;

    @Autowired
    NotifyManage notifyManage;

    /**
     * Used only to reach the custom argument resolvers registered with Spring MVC.
     */
    @Autowired
    RequestMappingHandlerAdapter handlerAdapter;

    /**
     * Sends a code and returns the newest one stored for that mobile and type, picked by the
     * highest id. The send goes through retry because the Dubbo consumer may not yet see the
     * provider on the first test. Type 1 is used before registration and type 2 for an existing
     * number.
     */
    private String sendCode(String mobile, int type) throws InterruptedException {
        Response r = retry(() -> userManage.sendVerifiyCode(mobile, type));
        assertTrue(r.getSuccess(), r.getMessage());
        return (String) one("select code from verify_code where phone = ? and type = ? order by id desc limit 1", mobile, type);
    }

    /**
     * Carries the os, os-ver, app-ver and brand headers that login records in version_information.
     */
    private MockHttpServletRequest request() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("os", "ios");
        request.addHeader("os-ver", "11.2");
        request.addHeader("app-ver", "1.0.3");
        request.addHeader("brand", "iPhone X");
        return request;
    }

    @Test
    void register() throws Exception {
        // A model name unique to this run keeps the loan_limit_ key below from matching another
        // run's config row.
        String type = "T" + System.nanoTime();
        String m = mobile();
        String code = sendCode(m, 1);
        // Appending a digit makes the code wrong, so registration must fail before it succeeds
        // with the real code.
        assertFalse(userManage.userRegister(m, "PassW", code + "9", type).getSuccess());
        assertTrue(userManage.userRegister(m, "PassW", code, type).getSuccess());
        // The stored password is lowercased: "PassW" becomes "passw".
        assertEquals("passw", one("select password from customer where phone = ?", m));

        // Once the number is registered, a type-1 code is refused.
        assertEquals("该手机号已被注册！", userManage.sendVerifiyCode(m, 1).getMessage());
        // A code row with status 0 is inserted directly so the second registration has a code to
        // present; the reply still reports the duplicate number.
        jdbc.update("insert into verify_code (phone, code, type, status) values (?, '123456', 1, 0)", m);
        assertEquals("该手机号已被注册！", userManage.userRegister(m, "x", "123456", type).getMessage());
        // Type 2 needs an existing account, so a fresh number is refused.
        assertEquals("该手机号未注册！", userManage.sendVerifiyCode(mobile(), 2).getMessage());

        // 机型有额度配置
        String m2 = mobile();
        // With config value 1500 for this model, a new registration ends with loan_limit 1500.0.
        jdbc.update("insert into config (config_key, config_value) values (?, '1500')", "loan_limit_" + type);
        try {
            assertTrue(userManage.userRegister(m2, "pw", sendCode(m2, 1), type).getSuccess());
            assertEquals(1500.0, one("select loan_limit from customer where phone = ?", m2));
        } finally {
            // Removed even when an assertion fails, because the config table is shared.
            jdbc.update("delete from config where config_key = ?", "loan_limit_" + type);
        }
    }

    @Test
    void login() throws Exception {
        String m = mobile();
        // The customer's stored password is 'secret'; an agent with commission type 1 and rate 5
        // is linked to it, and a loan in status 3 is created.
        int c = customer(m);
        int agent = insert("insert into agent (ommission_type, ommission) values (1, 5)");
        jdbc.update("update customer set agent_id = ? where id = ?", agent, c);
        int l = loan(c, 3);

        // "SECRET" is accepted against the lowercase stored password.
        Response r = userManage.login(m, "SECRET", request());
        assertTrue(r.getSuccess(), r.getMessage());
        String token = ((LoginResponse) r.getData()).getToken();
        // The token is the AES-encrypted JSON of a LoginUser, so decrypting it recovers the id and
        // the login time.
        LoginUser user = JSON.parseObject(AESUtil.decrypt(token), LoginUser.class);
        assertEquals(c, user.getId());
        // The time inside the token equals last_login_time in milliseconds; the wrong-password
        // check further down relies on this column staying unchanged.
        assertEquals(user.getLastTime(), ((Timestamp) one("select last_login_time from customer where id = ?", c)).getTime());
        assertNotNull(one("select active_time from customer where id = ?", c));
        // Exactly one version_information row holds the four header values sent by request().
        assertEquals(1, count("select count(*) from version_information where customer_id = ? and os = 'ios'"
                + " and os_ver = '11.2' and app_ver = '1.0.3' and brand = 'iPhone X'", c));
        // 首次登录：服务端为代理生成佣金（1000 * 5‰）
        assertEquals(5.0, one("select ommission from agent_ommission where loan_id = ? and agent_id = ?", l, agent));

        // 参数解析器已注册，并能解析 token
        HandlerMethodArgumentResolver resolver = handlerAdapter.getCustomArgumentResolvers().stream()
                .filter(MyHandlerMethodArgumentResolver.class::isInstance).findFirst().get();
        // The other resolver arguments are null and the call still succeeds with only the web
        // request that carries the token header.
        MockHttpServletRequest withToken = new MockHttpServletRequest();
        withToken.addHeader("token", token);
        assertEquals(c, ((LoginUser) resolver.resolveArgument(null, null, new ServletWebRequest(withToken), null)).getId());
        withToken = new MockHttpServletRequest();
        withToken.addHeader("token", "junk");
        // An undecryptable token yields a LoginUser with id 0 rather than null or an exception.
        assertEquals(0, ((LoginUser) resolver.resolveArgument(null, null, new ServletWebRequest(withToken), null)).getId());

        // A second login right away is throttled; deleting the login-<mobile> cache key lifts the
        // limit for the next attempt.
        assertEquals("操作过于频繁，请稍后再试！", userManage.login(m, "secret", request()).getMessage());
        CacheUtils.delete("login-" + m);
        assertEquals("密码错误！", userManage.login(m, "wrong", request()).getMessage());
        // 密码错误不记登录：已发的 token 仍有效
        assertEquals(user.getLastTime(), ((Timestamp) one("select last_login_time from customer where id = ?", c)).getTime());

        // A reset through a type-2 code to "NewPw" lets the next login use "newpw".
        assertTrue(userManage.forgetPassword(m, "NewPw", sendCode(m, 2)).getSuccess());
        CacheUtils.delete("login-" + m);
        assertTrue(userManage.login(m, "newpw", request()).getSuccess());
        // The repeat login adds no second version row and no second commission for the loan: both
        // counts stay at 1.
        assertEquals(1, count("select count(*) from version_information where customer_id = ?", c));
        assertEquals(1, count("select count(*) from agent_ommission where loan_id = ?", l));
    }

    @Test
    void profileAndMessages() {
        String m = mobile();
        // A customer inserted directly, with no login yet, still reports hasLogin true and its
        // mobile.
        int c = customer(m);
        UserResponse info = (UserResponse) userManage.myInfo(c).getData();
        assertEquals(m, info.getMobilePhone());
        assertTrue(info.getHasLogin());

        assertTrue(userManage.updateAvatar(c, "head/a.png").getSuccess());
        assertEquals("head/a.png", one("select head_image from customer where id = ?", c));
        // The old password is checked before anything changes; "SECRET" then passes against
        // 'secret', and "Next" is stored as "next".
        assertEquals("原密码错误！", userManage.updatePassword(c, "wrong", "x").getMessage());
        assertTrue(userManage.updatePassword(c, "SECRET", "Next").getSuccess());
        assertEquals("next", one("select password from customer where id = ?", c));

        for (String title : Arrays.asList("a", "b", "c")) {
            // Inserted in the order a, b, c, so c is the newest.
            jdbc.update("insert into approval (customer_id, title, type, status) values (?, ?, 1, 1)", c, title);
        }
        // Newest first with page size 2: page 1 is c then b, and page 2 holds only a.
        List<MessageResponse> page = (List<MessageResponse>) userManage.userMessage(c, 1, 2).getData();
        assertEquals(2, page.size());
        assertEquals("c", page.get(0).getTitle());
        assertEquals("a", ((List<MessageResponse>) userManage.userMessage(c, 2, 2).getData()).get(0).getTitle());
    }

    @Test
    void water() {
        // 共用库：删前记下原值，结束时还原
        List<String> old = jdbc.queryForList("select config_value from config where config_key = 'water'", String.class);
        try {
            jdbc.update("delete from config where config_key = 'water'");
            // With no water row the value is 0; after inserting '7' it is the integer 7.
            assertEquals(0, waterManage.water().getData());
            jdbc.update("insert into config (config_key, config_value) values ('water', '7')");
            assertEquals(7, waterManage.water().getData());
        } finally {
            jdbc.update("delete from config where config_key = 'water'");
            // Puts back every original value, and none when there was none.
            old.forEach(v -> jdbc.update("insert into config (config_key, config_value) values ('water', ?)", v));
        }
    }

    @Test
    void alipayAuthReport() {
        int c = customer(mobile());
        JSONObject json = new JSONObject();
        // A report notice with result "success" for this customer.
        json.put("user_id", c);
        json.put("result", "success");
        json.put("account", "a@b.cn");
        json.put("message", "ok");
        json.put("task_id", "task" + c);
        json.put("mapping_id", "map" + c);
        // Stores the fields with event 'report', then sets alipay_auth to 2 because the result is
        // success.
        assertTrue(notifyManage.notifyAliAuth("report", json));
        assertEquals(1, count("select count(*) from alipay_auth where customer_id = ? and result = 'success'"
                + " and account = 'a@b.cn' and task_id = ? and mapping_id = ? and event = 'report'", c, "task" + c, "map" + c));
        assertEquals(2, one("select alipay_auth from customer where id = ?", c));
    }

    @Test
    void ocrPhoto() throws Exception {
        // The photo is written as plain text lines: a 序列号 (serial number) label, the serial, a 蓝牙
        // (Bluetooth) label, two filler lines and a spaced group of digits.
        Path photo = Paths.get("target/photo/ocr/p.jpg");
        Files.createDirectories(photo.getParent());
        Files.write(photo, Arrays.asList("序列号", "C39ABCDEFG", "蓝牙", "a", "b", "35 1234 5678 9012"), StandardCharsets.UTF_8);
        // The call gets a path ending in ocr/p.jpg. A matching serial, with the digit group
        // matching once its spaces are removed, passes; a serial whose last three characters
        // differ fails.
        assertTrue(OcrUtil.OcrAuthPhoto("C39ABCDEFG", "35123456789012", "x/ocr/p.jpg", 1));
        assertFalse(OcrUtil.OcrAuthPhoto("C39ABCDXYZ", "35123456789012", "x/ocr/p.jpg", 2));
        // 图片中的序列号被截短：缺的字符算错误
        Files.write(photo, Arrays.asList("序列号", "C39AB", "蓝牙", "a", "b", "35 1234 5678 9012"), StandardCharsets.UTF_8);
        assertFalse(OcrUtil.OcrAuthPhoto("C39ABCDEFG", "35123456789012", "x/ocr/p.jpg", 1));
        // 标签后没有足够的条目：不匹配而非异常
        Files.write(photo, Arrays.asList("蓝牙", "a", "序列号"), StandardCharsets.UTF_8);
        assertFalse(OcrUtil.OcrAuthPhoto("C39ABCDEFG", "35123456789012", "x/ocr/p.jpg", 1));
    }
}
