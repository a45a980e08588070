package com.privetix.order.data.logic

/**
 * 订单缓存业务 (nothing in the tree reads it yet).
 */
class OrderCacheBusiness
