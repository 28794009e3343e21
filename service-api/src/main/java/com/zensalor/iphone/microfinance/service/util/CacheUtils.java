/*
 * Wraps RedisCache in a check-and-mark helper. containsAndSet reports whether a key is already
 * present and, if it is not, stores it with a short expiry, so a caller can tell a first request
 * from a repeat within that window. delete removes the mark early.
 */
package com.zensalor.iphone.microfinance.service.util;

import com.zensalor.iphone.microfinance.service.util.cache.RedisCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CacheUtils {
	private static Logger logger = LoggerFactory.getLogger(CacheUtils.class);

	/**
	 * 根据key访问redis缓存中是否存在，不存在即存入
	 *
	 * @param key
	 * @return true：存在，false：不存在
	 */
	public static boolean containsAndSet(String key) {
		// Uses a default window of 3 seconds.
		return containsAndSet(key, 3);
	}

	/**
	 * 根据key访问redis缓存中是否存在，不存在即存入
	 *
	 * @param key
	 * @return true：存在，false：不存在
	 */
	public static boolean containsAndSet(String key, int timeOutSec) {
		long start = System.currentTimeMillis();
		try {
			if (RedisCache.hasCache(key)) {
				return true;
			} else {
				// setCache returns false when another caller stored the key between the two calls,
				// so that race is also reported as present.
				return !RedisCache.setCache(key, 0, timeOutSec);
			}
		} finally {
			// Sits in finally, so the elapsed milliseconds are logged even when Redis throws.
			logger.info("redis cache time:" + (System.currentTimeMillis() - start));
		}
	}

	/**
	 * 删除redis中的缓存
	 **/
	public static void delete(String key) {
		RedisCache.deleteCache(key);
	}
}
