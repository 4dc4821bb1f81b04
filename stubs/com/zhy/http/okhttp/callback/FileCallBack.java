// Stand-in for okhttputils' FileCallBack (com.zhy.http.okhttp.callback): writes the body into
// destFileDir/destFileName, reporting the share written so far (0 to 1) as it goes.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long written = 0;
        byte[] buffer = new byte[2048];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                final float progress = total > 0 ? written * 1.0f / total : 0;
                OkHttpUtils.getInstance().deliver(() -> inProgress(progress));
            }
            out.flush();
        }
        // With an unknown length (at most 0) this stub reports 0 per chunk and a final 1, while
        // okhttputils divides by that length as is.
        if (total <= 0) {
            OkHttpUtils.getInstance().deliver(() -> inProgress(1.0f));
        }
        return file;
    }
}
