/*
 * Bundles the loading, success and error styles, with setters that can be chained.
 * LoadStatusDialog copies the shared default config through copyConfig, so each dialog works on
 * its own style objects.
 */
package com.privetix.commonuilibrary.loadstatus;

public class LoadStatusConfig implements Cloneable {

    private LoadStatusStyle loadingStyle;
    private LoadStatusStyle successStyle;
    private LoadStatusStyle errorStyle;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copyConfig();
    }

    public LoadStatusConfig setLoadingStyle(LoadStatusStyle loadingStyle) {
        this.loadingStyle = loadingStyle;
        return this;
    }

    public LoadStatusConfig setSuccessStyle(LoadStatusStyle successStyle) {
        this.successStyle = successStyle;
        return this;
    }

    public LoadStatusConfig setErrorStyle(LoadStatusStyle errorStyle) {
        this.errorStyle = errorStyle;
        return this;
    }

    public LoadStatusStyle getLoadingStyle() {
        return loadingStyle;
    }

    public LoadStatusStyle getSuccessStyle() {
        return successStyle;
    }

    public LoadStatusStyle getErrorStyle() {
        return errorStyle;
    }

    protected LoadStatusConfig copyConfig() {
        //含有LoadStatusStyle的属性也要各自拷贝一份

        try {
            // super.clone copies only the field references. Each style is then replaced with its
            // own copy, so when a dialog changes its text through applyMessage, the default config
            // is not changed.
            LoadStatusConfig config = (LoadStatusConfig) super.clone();
            config.loadingStyle = config.loadingStyle.copyStyle();
            config.successStyle = config.successStyle.copyStyle();
            config.errorStyle = config.errorStyle.copyStyle();

            return config;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If any step above throws, this same instance is returned, and the caller then shares all
        // styles with it.
        return this;
    }
}
