/*
 * Immutable pairing of an integer code with a text label; toString returns only the label, so
 * printing the object shows it.
 */
package com.valnetec.base.db;

public class CodeLabel {
    public final int code;
    public final String label;

    public CodeLabel(int c, String l) {
        this.code = c;
        this.label = l;
    }

    public static CodeLabel of(int c, String l) {
        return new CodeLabel(c, l);
    }

    @Override
    public String toString() {
        return label;
    }
}
