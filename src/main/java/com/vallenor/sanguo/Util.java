/*
 * Reads a whole InputStream into a String; GameHttp.request uses it for response bodies.
 */
package com.vallenor.sanguo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Util {
    /**
     * The stream's text as UTF-8. The stream is closed.
     */
    public static String InputStreamToStr(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try (InputStream in = is) {
            // Stops when read returns -1. On a read error, the bytes read so far are still decoded
            // and returned.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
