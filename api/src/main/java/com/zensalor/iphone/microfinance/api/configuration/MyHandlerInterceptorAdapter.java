/*
 * Checks each /api controller call against the Access codes on its method before the call runs.
 * The token header is decrypted into a LoginUser, and depending on the codes the request is
 * redirected to /api/noLogin2 when the stored last login time differs, to /api/risk for a
 * blacklisted customer, or to /api/noLogin when no user id is present. Returning false after a
 * redirect stops the handler from running.
 */
package com.zensalor.iphone.microfinance.api.configuration;

import com.alibaba.fastjson.JSON;
import com.zensalor.iphone.microfinance.api.annotations.Access;
import com.zensalor.iphone.microfinance.api.annotations.AccessEnums;
import com.zensalor.iphone.microfinance.api.domain.Customer;
import com.zensalor.iphone.microfinance.api.domain.LoginUser;
import com.zensalor.iphone.microfinance.api.service.CustomerService;
import com.zensalor.iphone.microfinance.api.utils.AESUtil;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Configuration
public class MyHandlerInterceptorAdapter extends HandlerInterceptorAdapter {
    private static Logger logger = LoggerFactory.getLogger(MyHandlerInterceptorAdapter.class);

    private static final String ACCESS_TOKEN = "token";

    @Autowired
    CustomerService customerService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // 静态资源等非控制器方法的请求不做权限判断
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        Method method = handlerMethod.getMethod();
        // 取解码、规范化后的路径（不含 ;参数），而非原始 URI
        String url = request.getServletPath();

        // Paths under /api/noLogin, which covers both noLogin and noLogin2, skip all checks, so
        // the redirects sent below are served without another round of checks.
        if(url.startsWith("/api/noLogin")) {
            return true;
        }

        Access access = method.getAnnotation(Access.class);
        // Methods without Access are let through, and only their path is logged.
        if(access == null){
            logger.info("-----" + url);
            return true;
        }

        // Codes go into a set so each check is a membership test; duplicate codes have no extra
        // effect.
        Set<Integer> accessValues = new HashSet<>();
        for(int value : access.value()) accessValues.add(value);

        String access_token = request.getHeader(ACCESS_TOKEN);
        // A missing token or an empty decryption gives a LoginUser with id 0, so the checks below
        // never see null.
        LoginUser loginUser = getLoginUser(access_token);

        // RELOGIN is checked before LOGIN, and only when the token carries a positive id; if no
        // customer record is found, the request falls through to the LOGIN check.
        if(accessValues.contains(AccessEnums.RELOGIN) && loginUser.getId() > 0) {
            Customer customer = customerService.getCustomerById(loginUser.getId());
            if(customer != null) {
                // The token's last time must equal the stored last login time in milliseconds; a
                // mismatch, or a customer with no recorded login, is sent to /api/noLogin2.
                if(customer.getLastLoginTime() == null || (loginUser.getLastTime() != customer.getLastLoginTime().getTime())) {
                    response.sendRedirect(request.getContextPath() + "/api/noLogin2");
                    return false;
                }
                // RISK is only checked inside the RELOGIN branch, so Access with RISK alone never
                // triggers it; for example, codes {1,2,3} with isBlack 1 redirect to /api/risk.
                if(accessValues.contains(AccessEnums.RISK) && customer.getIsBlack() > 0) {
                    response.sendRedirect(request.getContextPath() + "/api/risk");
                    return false;
                }
            }
        }

        // With LOGIN, a positive id is logged with the path and passes, while id 0 from an absent
        // token redirects to /api/noLogin.
        if(accessValues.contains(AccessEnums.LOGIN)) {
            if(loginUser.getId() > 0){
                logger.info(String.format("%s----%s", loginUser.getId(), url));
            }else{
                response.sendRedirect(request.getContextPath() + "/api/noLogin");
                return false;
            }
        }
        return true;
    }

    /**
     * Decrypts the token with AESUtil and parses the JSON into LoginUser, falling back to
     * LoginUser(0, 0L) on an empty token or empty result; unlike the argument resolver, it does
     * not catch exceptions from decryption or parsing.
     */
    private LoginUser getLoginUser(String accessToken) {
        LoginUser loginUser = null;
        if(!StringUtils.isEmpty(accessToken)) {
            String desc = AESUtil.decrypt(accessToken);
            if (!StringUtils.isEmpty(desc)) {
                loginUser = JSON.parseObject(desc, LoginUser.class);
            }
        }

        if(loginUser == null) {
            loginUser = new LoginUser(0,0L);
        }
        return loginUser;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {
        super.postHandle(request, response, handler, modelAndView);
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
    }
}
