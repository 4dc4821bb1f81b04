/*
 * Download and install helpers for APK files: build a GET request for a URL, run it with a file
 * callback, then hand the saved file to the system to install.
 */
package com.dallelix.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

/**
 * Description : download an apk and ask the system to install it
 */
public class ApkHelper {

    public static RequestCall buildADownloadRequest(String url) {
        return OkHttpUtils.get().url(url).build();
    }

    public static void downLoadFileWithRequest(RequestCall requestCall, FileCallBack callBack) {
        requestCall.execute(callBack);
    }

    public static void installApk(Activity context, int requestCode, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // This MIME type lets the system package installer open the file.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivityForResult(intent, requestCode);
    }
}
