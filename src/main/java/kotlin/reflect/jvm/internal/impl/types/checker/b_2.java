package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.am;
import kotlin.reflect.jvm.internal.impl.types.w;

public interface b_2 {
    boolean a(w a, w b);

    boolean b(w a, w b);

    /**
     * Extra equivalence hook; c.a adds it on top of equals.
     */
    interface a_2 {
        boolean a(am exc1, am type2);
    }

    b_2 a = g.b;
}
