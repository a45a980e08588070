package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.am;
import kotlin.reflect.jvm.internal.impl.types.aq;
import kotlin.reflect.jvm.internal.impl.types.w;

/**
 * Default hooks use plain equals, and the two fallback checks always reject.
 */
class n implements o {
    @Override
    public boolean a(w exc1, w type2, TypeCheckingProcedure procedure) {
        // Note that a calls procedure.b and b calls procedure.d.
        return procedure.b(exc1, type2);
    }

    @Override
    public boolean a(am exc1, am type2) {
        return exc1.equals(type2);
    }

    @Override
    public boolean b(w exc1, w type2, TypeCheckingProcedure procedure) {
        return procedure.d(exc1, type2);
    }

    @Override
    public boolean a(w exc1, aq type2) {
        return false;
    }

    @Override
    public boolean a(w exc1, w type2) {
        return false;
    }
}
