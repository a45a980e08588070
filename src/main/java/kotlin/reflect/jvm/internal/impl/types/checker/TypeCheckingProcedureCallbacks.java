/*
 * Lists the hooks a TypeCheckingProcedure consults while comparing types: type equality,
 * subtyping, constructor equality, and two further boolean checks.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.TypeProjection;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TypeCheckingProcedureCallbacks {
    /**
     * The running procedure is passed in, so an implementation can recurse through it without
     * holding one.
     */
    boolean assertEqualTypes(KotlinType exc1, KotlinType type2, TypeCheckingProcedure procedure);

    boolean assertSubtype(KotlinType exc1, KotlinType type2, TypeCheckingProcedure procedure);

    boolean assertEqualTypeConstructors(TypeConstructor exc1, TypeConstructor type2);

    /**
     * capture takes a TypeProjection as its second argument, noCorrespondingSupertype a KotlinType.
     */
    boolean capture(KotlinType exc1, TypeProjection type2);

    boolean noCorrespondingSupertype(KotlinType exc1, KotlinType type2);
}
