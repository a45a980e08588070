/*
 * Default order requests that every order module implementation inherits. Each fills request
 * attributes from the shared network client and sends them through a new HttpRequester. It then
 * parses the answer text with the app's Gson and delivers the result on the main thread.
 */
package com.privetix.skeleton.module;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.router.RouteModule;
import com.privetix.skeleton.urls.HostConfig;
import com.welretra.network.api.Attributes;
import com.welretra.suit.designpattern.request.HttpRequester;
import com.welretra.suit.designpattern.request.Response;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 订单模块
 */
public interface OrderModule extends RouteModule {

    /**
     * 修改订单 (POST api/order/modify_order): emits the answer's code and message on the main thread.
     */
    default Flowable<Response> modifyOrder(int orderId, int payMoney, int serviceType, int serviceCycle, String tutorRemark) {
        Attributes attrs = SkeletonLocator.getNetworkClient().getAttributes();
        attrs.put("orderId", orderId);
        attrs.put("payMoney", payMoney);
        attrs.put("serviceType", serviceType);
        attrs.put("serviceCycle", serviceCycle);
        // An empty or null remark is left out of the request rather than sent blank.
        if (tutorRemark != null && !tutorRemark.isEmpty()) {
            attrs.put("tutorRemark", tutorRemark);
        }
        return new HttpRequester(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient())
                .requestAsync(HostConfig.newApiHost + "api/order/modify_order", null, attrs)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(json -> SkeletonLocator.getGson().fromJson(json, Response.class))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The order's details (GET api/order/get_order_details_info): the answer's code and message,
     * with its data as JSON text, on the main thread.
     */
    default Flowable<Response<String>> getOrderInfo(String orderId) {
        Attributes attrs = SkeletonLocator.getNetworkClient().getAttributes();
        attrs.put("orderId", orderId);
        return new HttpRequester(SkeletonLocator.getContext(), SkeletonLocator.getNetworkClient())
                .requestAsync(HostConfig.newApiHost + "api/order/get_order_details_info", null, attrs)
                .toFlowable(BackpressureStrategy.BUFFER)
                .map(json -> {
                    com.google.gson.JsonObject answer = SkeletonLocator.getGson().fromJson(json, com.google.gson.JsonObject.class);
                    Response<String> response = new Response<>();
                    // A missing code becomes -1, and a non-numeric one fails the map, so the error
                    // reaches the subscriber.
                    response.code = answer.has("code") ? answer.get("code").getAsInt() : -1;
                    // A missing msg and a JSON null msg both give a null message.
                    response.message = answer.has("msg") && !answer.get("msg").isJsonNull() ? answer.get("msg").getAsString() : null;
                    // data is turned back into JSON text whatever its kind, so callers parse it
                    // themselves; a JSON null data gives the text null.
                    response.data = answer.has("data") ? answer.get("data").toString() : null;
                    return response;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
