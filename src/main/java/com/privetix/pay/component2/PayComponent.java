/*
 * Declares a dependency component that adds a PayManager and an IPayOrderConverter to the services
 * an AppComponent exposes.
 */
package com.privetix.pay.component2;

import com.privetix.pay.data.logic.PayManager;
import com.privetix.skeleton.component.AppComponent;
import com.privetix.skeleton.module.pay.IPayOrderConverter;

/**
 * Describe:绑定充值相关的依赖
 */
public interface PayComponent extends AppComponent{

    PayManager getPayApi();

    IPayOrderConverter getPayModule();
}
