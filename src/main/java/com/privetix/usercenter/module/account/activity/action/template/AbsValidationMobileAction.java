/*
 * Adapts MobileValidationAction's callbacks to a second set of names. Each overridden method
 * forwards to one abstract method of this class. A subclass therefore only fills in getUmsType,
 * checkBeforeSendUms, validateUmsCode and the two result handlers.
 */
package com.privetix.usercenter.module.account.activity.action.template;

import android.content.Context;

import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;
import com.welretra.suit.designpattern.request.Response;

import io.reactivex.Flowable;

/**
 * A mobile + SMS code screen whose code check is a login: the SMS type, the check and what
 * follows are the subclass's.
 */
public abstract class AbsValidationMobileAction extends MobileValidationAction {

    public AbsValidationMobileAction(Context context) {
        super(context);
    }

    /** The SMS type sent with the code request (the screen asks for it as getButtonTextId). */
    public abstract int getUmsType();

    public abstract boolean checkBeforeSendUms(String mobile);

    public abstract Flowable<ResponseEntity<String>> validateUmsCode(String mobile, String smsCode);

    public abstract void handleValidationResult(Context context, String mobile, String code, String msg, String data);

    public abstract void handleValidationFail(Context context, String code, String msg);

    @Override
    public int getButtonTextId() {
        // The screen reads the SMS type through this method, so there is no separate button text
        // value.
        return getUmsType();
    }

    @Override
    public boolean isValidMobile(String mobile) {
        // The mobile check is left entirely to the subclass's checkBeforeSendUms.
        return checkBeforeSendUms(mobile);
    }

    @Override
    public Flowable<Response<String>> requestVerifyCode(String mobile, String smsCode) {
        // Each ResponseEntity item is passed on as Response<String> through a cast, and errors and
        // completion pass through map unchanged.
        return validateUmsCode(mobile, smsCode).map(r -> (Response<String>) r);
    }

    @Override
    public void bindMobile(Context context, String mobile, String code, String msg, String data) {
        // Forwards all five values unchanged to handleValidationResult.
        handleValidationResult(context, mobile, code, msg, data);
    }

    @Override
    public void showVerifyDialog(Context context, String code, String msg) {
        handleValidationFail(context, code, msg);
    }
}
