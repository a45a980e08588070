package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.w;

/**
 * Stand-in for the type checking procedure of kotlin-reflect's checker (its 1.7.21 class has no
 * such constructor or methods). The stand-in types have no structure, so types are equal when
 * equals says so, and a type is a subtype only of a type equal to it.
 */
public class TypeCheckingProcedure {

    private final o callbacks;

    public TypeCheckingProcedure(o callbacks) {
        this.callbacks = callbacks;
    }

    /** equalTypes */
    public boolean b(w type1, w type2) {
        return type1 == type2 || type1.equals(type2);
    }

    /** isSubtypeOf */
    public boolean d(w subtype, w supertype) {
        return b(subtype, supertype) || callbacks.a(subtype, supertype);
    }
}
