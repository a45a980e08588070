package kotlin.reflect.jvm.internal.impl.types;

/**
 * Stand-in for kotlin-reflect's TypeConstructor (a type's constructor); the tree only
 * compares these with equals.
 */
public class TypeConstructor {
}
