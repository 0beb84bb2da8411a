/*
 * Closes any number of streams in one call, skipping null ones, so callers can close everything
 * without their own try/catch.
 */
package org.cocos2dx.javascript.camera;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /**
     * Closes each stream that is not null, ignoring failures.
     */
    public static void closeIO(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                // Only IOException is caught, so a failure on one stream still lets the later ones
                // close; other exceptions still propagate.
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
