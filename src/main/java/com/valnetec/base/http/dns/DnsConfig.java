/*
 * Holds DNS-related settings: two host names, thread-safe caches of IP lists and CNAMEs keyed by
 * string, and a Random.
 */
package com.valnetec.base.http.dns;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：DNS数据
 */
public class DnsConfig {
    private String dnsHost = "dns.service.example";//dns域名解析域名
    private String regHost = "reg.service.example"; // 注册域名
    // ip地址
    private ConcurrentHashMap<String, List<String>> ipCache = new ConcurrentHashMap<>();
    // cname地址
    private ConcurrentHashMap<String, String> cnameCache = new ConcurrentHashMap<>();
    private Random random = new Random();
}
