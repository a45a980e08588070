/*
 * A two-level holder: the outer object only wraps orderInfo, which carries the order id and a
 * numeric order type.
 */
package com.privetix.im.view.entity;

/**
 * The order info answer of the order module, as far as the rating screens read it.
 */
public class OrderParseEntity {
    public OrderInfo orderInfo;

    public static class OrderInfo {
        public String orderId;
        public int orderType;
    }
}
