/*
 * Registers the request interceptor for every path under /api, and adds the resolver that fills
 * LoginUser parameters of controller methods.
 */
package com.zensalor.iphone.microfinance.api.configuration;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
public class AccessWebMvcConfigurerAdapter extends WebMvcConfigurerAdapter {

    @Bean
    MyHandlerInterceptorAdapter myHandlerInterceptorAdapter(){
        return new MyHandlerInterceptorAdapter();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        //注册自己的拦截器并添加拦截路径
        registry.addInterceptor(myHandlerInterceptorAdapter()).addPathPatterns("/api/**");
        super.addInterceptors(registry);
    }

    @Override
    public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
        // The resolver is created directly rather than as a bean, and it has no injected fields
        // that would need the container.
        argumentResolvers.add(new MyHandlerMethodArgumentResolver());
        super.addArgumentResolvers(argumentResolvers);
    }
}
