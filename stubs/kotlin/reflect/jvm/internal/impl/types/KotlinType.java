package kotlin.reflect.jvm.internal.impl.types;

/**
 * Stand-in for kotlin-reflect's KotlinType (a type); the tree only
 * compares these with equals.
 */
public class KotlinType {
}
