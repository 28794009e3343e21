/*
 * Gives any controller parameter of type LoginUser a value built from the same encrypted token
 * that the interceptor reads.
 */
package com.zensalor.iphone.microfinance.api.configuration;

import com.alibaba.fastjson.JSON;
import com.zensalor.iphone.microfinance.api.domain.LoginUser;
import com.zensalor.iphone.microfinance.api.utils.AESUtil;

import org.springframework.core.MethodParameter;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

public class MyHandlerMethodArgumentResolver implements HandlerMethodArgumentResolver {
    private static final String ACCESS_TOKEN = "token";

    @Override
    public boolean supportsParameter(MethodParameter methodParameter) {
        return methodParameter.getParameterType().equals(LoginUser.class);
    }

    @Override
    public Object resolveArgument(MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer, NativeWebRequest nativeWebRequest, WebDataBinderFactory webDataBinderFactory) throws Exception {
        // The header wins; the request parameter of the same name is used only when the header is
        // missing or empty.
        String access_token = nativeWebRequest.getHeader(ACCESS_TOKEN);
        if(StringUtils.isEmpty(access_token)) {
            access_token = nativeWebRequest.getParameter(ACCESS_TOKEN);
        }

        // Any failure while decrypting or parsing is swallowed, so a bad token gives the same
        // anonymous user as no token at all.
        try {
            if(!StringUtils.isEmpty(access_token)) {
                String desc = AESUtil.decrypt(access_token);
                if (!StringUtils.isEmpty(desc)) {
                    return JSON.parseObject(desc, LoginUser.class);
                }
            }
        }catch (Exception e){}

        // Id 0 marks an anonymous user; the interceptor treats only positive ids as logged in.
        return new LoginUser(0,0L);
    }
}
