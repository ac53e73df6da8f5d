/*
 * Holds a response input stream; closeQuietly closes it and discards any IOException raised by
 * closing.
 */
package com.rentatix.rentatix.data;

import java.io.IOException;
import java.io.InputStream;

public final class ResponseBody {

    private final InputStream stream;

    public ResponseBody(InputStream stream) {
        this.stream = stream;
    }

    public final InputStream getStream() {
        return stream;
    }

    public final void close() throws IOException {
        stream.close();
    }

    public final void closeQuietly() {
        try {
            close();
        } catch (IOException e) {
        }
    }

}
