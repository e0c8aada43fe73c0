// Stand-in for the ADTECH mobile SDK's commons IOUtils (not served by any registry): only the
// member the app calls, toString(InputStream, String), which reads a stream fully into a String.
package com.adtech.mobilesdk.commons.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static String toString(InputStream input, String encoding) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = input.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return encoding == null ? out.toString() : out.toString(encoding);
    }
}
