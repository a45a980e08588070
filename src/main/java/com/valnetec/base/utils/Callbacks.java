/*
 * Generic one- and two-argument function interfaces used as callbacks, for example by
 * SafeSet.forEach.
 */
package com.valnetec.base.utils;

public interface Callbacks {

    public interface Callback<Params, Result> {
        Result call(Params params);
    }

    public interface BiCallback<Params1, Params2, Result> {
        Result call(Params1 params1, Params2 params2);
    }

}
