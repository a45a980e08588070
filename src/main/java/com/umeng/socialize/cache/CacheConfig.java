/*
 * Shared cache settings; CacheCleaner.setupCacheDir overwrites rootPath at startup.
 */
package com.umeng.socialize.cache;

/**
 * 缓存的配置信息
 * 
 */
public class CacheConfig {
	public static String rootPath = "/mnt/sdcard/";
	public static float MAX_IMAGE_KB = 3 * 1024 ;
}
