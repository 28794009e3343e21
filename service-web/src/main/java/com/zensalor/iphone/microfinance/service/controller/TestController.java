/*
 * Exposes test endpoints under /tttt that call services directly: clearing a Redis key, reading an
 * SMS project config, fetching user 1, running a bank-card check, a payment and an Alipay
 * signature. The /ud endpoint takes posted order numbers, queries each one through the credit
 * service and writes each response to a file named path plus the order number. Names that resolve
 * outside the folder that path points into are skipped. saveString does the writing and turns I/O
 * failures into unchecked exceptions.
 */
package com.zensalor.iphone.microfinance.service.controller;

import com.alibaba.fastjson.JSONObject;
import com.zensalor.iphone.microfinance.service.domain.Config;
import com.zensalor.iphone.microfinance.service.domain.ConfigExample;
import com.zensalor.iphone.microfinance.service.domain.Result;
import com.zensalor.iphone.microfinance.service.domain.UserDomain;
import com.zensalor.iphone.microfinance.service.domain.udcredit.BankCardRequest;
import com.zensalor.iphone.microfinance.service.mapper.ConfigMapper;
import com.zensalor.iphone.microfinance.service.service.AlipayService;
import com.zensalor.iphone.microfinance.service.service.LianLianPayService;
import com.zensalor.iphone.microfinance.service.service.SmsService;
import com.zensalor.iphone.microfinance.service.service.TestService;
import com.zensalor.iphone.microfinance.service.service.UdcreditService;
import com.zensalor.iphone.microfinance.service.sms.domain.SmsProject;
import com.zensalor.iphone.microfinance.service.util.cache.RedisCache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController()
@RequestMapping("/tttt")
public class TestController {

    @Autowired
    TestService testService;
    
    @Autowired
    SmsService smsService;
    
    @Autowired 
    LianLianPayService lianLianPayService;
    @Autowired
	UdcreditService udcreditService;
    @Autowired
    AlipayService alipayService;
    @Autowired
    ConfigMapper configMapper;
    
    /**
     * Joined directly to each order number; isInsideBaseDirectory takes the parent folder of path
     * + "_" as the allowed root.
     */
    @Value("${udcredit.path}")
    String path;
    
	private static Logger logger = LoggerFactory.getLogger(NotifyController.class);
    
	@RequestMapping(value = "/deleteRedis")
    public String deleteRedis(String key) {
    	logger.info(key);
		// Returns success without checking whether the key existed.
		RedisCache.deleteCache(key);
    	return "success";
    }
    @RequestMapping("/test1")
    @ResponseBody
    public String getSmsProject(@RequestParam String key){
    	System.out.println(key);
    	String str=null;
    	ConfigExample example=new ConfigExample();
    	example.or().andConfigKeyEqualTo(key);
    	List<Config> configs = configMapper.selectByExample(example);
    	System.out.println(configs.size());
    	if(!CollectionUtils.isEmpty(configs)){
    		// When several rows share the key, only the first one returned is used.
    		str=configs.get(0).getConfigValue();
    	}
    	System.out.println(str);
    	// A non-empty value is parsed as JSON into SmsProject and only its register field is
    	// returned; with no row or an empty value the endpoint returns aaa.
    	if(!StringUtils.isEmpty(str)){
    		SmsProject smsProject = JSONObject.parseObject(str,SmsProject.class);
    		return smsProject.getRegister();
    	}
    	return "aaa";
    }
    @RequestMapping("/test")
    public UserDomain test(){
    	return testService.getUser(1).getData();
    }
    
    @PostMapping(value = "/ud")
    public Object ud(@RequestBody String[] orderNos) {
    	for(String orderNo: orderNos) {
    		// Names that escape the root, for example through ../, are skipped instead of failing
    		// the whole batch.
    		if(!isInsideBaseDirectory(new File(path + orderNo))) {
    			continue;
    		}
    		String resp = udcreditService.getOrderQuery(orderNo);
    		// A write failure throws out of the loop, so later order numbers are not processed;
    		// files already written stay.
    		this.saveString(path + orderNo, resp);
    	}
    	// Returns true whenever the loop finishes, however many orders were skipped.
    	return true;
    }
    private boolean isInsideBaseDirectory(File target) {
    	try {
    		// Appending _ and taking the parent gives the folder that path points into: /data/ud/
    		// gives /data/ud, while /data/ud gives /data. Canonicalising resolves .. and symlinks,
    		// so the check compares real locations.
    		File base = new File(path + "_").getAbsoluteFile().getParentFile().getCanonicalFile();
    		File resolved = target.getCanonicalFile();
    		// Path.startsWith compares whole name elements, so /data/ud2 is not inside /data/ud; a
    		// target equal to the root is rejected.
    		return resolved.toPath().startsWith(base.toPath()) && !resolved.equals(base);
    	} catch (IOException e) {
    		// If a path cannot be canonicalised it is treated as outside, so the order is skipped.
    		return false;
    	}
    }
    public void saveString(String path,String str){
    	BufferedWriter out = null;
    	try {
    	    // FileWriter creates or truncates the file and uses the platform default charset.
    	    out = new BufferedWriter(new FileWriter(path));
    	    out.write(str);
    	} catch (IOException e) {
    	    throw new UncheckedIOException(e);
    	} finally {
    	    try {
    	        // out stays null if opening the file failed, so close is skipped.
    	        if(out != null) {
    	            out.close();
    	        }
    	    } catch (IOException e) {
    	    }
    	}
    }
    @RequestMapping("/bank")
    public Result bankVerifiy(){
    	BankCardRequest bankCardRequest=new BankCardRequest();
    	bankCardRequest.setMobile("13000000000");
    	bankCardRequest.setIdName("张三");
    	bankCardRequest.setIdNo("000000199001010000");
    	bankCardRequest.setBankCardNo("6200000000000000001");
    	// The verification result is not inspected; SUCCESS(1) is returned whenever the call
    	// returns.
    	udcreditService.bankCardVerify(bankCardRequest);
		return Result.SUCCESS(1);
    }
    @RequestMapping("/test2")
    public Result test2(){
		// The payment outcome is discarded; the endpoint reports success unless payment throws.
		lianLianPayService.payment(36, 135, "6200000000000000002", "张三", 0.0, "aaa", "bbb");
    	return Result.SUCCESS(1);
    }
    
    @RequestMapping("/alipay")
    public Result alipay(){
    	Map<String, String> parameters = new HashMap<>();
    	// Signs an empty parameter map, and the signature is not returned to the caller.
    	alipayService.signature(parameters);
    	return Result.SUCCESS(1);
    }

}
