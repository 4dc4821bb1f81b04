// Stand-in for LeanCloud's AVFile (com.avos.avoscloud), part of the SDK replacement in stubs/: a
// local file uploaded to the replacement's server, which keeps a copy and answers its http URL.
package com.avos.avoscloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AVFile {

    private final String name;
    private final File file;
    private String url;

    private AVFile(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absoluteLocalFilePath) throws IOException {
        File file = new File(absoluteLocalFilePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(absoluteLocalFilePath);
        }
        return new AVFile(name, file);
    }

    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            // Uploads in the caller's thread, while the SDK saves in the background.
            url = CloudServer.saveFile(name, file);
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        CloudServer.answer(() -> callback.done(result));
    }

    /** Null until saved. */
    public String getUrl() {
        return url;
    }
}
