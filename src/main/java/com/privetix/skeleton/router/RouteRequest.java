/*
 * Chainable description of one navigation: the target path, a Bundle of extras copied into the
 * Intent, and optional flags and transition animations, where -1 marks a value as unset. Every
 * navigate overload ends in the three-argument form, which hands this request to RouteCore.
 */
package com.privetix.skeleton.router;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.privetix.skeleton.router.callback.NavigationCallback;

import java.util.ArrayList;

public class RouteRequest {

    /**
     * Extras start as an empty Bundle, so the with methods never write into null.
     */
    public RouteRequest(String path) {
        this.path = path;
        this.extras = new Bundle();
    }

    private String path;

    private Bundle extras;

    private Bundle options;

    /**
     * -1 means no transition; NavigationRunnable applies one only when both values differ from -1.
     */
    private int enterAnim = -1;
    private int exitAnim = -1;

    private boolean greenChannel = false;
    /**
     * -1 lets RouteCore choose the flags from the context type.
     */
    private int flags = -1;
    private int timeout = 300;

    public String getPath() {
        return path;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Replaces all flags, including the FLAG_ACTIVITY_NEW_TASK that RouteCore would otherwise add
     * for a non-Activity context.
     */
    public RouteRequest setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Bundle getOptions() {
        return options;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    /**
     * Each with method returns this for chaining; reusing a key overwrites the earlier value in
     * the Bundle.
     */
    public RouteRequest withString(String key, String value){
        extras.putString(key,value);
        return this;
    }

    public RouteRequest withBoolean(String key, boolean value){
        extras.putBoolean(key,value);
        return this;
    }

    public RouteRequest withInt(String key, int value){
        extras.putInt(key,value);
        return this;
    }

    public RouteRequest withParcelable(String key,Parcelable parcelable){
        extras.putParcelable(key,parcelable);
        return this;
    }

    public RouteRequest withParcelableArrayList(String key,ArrayList<? extends Parcelable> list){
        extras.putParcelableArrayList(key,list);
        return this;
    }
    public RouteRequest withStringArrayList(String key,ArrayList<String> list){
        extras.putStringArrayList(key,list);
        return this;
    }

    /**
     * 开始导航，如果是没有处理的路由路径，则使用通过Router.setFallback注册的Fallback进行处理
     */
    public void navigate() {
        // Traced: navigate() becomes navigate(null, -1, null), so the Application serves as the
        // context and no result is requested.
        navigate(null);
    }

    /**
     * 开始导航，如果是没有处理的路由路径，则使用通过Router.setFallback注册的Fallback进行处理
     */
    public void navigate(Context context) {
        navigate(context, null);
    }

    /**
     * 带导航回调的导航
     *
     * @param callback NavigationCallback
     */
    public void navigate(Context context, NavigationCallback callback) {
        navigate(context, -1, callback);
    }

    /**
     * 开始导航
     */
    public void navigate(Context context, int req) {
        navigate(context, req, null);
    }

    /**
     * 带导航回调的导航
     *
     * @param callback NavigationCallback
     */
    public void navigate(Context context, int req, NavigationCallback callback) {
        RouteCore.getInstance().navigate(context, this, req, callback);

    }
}
