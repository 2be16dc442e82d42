/*
 * Base for the response parsers: doParser reads the body stream and reports success, and getResult
 * returns what was parsed.
 */
package com.mz.common.network.parser;

import android.content.Context;

import com.mz.common.MZUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ParserNTCommon {

    public abstract boolean doParser(Context context, InputStream source) throws Exception;

    public abstract Object getResult();

    /** Reads the whole stream as UTF-8; the stream stays open. */
    public static String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[MZUtils.IO_BUFFER_SIZE];
        int read;
        // Copies only the bytes each read returns; -1 ends the loop at end of stream.
        while ((read = is.read(b)) != -1) {
            out.write(b, 0, read);
        }
        // Decoded in one go, so a multibyte character split across two buffers still comes out
        // whole.
        return out.toString("UTF-8");
    }
}
