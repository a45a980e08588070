package kotlin.reflect.jvm.internal.impl.types;

/**
 * Stand-in for kotlin-reflect's TypeProjection (a type argument); the tree only
 * compares these with equals.
 */
public class TypeProjection {
}
