/*
 * Bundles a PayHttpClient and a JsonConverter, both set once through the constructor and kept in
 * private fields.
 */
package com.privetix.pay.data.logic;

import com.privetix.pay.network.PayHttpClient;
import com.welretra.tools.gson.api.JsonConverter;

public class PayRequest {
    private PayHttpClient client;
    private JsonConverter gson;

    public PayRequest(PayHttpClient client, JsonConverter gson) {
        this.client = client;
        this.gson = gson;
    }
}
