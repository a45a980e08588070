/*
 * Declares subtype and equality queries over KotlinType, plus a hook that lets callers treat extra
 * pairs of type constructors as equal.
 */
package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface KotlinTypeChecker {
    boolean isSubtypeOf(KotlinType a, KotlinType b);

    boolean equalTypes(KotlinType a, KotlinType b);

    /**
     * Extra equivalence hook; KotlinTypeCheckerImpl.withAxioms adds it on top of equals.
     */
    interface TypeConstructorEquality {
        boolean equals(TypeConstructor exc1, TypeConstructor type2);
    }

    KotlinTypeChecker DEFAULT = g.b;
}
