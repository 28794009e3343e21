package com.zensalor.iphone.microfinance.service;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class MicrofinanceServiceWebApplication {
	public static void main(String[] args) {
		final File f = new File("/Projects/tools/" + DateFormatUtils.format(new Date(), "yyyyMM/dd"));
		if (!f.exists()) {
			boolean b = f.mkdirs();
			System.out.println("b:"+ b);
		}
		SpringApplication.run(MicrofinanceServiceWebApplication.class, args);
	}
}
