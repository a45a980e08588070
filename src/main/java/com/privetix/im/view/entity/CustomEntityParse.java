/*
 * Public mutable fields read directly by the customer row binder; orderPriceTotal is kept as text.
 */
package com.privetix.im.view.entity;

/**
 * One row of "my customers" (api/im/contact_customer_list).
 */
public class CustomEntityParse {
    public String bid;
    public String nickname;
    public String portrait;
    public int orderNum;
    public String orderPriceTotal;
}
