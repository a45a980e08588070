/*
 * Answers both type queries by delegating to one TypeCheckingProcedure fixed at construction.
 * withAxioms builds that procedure from the default callbacks, replacing only constructor
 * equality.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public class KotlinTypeCheckerImpl implements KotlinTypeChecker {
    private final TypeCheckingProcedure procedure;

    public static KotlinTypeChecker withAxioms(final KotlinTypeChecker.TypeConstructorEquality equivalence) {
        // Only assertEqualTypeConstructors is overridden; the other callbacks keep their default
        // behaviour.
        return new KotlinTypeCheckerImpl(new TypeCheckingProcedure(new TypeCheckerProcedureCallbacksImpl() {
            @Override
            public boolean assertEqualTypeConstructors(TypeConstructor exc1, TypeConstructor type2) {
                // Equal pairs match without calling the callback; it is consulted only when equals
                // fails.
                return exc1.equals(type2) || equivalence.equals(exc1, type2);
            }
        }));
    }

    /**
     * Protected, so instances come from withAxioms or from subclasses that supply their own
     * procedure.
     */
    protected KotlinTypeCheckerImpl(TypeCheckingProcedure procedure) {
        this.procedure = procedure;
    }

    /**
     * isSubtypeOf maps to procedure.isSubtypeOf and equalTypes maps to procedure.equalTypes.
     */
    @Override
    public boolean isSubtypeOf(KotlinType exc1, KotlinType type2) {
        return procedure.isSubtypeOf(exc1, type2);
    }

    @Override
    public boolean equalTypes(KotlinType exc1, KotlinType type2) {
        return procedure.equalTypes(exc1, type2);
    }
}
