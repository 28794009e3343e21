/*
 * Registers a fastjson converter for UTF-8 text/plain and for application/json, so controller
 * methods that return objects under produces text/plain send JSON text.
 */
package com.zensalor.iphone.microfinance.service.configuration;

import com.alibaba.fastjson.support.spring.FastJsonHttpMessageConverter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Configuration;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * produces = "text/plain" 的接口返回对象时由 fastjson 写成 JSON 文本；
 * 追加在末尾，String 仍由 StringHttpMessageConverter 输出
 */
@Configuration
public class FastJsonConverterConfig implements WebMvcConfigurer {

    @Override
    public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
        FastJsonHttpMessageConverter converter = new FastJsonHttpMessageConverter();
        // The UTF-8 charset on the text/plain type matches produces values such as
        // text/plain;charset=UTF-8 in NotifyController.
        converter.setSupportedMediaTypes(Arrays.asList(
                new MediaType("text", "plain", StandardCharsets.UTF_8), MediaType.APPLICATION_JSON));
        converters.add(converter);
    }
}
