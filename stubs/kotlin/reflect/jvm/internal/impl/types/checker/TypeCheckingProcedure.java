package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * Stand-in for the type checking procedure of kotlin-reflect's checker (its 1.7.21 class has no
 * such constructor or methods). The stand-in types have no structure, so types are equal when
 * equals says so, and a type is a subtype only of a type equal to it.
 */
public class TypeCheckingProcedure {

    private final TypeCheckingProcedureCallbacks callbacks;

    public TypeCheckingProcedure(TypeCheckingProcedureCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** equalTypes */
    public boolean equalTypes(KotlinType type1, KotlinType type2) {
        return type1 == type2 || type1.equals(type2);
    }

    /** isSubtypeOf */
    public boolean isSubtypeOf(KotlinType subtype, KotlinType supertype) {
        return equalTypes(subtype, supertype) || callbacks.noCorrespondingSupertype(subtype, supertype);
    }
}
