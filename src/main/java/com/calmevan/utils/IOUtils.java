/*
 * Closes a stream in one call and turns a close failure into an unchecked exception.
 */
package com.calmevan.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * 关闭流, 忽略 null; 关闭失败时抛出 RuntimeException
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // The IOException stays attached as the cause.
                throw new RuntimeException("IOException occurred. ", e);
            }
        }
    }
}
