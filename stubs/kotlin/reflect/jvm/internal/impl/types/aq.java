package kotlin.reflect.jvm.internal.impl.types;

/**
 * Stand-in for kotlin-reflect's TypeProjection (a type argument) under its shortened name; the tree only
 * compares these with equals.
 */
public class aq {
}
