package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.am;
import kotlin.reflect.jvm.internal.impl.types.aq;
import kotlin.reflect.jvm.internal.impl.types.w;

public interface o {
    boolean a(w exc1, w type2, TypeCheckingProcedure procedure);

    boolean b(w exc1, w type2, TypeCheckingProcedure procedure);

    boolean a(am exc1, am type2);

    /**
     * The overload is chosen by the static type of the second argument, aq or w.
     */
    boolean a(w exc1, aq type2);

    boolean a(w exc1, w type2);
}
