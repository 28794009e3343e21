/*
 * Tracks a customer's carrier authentication in the operatorAuth field, driven by the notification
 * handlers. authorize sets it to 1 and authfalse sets it to 3. task downloads the report for a
 * finished task, stores it and then sets 2. Each status change looks the customer up by mobile and
 * passes on a record that carries only the id and operatorAuth.
 */
package com.zensalor.iphone.microfinance.api.moxie;

import com.zensalor.iphone.microfinance.api.domain.Customer;
import com.zensalor.iphone.microfinance.api.mapper.CarrierReportMapper;
import com.zensalor.iphone.microfinance.api.mapper.CustomerMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 运营商认证：0 未申请，1 认证中，2 认证通过，3 不通过
 */
@Service
public class CarrierService {
    private static Logger logger = LoggerFactory.getLogger(CarrierService.class);

    @Autowired
    CustomerMapper customerMapper;

    @Autowired
    CarrierReportMapper carrierReportMapper;

    @Value("${moxie.url}")
    String url;

    @Value("${moxie.token}")
    String token;

    public void authorize(String mobile) {
        updateOperatorAuth(mobile, 1);
    }

    public void authfalse(String mobile) {
        updateOperatorAuth(mobile, 3);
    }

    /**
     * 取运营商报告并保存，认证通过
     */
    public void task(String mobile, String taskId) throws IOException {
        // Both values are URL-encoded into the query appended to moxie.url; a null mobile or
        // taskId throws NullPointerException from URLEncoder before any request is made.
        String query = "?mobile=" + URLEncoder.encode(mobile, "UTF-8") + "&task_id=" + URLEncoder.encode(taskId, "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
        // Sends the configured moxie.token in the Authorization header, in the form "token "
        // followed by the value.
        conn.setRequestProperty("Authorization", "token " + token);
        // Connecting may take at most 5 s and each read 30 s; a timeout reaches the caller as an
        // IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(30000);
        int code = conn.getResponseCode();
        // Any status other than 200 is logged and dropped: no report is saved and operatorAuth
        // stays as it was.
        if (code != HttpURLConnection.HTTP_OK) {
            logger.info(String.format("carrier report failed: %s, mobile=%s, task_id=%s", code, mobile, taskId));
            return;
        }
        // Copies the whole body into memory in 4096-byte chunks; try-with-resources closes the
        // stream even when a read fails.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        // The report is saved before the status change, so 2 is set only after the insert returns;
        // if the phone matches no customer, the report is still stored.
        carrierReportMapper.insert(mobile, taskId, new String(out.toByteArray(), StandardCharsets.UTF_8));
        updateOperatorAuth(mobile, 2);
    }

    /**
     * An unknown mobile is logged and skipped. A fresh Customer with only id and operatorAuth set
     * is passed to updateByPrimaryKeySelective, so the record carries no other values.
     */
    private void updateOperatorAuth(String mobile, int status) {
        Customer customer = customerMapper.selectByPhone(mobile);
        if (customer == null) {
            logger.info(String.format("customer not found: %s", mobile));
            return;
        }
        Customer record = new Customer();
        record.setId(customer.getId());
        record.setOperatorAuth(status);
        customerMapper.updateByPrimaryKeySelective(record);
    }
}
