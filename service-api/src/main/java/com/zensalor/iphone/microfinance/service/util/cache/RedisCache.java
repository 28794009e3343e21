/*
 * Spring configuration that builds the RedisTemplate bean and exposes static helpers over it for
 * cache keys. The autowired setter copies the injected template and the configured key prefix into
 * static fields. Every static helper therefore works only after Spring has run that setter, or
 * after setRedisTemplate has been called directly. Each public helper turns a caller key into a
 * prefixed key before it reaches Redis, so hasCache, setCache, getCache and deleteCache all
 * address the same entry for the same key.
 */
package com.zensalor.iphone.microfinance.service.util.cache;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

@Configuration
public class RedisCache {

    private static Logger logger = Logger.getLogger(RedisCache.class);

    private static RedisTemplate redisTemplate;

    private static String REDIS_KEY_PREFIX;

    /**
     * Bridges Spring injection into the static fields, taking the prefix from the redis.key.prefix
     * property.
     */
    @Autowired
    public void setRedis(RedisTemplate redisTemplate, @Value("${redis.key.prefix}") String prefix) {
        setRedisTemplate(redisTemplate, prefix);
    }

    public static void setRedisTemplate(RedisTemplate redisTemplate, String prefix) {
        RedisCache.redisTemplate = redisTemplate;
        RedisCache.REDIS_KEY_PREFIX = prefix;
    }

    /**
     * Keys are written as plain strings; values go through Jackson with visibility ANY on all
     * accessors and default typing for non-final types.
     */
    @Bean
    public RedisTemplate redisTemplate(RedisConnectionFactory redisConnectionFactory) {
        RedisTemplate<Object, Object> redisTemplate = new RedisTemplate<>();
        redisTemplate.setConnectionFactory(redisConnectionFactory);

        Jackson2JsonRedisSerializer jackson2JsonRedisSerializer = new Jackson2JsonRedisSerializer(Object.class);
        ObjectMapper om = new ObjectMapper();
        om.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);
        om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        jackson2JsonRedisSerializer.setObjectMapper(om);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.setValueSerializer(jackson2JsonRedisSerializer);
        redisTemplate.afterPropertiesSet();
        return redisTemplate;
    }

    /**
     * 判断字段是否在redis中存在
     *
     * @param key
     * @return true:存在， false:不存在
     */
    public static boolean hasCache(String key) {
        // With prefix "app" and key "u1" the Redis key is "app-cache-u1".
        return redisTemplate.hasKey(REDIS_KEY_PREFIX + "-cache-" + key);
    }

    /**
     * 将value存入redis中
     *
     * @param key
     * @param value
     * @return true:存入成功， false:存入失败
     */
    public static boolean setCache(String key, Object value) {
        // An expiry of 0 skips the expire call, so the entry stays until it is deleted.
        return setCache(key, value, 0);
    }

    /**
     * 尝试获取缓存key的值
     *
     * @param key
     * @return null:不存在，非空则是对应的值
     */
    public static Object getCache(String key) {
        // Returns null when the key is missing. Because set stores value.toString(), the result is
        // that text rather than the object that was passed in.
        return get(REDIS_KEY_PREFIX + "-cache-" + key);
    }

    /**
     * 尝试获取key的值
     *
     * @param key
     * @return null:不存在，非空则是对应的值
     */
    private static Object get(String key) {
        return redisTemplate.opsForValue().get(key);
    }

    /**
     * 将value存入redis中,并设置过期时间
     *
     * @param key
     * @param value
     * @param expireSeconds:过期时间
     * @return true:存入成功， false:存入失败
     */
    public static boolean setCache(String key, Object value, int expireSeconds) {
        return set(REDIS_KEY_PREFIX + "-cache-" + key, value, expireSeconds);
    }

    /**
     * 将value存入redis中，并设置过期时间
     * @param key
     * @param value
     * @param expireSeconds : 过期时间
     * @return true:存入成功， false:存入失败
     */
    private static boolean set(String key, Object value, long expireSeconds) {
        // setIfAbsent writes only when the key is missing, so an existing value is never
        // overwritten and the call returns false. A null value throws here before Redis is
        // reached.
        boolean stored = redisTemplate.opsForValue().setIfAbsent(key, value.toString());
        // The expiry is applied in a second call, and only after a successful write with positive
        // seconds.
        if (stored && expireSeconds > 0) {
            redisTemplate.expire(key, expireSeconds, TimeUnit.SECONDS);
        }
        return stored;
    }

    /**
     * 删除redis中对应key的缓存
     *
     * @param key
     */
    public static void deleteCache(String key) {
        // Uses the same prefixed form as setCache, so it removes exactly what setCache stored.
        redisTemplate.delete(REDIS_KEY_PREFIX + "-cache-" + key);
    }

}
