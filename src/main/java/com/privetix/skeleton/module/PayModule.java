/*
 * A route module contract with two accessors, returning a PayService and an IPayOrderConverter.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.module.pay.IPayOrderConverter;
import com.privetix.skeleton.module.pay.PayService;
import com.privetix.skeleton.router.RouteModule;

public interface PayModule extends RouteModule {


    PayService getPayManager();


    IPayOrderConverter getPayChannel();
}
