/*
 * Provides the baseline answers a TypeCheckingProcedure asks for during a check. The type-level
 * assertions hand the work back to the procedure passed in, so nested checks recurse through it.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Default hooks use plain equals, and the two fallback checks always reject.
 */
class TypeCheckerProcedureCallbacksImpl implements TypeCheckingProcedureCallbacks {
    @Override
    public boolean assertEqualTypes(KotlinType exc1, KotlinType type2, TypeCheckingProcedure procedure) {
        // Note that assertEqualTypes calls procedure.equalTypes and assertSubtype calls procedure.isSubtypeOf.
        return procedure.equalTypes(exc1, type2);
    }

    @Override
    public boolean assertEqualTypeConstructors(TypeConstructor exc1, TypeConstructor type2) {
        // KotlinTypeCheckerImpl.withAxioms overrides only this method, widening it with the extra
        // equivalence.
        return exc1.equals(type2);
    }

    @Override
    public boolean assertSubtype(KotlinType exc1, KotlinType type2, TypeCheckingProcedure procedure) {
        // Uses the procedure argument rather than a stored one, so the answer follows whichever
        // procedure is running.
        return procedure.isSubtypeOf(exc1, type2);
    }

    @Override
    public boolean capture(KotlinType exc1, TypeProjection type2) {
        return false;
    }

    @Override
    public boolean noCorrespondingSupertype(KotlinType exc1, KotlinType type2) {
        return false;
    }
}
