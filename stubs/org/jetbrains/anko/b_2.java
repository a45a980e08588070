// Stands in for Anko's dimension helper (org.jetbrains.anko, not served; shortened name b_2): dip to pixels.
package org.jetbrains.anko;

import android.content.Context;

public final class b_2 {
    private b_2() {
    }

    public static int a(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density);
    }
}
