package kotlin.text;

/**
 * Empty body: every member is inherited from c; the annotation lists parts.
 */
@kotlin.i(
        a = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"}
)
public final class CharsKt extends c {
}
