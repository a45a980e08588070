/*
 * Pay-side HTTP repository whose injectable constructor forwards the Android context and
 * HttpClient2 to HttpRepository.
 */
package com.privetix.pay.network;

import android.content.Context;

import com.privetix.base.network.HttpRepository;
import com.welretra.network.api.HttpClient2;

import javax.inject.Inject;

public class PayHttpClient extends HttpRepository {
    @Inject
    public PayHttpClient(Context context, HttpClient2 httpClient2) {
        super(context, httpClient2);
    }
}
