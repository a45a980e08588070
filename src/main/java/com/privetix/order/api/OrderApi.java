/*
 * Builds each endpoint as BASE plus a fixed name, held in static final strings that are fixed once
 * OrderApi is initialized.
 */
package com.privetix.order.api;

import com.privetix.skeleton.urls.HostConfig;

/**
 * The order endpoints the order screens call.
 */
public class OrderApi {
    /**
     * Plain concatenation adds no separator, so the trailing character of newApiHost decides how
     * the host joins api/order/.
     */
    private static final String BASE = HostConfig.newApiHost + "api/order/";

    /** GET orderId: the order, its tutor and the buyer's wallet. */
    public static final String GET_PAY_ORDER_DETAIL = BASE + "get_pay_order_detail";
    /** POST orderId, payMoney, walletPayMoney, thirdPayMoney. */
    public static final String PAY_ORDER = BASE + "pay_order";
    /** GET bid, tutorBid: the orders that may be complained about. */
    public static final String ORDER_COMPLAIN_LIST = BASE + "complain_order_list";
    /** GET: the complaint reasons. */
    public static final String ORDER_COMPLAINT_TAG_LIST = BASE + "complaint_tag_list";
    /** GET bid, tutorBid, orderId, reasonId, images, details. */
    public static final String ORDER_COMPLAIN = BASE + "complain_order";
    /** GET orderId: the order. */
    public static final String GET_ORDER_DETAILS_INFO = BASE + "get_order_details_info";
}
