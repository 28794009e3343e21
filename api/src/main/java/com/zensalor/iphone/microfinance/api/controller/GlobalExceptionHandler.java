/*
 * Turns exceptions that escape controllers into Response.ERROR bodies written straight to the
 * response, and logs the request URI with each one.
 */
package com.zensalor.iphone.microfinance.api.controller;

import com.zensalor.iphone.microfinance.api.domain.Response;
import com.zensalor.iphone.microfinance.api.exception.AuthException;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
@ResponseBody
public class GlobalExceptionHandler {
    private static Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * On validation failures, logs the full stack trace and returns the exception's own message to
     * the client.
     */
    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    public Object MethodArgumentNotValidHandler(HttpServletRequest request, MethodArgumentNotValidException exception) {
        logger.error("MethodArgumentNotValidHandler", exception);
        logger.info("url:" + request.getRequestURI() + "\t" + exception.toString());
        return Response.ERROR(exception.getMessage());
    }

    /**
     * Spring picks the most specific matching handler, so AuthException lands here and not in the
     * catch-all; it is logged at info level without a stack trace, and its message is returned.
     */
    @ExceptionHandler(value = AuthException.class)
    public Object AuthExceptionHandler(HttpServletRequest request, AuthException exception) {
        logger.info("url:" + request.getRequestURI() + "\t" + exception.toString());
        return Response.ERROR(exception.getMessage());
    }

    /**
     * Catches every other exception: the details stay in the log, and the client gets only a fixed
     * generic error text.
     */
    @ExceptionHandler(value = Exception.class)
    public Object ExceptionHandler(HttpServletRequest request, Exception exception) {
        logger.error("ExceptionHandler", exception);
        logger.info("url:" + request.getRequestURI() + "\t" + exception.getMessage());
        return Response.ERROR("系统错误，请稍后再试");
    }
}
