/*
 * Carries the thirteen string fields of a payment order request and turns them into the forms the
 * network layer uses. The same fields move between Android components through Parcelable. They go
 * out as RequestParams through toParams, as a HashMap through toMapParams, or as a key=value query
 * string through toPostUrl. Every field, including the amounts and the time, is a String, so
 * nothing is parsed or range-checked here.
 */
package com.privetix.skeleton.module.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretra.network.api.Attributes;
import com.welretra.network.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class OldPayOrderEntity implements Parcelable {

    // 服务ID
    private String serviceId;
    // 服务类型ID
    private String thirdId;
    // 支付的总钱数
    private String payMoney;
    // 实际需要充值的币数
    private String chargeMoney;
    // 支付用户id
    private String payUser;
    // 需要被充值的用户bid
    private String toUser;
    // 用户ip
    private String clientIp;
    // 时间戳
    private String time;
    // 支付渠道id
    private String fid;
    // 授权模式
    private String authKey;
    // 应用标识
    private String info;
    // 代理
    private String agentType;

    // 订单号
    private String orderId;

    /**
     * Reads the thirteen fields from serviceId through orderId in the same order writeToParcel
     * writes them. Reordering either side shifts every later value.
     */
    protected OldPayOrderEntity(Parcel in) {
        serviceId = in.readString();
        thirdId = in.readString();
        payMoney = in.readString();
        chargeMoney = in.readString();
        payUser = in.readString();
        toUser = in.readString();
        clientIp = in.readString();
        time = in.readString();
        fid = in.readString();
        authKey = in.readString();
        info = in.readString();
        agentType = in.readString();
        orderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the same thirteen fields, serviceId first and orderId last, that the Parcel
        // constructor reads back; writeString accepts null, and a null reads back as null.
        dest.writeString(serviceId);
        dest.writeString(thirdId);
        dest.writeString(payMoney);
        dest.writeString(chargeMoney);
        dest.writeString(payUser);
        dest.writeString(toUser);
        dest.writeString(clientIp);
        dest.writeString(time);
        dest.writeString(fid);
        dest.writeString(authKey);
        dest.writeString(info);
        dest.writeString(agentType);
        dest.writeString(orderId);
    }

    @Override
    public int describeContents() {
        // Only strings are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Rebuilds an instance through the Parcel constructor; Parcelable unmarshalling requires this
     * field.
     */
    public static final Creator<OldPayOrderEntity> CREATOR = new Creator<OldPayOrderEntity>() {
        @Override
        public OldPayOrderEntity createFromParcel(Parcel in) {
            return new OldPayOrderEntity(in);
        }

        // Returns an array of the given size filled with nulls, used when typed arrays are
        // unmarshalled.
        @Override
        public OldPayOrderEntity[] newArray(int size) {
            return new OldPayOrderEntity[size];
        }
    };

    /**
     * Puts each of the thirteen fields into a new RequestParams under a key equal to its field
     * name; the keys match toMapParams.
     */
    public Attributes toParams(){
        // The object is created as RequestParams but returned as Attributes, so callers see only
        // the Attributes interface.
        Attributes params = new RequestParams();
        params.put("serviceId",serviceId);
        params.put("thirdId",thirdId);
        params.put("payMoney",payMoney);
        params.put("chargeMoney",chargeMoney);
        params.put("payUser",payUser);
        params.put("toUser",toUser);
        params.put("clientIp",clientIp);
        params.put("time",time);
        params.put("fid",fid);
        params.put("authKey",authKey);
        params.put("info",info);
        params.put("agentType",agentType);
        // orderId is included here and in toMapParams but not in toPostUrl.
        params.put("orderId",orderId);
        return params;
    }




    /**
     * Holds the same thirteen keys as toParams in a HashMap, which keeps null values and does not
     * keep insertion order.
     */
    public Map<String,String> toMapParams(){
        Map<String,String> params = new HashMap<>();
        params.put("serviceId",serviceId);
        params.put("thirdId",thirdId);
        params.put("payMoney",payMoney);
        params.put("chargeMoney",chargeMoney);
        params.put("payUser",payUser);
        params.put("toUser",toUser);
        params.put("clientIp",clientIp);
        params.put("time",time);
        params.put("fid",fid);
        params.put("authKey",authKey);
        params.put("info",info);
        params.put("agentType",agentType);
        params.put("orderId",orderId);
        return params;
    }



    /**
     * Joins key=value pairs with '&' for twelve fields, serviceId through agentType. Values are
     * appended without encoding, and a null field appears as the text null. For example, serviceId
     * "12", thirdId "3" and agentType "1" give "serviceId=12&thirdId=3&...&agentType=1".
     */
    public String toPostUrl(){
        StringBuilder urlBuild = new StringBuilder();
        urlBuild.append("serviceId").append("=").append(serviceId).append("&")
                .append("thirdId").append("=").append(thirdId).append("&")
                .append("payMoney").append("=").append(payMoney).append("&")
                .append("chargeMoney").append("=").append(chargeMoney).append("&")
                .append("payUser").append("=").append(payUser).append("&")
                .append("toUser").append("=").append(toUser).append("&")
                .append("clientIp").append("=").append(clientIp).append("&")
                .append("time").append("=").append(time).append("&")
                .append("fid").append("=").append(fid).append("&")
                .append("authKey").append("=").append(authKey).append("&")
                .append("info").append("=").append(info).append("&")
                .append("agentType").append("=").append(agentType);

        // Nothing is appended after agentType, so the result never ends in '&'.
        return urlBuild.toString();
    }

    /**
     * Plain accessors follow; setters store what they are given without validation, so an amount
     * such as payMoney stays whatever text was set.
     */
    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public String getPayUser() {
        return payUser;
    }

    public void setPayUser(String payUser) {
        this.payUser = payUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
