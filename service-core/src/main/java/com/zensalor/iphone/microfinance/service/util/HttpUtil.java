/*
 * Sends a body by HTTP POST as JSON and returns the response text, or null for any failure: a
 * non-200 status, a timeout, an I/O error or an unknown charset. doPost serialises a fastjson
 * object and hands the text to post, which owns the connection and releases it on every path.
 */
package com.zensalor.iphone.microfinance.service.util;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP POST of JSON; null when the call fails
 */
public class HttpUtil {

    private static Logger logger = LoggerFactory.getLogger(HttpUtil.class);

    public static String doPost(String url, JSONObject json, String charset) {
        // A null json throws NullPointerException here, before post's catch can turn it into null.
        return post(url, json.toJSONString(), charset);
    }

    public static String post(String url, String body, String charset) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Connecting and reading each get 10 seconds; a slower peer makes post return null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=" + charset);
            // The body is encoded with the same charset named in the Content-Type header. An
            // unknown charset name throws UnsupportedEncodingException, which the catch below
            // turns into null.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
            int status = conn.getResponseCode();
            // Only 200 counts as success. Any other status, 201 or 204 included, is logged and
            // returns null without reading the response body.
            if (status != HttpURLConnection.HTTP_OK) {
                logger.error("POST {} status {}", url, status);
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                // The whole response is read into memory and decoded with the request's charset.
                return new String(in.readAllBytes(), charset);
            }
        } catch (Exception e) {
            logger.error("POST " + url + " error", e);
            return null;
        } finally {
            // Runs on every path, including the early null returns, so the connection is always
            // disconnected.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
