/*
 * Starts the Spring application with MyBatis mapper scanning and RedisCache imported as a bean,
 * after first running a small masked-number match and printing its result.
 */
package com.zensalor.iphone.microfinance.api;

import com.alibaba.fastjson.JSON;
import com.zensalor.iphone.microfinance.service.util.cache.RedisCache;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Import;

@SpringBootApplication
@MapperScan("com.zensalor.iphone.microfinance.api.mapper")
@Import(RedisCache.class)
public class MicrofinanceApiApplication {

	public static void main(String[] args) {

		String idNumber = "3************333";
		String idCard = "300000000000000333";
		// Splitting on runs of asterisks gives ["3","333"]; the check below passes when the full
		// number starts with the first piece and ends with the second, so here it prints yes.
		String[] strings = idNumber.split("\\*+");
		System.out.println(JSON.toJSONString(strings));
		if(strings.length > 0 && idCard.indexOf(strings[0]) == 0 &&
				strings.length > 1 && idCard.lastIndexOf(strings[1]) == (idCard.length() - strings[1].length())) {
			System.out.println("yes");
		}

		SpringApplication.run(MicrofinanceApiApplication.class, args);
	}
}
