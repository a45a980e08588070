package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.am;
import kotlin.reflect.jvm.internal.impl.types.w;

public class c implements b_2 {
    private final TypeCheckingProcedure b;

    public static b_2 a(final b_2.a_2 equivalence) {
        return new c(new TypeCheckingProcedure(new n() {
            @Override
            public boolean a(am exc1, am type2) {
                // Equal pairs match without calling the callback; it is consulted only when equals
                // fails.
                return exc1.equals(type2) || equivalence.a(exc1, type2);
            }
        }));
    }

    protected c(TypeCheckingProcedure procedure) {
        this.b = procedure;
    }

    /**
     * a maps to procedure.d and b maps to procedure.b.
     */
    @Override
    public boolean a(w exc1, w type2) {
        return b.d(exc1, type2);
    }

    @Override
    public boolean b(w exc1, w type2) {
        return b.b(exc1, type2);
    }
}
