package kotlin.text;

/**
 * Stand-in for kotlin-stdlib's CharsKt__CharKt under its shortened name: the tree's CharsKt extends
 * it, so it extends the served part and CharsKt keeps every Char function of kotlin-stdlib.
 */
public class c extends CharsKt__CharKt {
}
