package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.am;

/**
 * Stand-in for kotlin-reflect's default type checker holder under its shortened name: b is the
 * checker b_2.a hands out, plain equality with no extra constructor equivalence.
 */
public class g {
    public static final b_2 b = c.a(new b_2.a_2() {
        @Override
        public boolean a(am a, am b) {
            return false;
        }
    });
}
