/*
 * Endpoints under /notify. The payout notice arrives as raw JSON, is read by hand and parsed, then
 * passed to LianLianPayService, which answers with a Result whose data is sent back to the caller.
 * The check endpoint asks the same service to confirm a held payment for a loan id, and /face
 * returns a fixed text. Replies are objects written as JSON text through the fastjson text/plain
 * converter.
 */
package com.zensalor.iphone.microfinance.service.controller;

import com.alibaba.fastjson.JSON;
import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.domain.lianpay.BusinessNoticeBean;
import com.zensalor.iphone.microfinance.service.domain.lianpay.NotifyResponseBean;
import com.zensalor.iphone.microfinance.service.service.LianLianPayService;
import com.zensalor.iphone.microfinance.service.service.UdcreditService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController()
@RequestMapping("/notify")
public class NotifyController {

	private static Logger logger = LoggerFactory.getLogger(NotifyController.class);
	
	@Autowired
    private LianLianPayService lianLianPayService;
	@Autowired
	private UdcreditService udcreditService;
	
	@RequestMapping(value = "/tradepayapi/receiveNotify", method = RequestMethod.POST, produces = "text/plain;charset=UTF-8")
	public NotifyResponseBean receiveNotify(HttpServletRequest request) {
		logger.info("receiveNotify");
		String json = null;
		try {
			// Reading the body consumes the request stream. A read failure is rethrown unchecked,
			// so the request fails with no reply body.
			json = getRequestBodyStr(request);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// The notice is parsed with fastjson from the UTF-8 text, and its toString output goes to
		// the log on the next line.
		BusinessNoticeBean businessNoticeBean = JSON.parseObject(json, BusinessNoticeBean.class);
		logger.info("notify request:" + businessNoticeBean.toString());
		Result<NotifyResponseBean> result = lianLianPayService.notifyVerifiy(businessNoticeBean);
		logger.info("notify response:" + JSON.toJSONString(result));
		// Only the Result's data goes back to the gateway. In the tests its ret_code is "0000"
		// when the notice is accepted and "9999" when the signature check fails.
		return result.getData();
	}
	
	@RequestMapping(value = "/check", method = RequestMethod.POST, produces = "text/plain;charset=UTF-8")
	public Object check(Integer loanId) {
		logger.info("receiveNotify");
		return lianLianPayService.confirmation(loanId);
	}
	
	@GetMapping("/face")
	public String test() {
		return "test";
	}

	private String getRequestBodyStr(HttpServletRequest request) throws IOException {
		ServletInputStream inputStream = request.getInputStream();
		// A 10 KB buffer is reused, and the loop stops once read returns -1 (or 0), so a body of
		// any size is collected in full.
		byte[] bytes = new byte[10240];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int len;
		while ((len = inputStream.read(bytes)) > 0) {
			baos.write(bytes, 0, len);
		}
		// The body is always decoded as UTF-8, whatever charset the request declares.
		return new String(baos.toByteArray(), "UTF-8");
	}
	
}
