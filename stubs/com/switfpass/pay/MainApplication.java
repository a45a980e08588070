// Stand-in for the SwiftPass SDK's MainApplication constants (not served): the trade type
// names a RequestMsg carries.
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "pay.weixin.wap";
}
