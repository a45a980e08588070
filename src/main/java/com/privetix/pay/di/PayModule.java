/*
 * Holds the construction rules behind PayCenterFactory, PayManagerFactory and PayModuleFactory. It
 * builds a new PayRequest per call, returns whatever PayManager.getInstance gives, and builds a
 * new PayOrderConverter per call.
 */
package com.privetix.pay.di;

import com.privetix.pay.data.logic.PayManager;
import com.privetix.pay.data.logic.PayOrderConverter;
import com.privetix.pay.data.logic.PayRequest;
import com.privetix.pay.network.PayHttpClient;
import com.privetix.skeleton.module.pay.IPayOrderConverter;
import com.welretra.tools.gson.api.JsonConverter;

public class PayModule {

    public PayRequest createPayManager(PayHttpClient httpClient, JsonConverter gson) {
        return new PayRequest(httpClient, gson);
    }

    public PayManager createPayCenter() {
        return PayManager.getInstance();
    }

    public IPayOrderConverter createPayModule() {
        return new PayOrderConverter();
    }
}
