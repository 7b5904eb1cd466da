/*
 * Provides quiet close helpers for streams and the platform line separator b. b is derived once by
 * printing an empty line into an in-memory writer.
 */
package org.apache.a.a;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

public class e {
    public static final String b;
    public static final char a = File.separatorChar;

    // Closes the stream, ignoring null and any IOException
    public static void a(Closeable closeable) {
        // A null argument does nothing, and an IOException from close is dropped, so callers can
        // use this in cleanup code without their own try block.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }

    public static void a(InputStream input) {
        // The cast selects the Closeable overload; without it this call would resolve back to this
        // same method.
        a((Closeable)input);
    }

    public static void a(OutputStream output) {
        a((Closeable)output);
    }

    static {
        org.apache.commons.io.output.StringBuilderWriter builder = new org.apache.commons.io.output.StringBuilderWriter(4);
        PrintWriter impw = new PrintWriter(builder);
        impw.println();
        // Whatever println wrote is the line separator, for example "\n" on Android.
        b = builder.toString();
        impw.close();
    }
}
