/*
 * Wraps another stream and counts the bytes that its read calls actually hand back. available and
 * close pass straight through to the wrapped stream, and getPos reports the running total.
 */
package com.welvatra.comp.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * 记录已读字节数的输入流
 *
 */
public class InputStreamPo extends InputStream {

    /**
     * The wrapped stream; every read and close goes to it.
     */
    private final InputStream in;
    private int pos;

    public InputStreamPo(InputStream in) {
        this.in = in;
    }

    /**
     * 已读取的字节数
     */
    public int getPos() {
        return pos;
    }

    @Override
    public int read() throws IOException {
        // An end-of-stream result of -1 is passed on but not counted.
        int b = in.read();
        if (b != -1)
            pos++;
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int l = in.read(b, off, len);
        // A -1 at end of stream or a zero-length read adds nothing, so pos only ever grows by
        // bytes really delivered.
        if (l > 0)
            pos += l;
        return l;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
