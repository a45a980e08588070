/*
 * A plain mutable holder of account and session fields with getters and setters and no other
 * logic. No setter checks its input. Int fields read 0 and String or List fields read null until
 * they are set. Field names use snake_case, and the accessors keep the underscore spelling.
 * Several names match parameter keys that SdkLoginRequest sends: nickname, headimgurl, sex,
 * sdk_union and unique.
 */
package com.privetix.cococonnect.data.entity;

import java.util.List;

public class CocoAccountInfo {

    /**
     * login_sign and sign are two separate fields, and nothing here keeps them in step.
     */
    private String login_sign;
    /**
     * ld_uid is a String while uid is an int, so the two cannot be compared without converting one
     * of them.
     */
    private String ld_uid;
    /**
     * send_key, recv_key, ld_send_key and ld_recv_key are four independent strings, and setting
     * one leaves the others unchanged.
     */
    private String send_key;
    /**
     * auto_login_token and token are stored separately. Nothing here copies one into the other.
     */
    private String auto_login_token;
    /**
     * An int defaults to 0, so an unset uid cannot be told apart from a uid of 0.
     */
    private int uid;
    private String ld_recv_key;
    /**
     * ts and login_ts are 32-bit ints, so they can only hold values from -2147483648 to
     * 2147483647.
     */
    private int ts;
    /**
     * result and reason are independent, and no pairing between them is enforced here.
     */
    private int result;
    /**
     * SdkLoginRequest sends the openid under the key "openid", not "sdk_openid", and this field is
     * not filled from that call here.
     */
    private String sdk_openid;
    private String headimgurl;
    private String id;
    private String city;
    private String nickname;
    /**
     * register_time and birthdate are kept as raw Strings, and no parsing or format check is done.
     */
    private String register_time;
    private String phone_number;
    private String reg_app;
    private String reg_channel;
    private String recv_key;
    private String sdk_union;
    private String token;
    /**
     * sex is an int, the same type that SdkLoginRequest sends under the key "sex".
     */
    private int sex;
    private String last_login_app;
    private String last_login_channel;
    private String ld_send_key;
    /**
     * SdkLoginRequest sends client_id and client_type, but these last_client fields are only ever
     * changed through their setters.
     */
    private String last_client_id;
    private String last_client_type;
    private String reason;
    private String birthdate;
    /**
     * SdkLoginRequest builds its "unique" parameter as openId plus "app", but nothing in this
     * class derives or checks the value.
     */
    private String unique;
    private String sign;
    private int login_ts;

    /**
     * The list is null until setLd_list is called. The list is held by reference.
     */
    private List<IPInfo> ld_list;

    public String getSdk_openid() {
        return sdk_openid;
    }

    public void setSdk_openid(String sdk_openid) {
        this.sdk_openid = sdk_openid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLd_uid() {
        return ld_uid;
    }

    public void setLd_uid(String ld_uid) {
        this.ld_uid = ld_uid;
    }

    public String getSend_key() {
        return send_key;
    }

    public void setSend_key(String send_key) {
        this.send_key = send_key;
    }

    public String getLogin_sign() {
        return login_sign;
    }

    public void setLogin_sign(String login_sign) {
        this.login_sign = login_sign;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLogin_ts() {
        return login_ts;
    }

    public void setLogin_ts(int login_ts) {
        this.login_ts = login_ts;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getAuto_login_token() {
        return auto_login_token;
    }

    public void setAuto_login_token(String auto_login_token) {
        this.auto_login_token = auto_login_token;
    }

    public String getLast_client_id() {
        return last_client_id;
    }

    public void setLast_client_id(String last_client_id) {
        this.last_client_id = last_client_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRegister_time() {
        return register_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public String getLast_login_channel() {
        return last_login_channel;
    }

    public void setLast_login_channel(String last_login_channel) {
        this.last_login_channel = last_login_channel;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getReg_channel() {
        return reg_channel;
    }

    public void setReg_channel(String reg_channel) {
        this.reg_channel = reg_channel;
    }

    public String getLast_client_type() {
        return last_client_type;
    }

    public void setLast_client_type(String last_client_type) {
        this.last_client_type = last_client_type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLd_send_key() {
        return ld_send_key;
    }

    public void setLd_send_key(String ld_send_key) {
        this.ld_send_key = ld_send_key;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public String getLd_recv_key() {
        return ld_recv_key;
    }

    public void setLd_recv_key(String ld_recv_key) {
        this.ld_recv_key = ld_recv_key;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getLast_login_app() {
        return last_login_app;
    }

    public void setLast_login_app(String last_login_app) {
        this.last_login_app = last_login_app;
    }

    public String getSdk_union() {
        return sdk_union;
    }

    public void setSdk_union(String sdk_union) {
        this.sdk_union = sdk_union;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getReg_app() {
        return reg_app;
    }

    public void setReg_app(String reg_app) {
        this.reg_app = reg_app;
    }

    public String getRecv_key() {
        return recv_key;
    }

    public void setRecv_key(String recv_key) {
        this.recv_key = recv_key;
    }

    /**
     * Returns the same list object that was passed to setLd_list, so any change made through
     * either reference is visible through both.
     */
    public List<IPInfo> getLd_list() {
        return ld_list;
    }

    public void setLd_list(List<IPInfo> ld_list) {
        this.ld_list = ld_list;
    }
}
