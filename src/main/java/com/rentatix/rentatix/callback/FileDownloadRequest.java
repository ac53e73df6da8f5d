/*
 * Streams a GET response body into a new file in a temporary directory on external storage, which
 * all instances share, and delivers that file's absolute path. The directory is wiped and
 * recreated the first time any instance processes a response, and later requests reuse it. With
 * length verification on, a body whose byte count differs from Content-Length is deleted and
 * reported through an exception.
 */
package com.rentatix.rentatix.callback;

import android.os.Environment;
import android.os.SystemClock;

import com.rentatix.rentatix.application.AssetInstaller;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.HttpResponse;
import com.rentatix.rentatix.data.ServerType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StreamCorruptedException;

public final class FileDownloadRequest extends DownloadRequest<String> {
    private static final Logger LOG = new Logger("FileReq");
    /**
     * Shared by all instances and set on the first process call. It stays non-null afterwards, so
     * the wipe happens once per class load.
     */
    private static File cacheDir = null;

    protected String fileName;
    protected boolean verifyLength = false;

    public FileDownloadRequest(ServerType serverType, String downloadUrl, String fileName, boolean requireVerifyLength) {
        super(serverType, downloadUrl, false);
        this.fileName = fileName;
        this.verifyLength = requireVerifyLength;
    }

    @Override
    public final void process(HttpResponse response)
            throws Exception {
        FileOutputStream out = null;
        int dataLength = 0;
        try {
            if (cacheDir == null) {
                // External storage root plus /tmp/. Anything already there is deleted before the
                // directory is created again.
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp/");
                AssetInstaller.deleteRecursively(cacheDir);
                cacheDir.mkdir();
            }
            // The uptime suffix keeps repeated downloads of the same name apart, for example
            // "a.bin_52340".
            String cacheFileName = fileName + "_" + SystemClock.uptimeMillis();
            File cacheFile = new File(cacheDir, cacheFileName);
            out = new FileOutputStream(cacheFile);
            InputStream bodyStream = response.getBody().getStream();
            int bytesRead = 0;
            byte[] data = new byte[1024];

            // Copies in 1 KB chunks. read returns -1 at end of stream, which ends the loop, and
            // dataLength totals the bytes written.
            while ((bytesRead = bodyStream.read(data)) > 0) {
                out.write(data, 0, bytesRead);
                dataLength += bytesRead;
            }

            // When the header is absent there is no check. On a mismatch the stream is closed and
            // the partial file is deleted before throwing, so no path is delivered.
            if (verifyLength &&
                    (response.getHeader("Content-Length") != null &&
                            Integer.parseInt(response.getHeader("Content-Length")) != dataLength)) {
                out.close();
                cacheFile.delete();
                throw new StreamCorruptedException("Response content length does not match");
            }
            // Set only after the copy and the length check have both succeeded.
            this.result = cacheFile.getAbsolutePath();
        } finally {
            // Closes the file on every exit path, including after an exception from the read or
            // write.
            if (out != null)
                out.close();
        }
    }
}
