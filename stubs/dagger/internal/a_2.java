// Stand-in for Dagger 2's dagger.internal.DoubleCheck under its shortened name `a_2`:
// a(provider) is DoubleCheck.provider(provider).
package dagger.internal;

import javax.inject.Provider;

public final class a_2 {
    private a_2() {
    }

    public static <T> Provider<T> a(Provider<T> delegate) {
        return DoubleCheck.provider(delegate);
    }
}
