/*
 * Holds the measurements of one network request as a plain mutable bean. Every value is kept as a
 * String, including sizes, status and times, and stays null until its setter is called.
 * NetEntityJson reads the getters to build a JSON string and swaps each null for a default.
 * toString gives a quoted key='value' dump. Nothing here validates or converts values, so callers
 * must format numbers and times themselves before setting them.
 */
package com.privetix.netmonitorsdk.entity;

public class APUploadNetEntity {

    private String req_url; //请求url
    private String req_ip; //请求的服务器IP
    /**
     * User-agent of the request, written to JSON as an empty string when null.
     */
    private String req_ua;
    private String rsp_time; //请求响应时间
    /**
     * Second response-time value, written by NetEntityJson under the key rsp_time_other, or as an
     * empty string when null.
     */
    private String rsp_time_other;
    private String rsp_expires; //请求缓存过期时间
    /**
     * Kept as text; NetEntityJson writes a null status as "0" rather than an empty string.
     */
    private String rsp_status; //请求响应状态
    private String send_length;//请求发送数据包大小
    /**
     * A null value becomes "0" in the JSON, while a null send_length becomes an empty string.
     */
    private String receive_length; //请求接收数据包大小
    private String device; //请求设备
    /**
     * A null value becomes "-1" in the JSON.
     */
    private String parser_ok; //请求返回数据解析状态
    /**
     * Matches the strings that NetworkUtil.getNetworkType returns.
     */
    private String network; //网络模式，unknow、nonnet、wifi、gprs
    private String device_ip;  //设备出口IP地址
    private String device_sys; //设备类型
    private String req_time; //请求时间
    /**
     * A null value becomes "0" in the JSON.
     */
    private String is_timeout;//是否超时
    private String timeout;//超时设置

    public String getDevice_ip() {
        return device_ip;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }

    public String getDevice_sys() {
        return device_sys;
    }

    public void setDevice_sys(String device_sys) {
        this.device_sys = device_sys;
    }

    public String getReq_time() {
        return req_time;
    }

    public void setReq_time(String req_time) {
        this.req_time = req_time;
    }

    public void setReq_url(String req_url) {
        this.req_url = req_url;
    }

    public void setReq_ip(String req_ip) {
        this.req_ip = req_ip;
    }

    public void setReq_ua(String req_ua) {
        this.req_ua = req_ua;
    }

    public void setRsp_time(String rsp_time) {
        this.rsp_time = rsp_time;
    }

    public void setRsp_expires(String rsp_expires) {
        this.rsp_expires = rsp_expires;
    }

    public void setRsp_status(String rsp_status) {
        this.rsp_status = rsp_status;
    }

    public void setSend_length(String send_length) {
        this.send_length = send_length;
    }

    public void setReceive_length(String receive_length) {
        this.receive_length = receive_length;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setParser_ok(String parser_ok) {
        this.parser_ok = parser_ok;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getReq_url() {
        return req_url;
    }

    public String getReq_ip() {
        return req_ip;
    }

    public String getReq_ua() {
        return req_ua;
    }

    public String getRsp_time() {
        return rsp_time;
    }

    public String getRsp_expires() {
        return rsp_expires;
    }

    public String getRsp_status() {
        return rsp_status;
    }

    public String getSend_length() {
        return send_length;
    }

    public String getReceive_length() {
        return receive_length;
    }

    public String getDevice() {
        return device;
    }

    public String getParser_ok() {
        return parser_ok;
    }

    public String getNetwork() {
        return network;
    }

    public String getIs_timeout() {
        return is_timeout;
    }

    public void setIs_timeout(String is_timeout) {
        this.is_timeout = is_timeout;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    /**
     * Concatenates the fields in declaration order with single quotes around each value, so a null
     * field prints as 'null'; rsp_time_other is not included in this output.
     */
    @Override
    public String toString() {
        return "APUploadNetEntity{" +
                "req_url='" + req_url + '\'' +
                ", req_ip='" + req_ip + '\'' +
                ", req_ua='" + req_ua + '\'' +
                ", rsp_time='" + rsp_time + '\'' +
                ", rsp_expires='" + rsp_expires + '\'' +
                ", rsp_status='" + rsp_status + '\'' +
                ", send_length='" + send_length + '\'' +
                ", receive_length='" + receive_length + '\'' +
                ", device='" + device + '\'' +
                ", parser_ok='" + parser_ok + '\'' +
                ", network='" + network + '\'' +
                ", device_ip='" + device_ip + '\'' +
                ", device_sys='" + device_sys + '\'' +
                ", req_time='" + req_time + '\'' +
                ", is_timeout='" + is_timeout + '\'' +
                ", timeout='" + timeout + '\'' +
                '}';
    }

    public String getRsp_time_other() {
        return rsp_time_other;
    }

    public void setRsp_time_other(String rsp_time_other) {
        this.rsp_time_other = rsp_time_other;
    }
}
