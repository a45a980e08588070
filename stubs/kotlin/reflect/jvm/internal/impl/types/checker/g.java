package kotlin.reflect.jvm.internal.impl.types.checker;

import kotlin.reflect.jvm.internal.impl.types.TypeConstructor;

/**
 * Stand-in for kotlin-reflect's default type checker holder under its shortened name: b is the
 * checker KotlinTypeChecker.DEFAULT hands out, plain equality with no extra constructor equivalence.
 */
public class g {
    public static final KotlinTypeChecker b = KotlinTypeCheckerImpl.withAxioms(new KotlinTypeChecker.TypeConstructorEquality() {
        @Override
        public boolean equals(TypeConstructor a, TypeConstructor b) {
            return false;
        }
    });
}
