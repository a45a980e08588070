/*
 * Checked IOException subtype with only the implicit no-argument constructor.
 */
package net.quavotia;

import java.io.IOException;

public class ReceiveException extends IOException {

    static final long serialVersionUID = 1234L;

}
