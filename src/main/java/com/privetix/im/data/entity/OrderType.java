package com.privetix.im.data.entity;

/**
 * Order list kinds sent as "type" to api/order/get_im_order_list.
 */
public final class OrderType {
    public static final int ALL = 0;
    public static final int ADVISORY = 1;

    private OrderType() {
    }
}
