/*
 * Starts the Spring Boot service with MyBatis mapper scanning and scheduled tasks turned on.
 * Before startup it makes sure a dated folder under /Projects/tools exists and prints whether it
 * had to be created.
 */
package com.zensalor.iphone.microfinance.service;

import java.io.File;
import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@MapperScan("com.zensalor.iphone.microfinance.service.mapper")
@EnableScheduling
public class MicrofinanceServiceWebApplication {
	static {
		// Dubbo 不接受 127.* 作注册地址：忽略全部网卡，注册地址回落为 127.0.0.1
		System.setProperty("dubbo.network.interface.ignored", ".*");
	}
	public static void main(String[] args) {
		// The yyyyMM/dd pattern puts a day folder inside a year-month folder, so mkdirs may have
		// to create both levels.
		final File f = new File("/Projects/tools/" + DateFormatUtils.format(new Date(), "yyyyMM/dd"));
		if (!f.exists()) {
			boolean created = f.mkdirs();
			// Prints false if the folders could not be created, but startup continues either way.
			System.out.println("b:"+ created);
		}
		SpringApplication.run(MicrofinanceServiceWebApplication.class, args);
	}
}
