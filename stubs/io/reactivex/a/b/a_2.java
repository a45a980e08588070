// Stand-in for RxAndroid's io.reactivex.android.schedulers.AndroidSchedulers under its shortened
// name `a.b.a_2`: a() is mainThread().
package io.reactivex.a.b;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.o;

public final class a_2 {
    private a_2() {
    }

    public static o a() {
        return new o(AndroidSchedulers.mainThread());
    }
}
