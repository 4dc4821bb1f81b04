/*
 * Downloads a game's APK into the app-package directory, shows progress in a dialog, then hands
 * the file to the installer. start() runs init() to rebuild the dialog builder and the request. If
 * a file named after the game title already exists, it asks whether to download again; otherwise
 * it goes straight to the download. The download is launched from a new thread, and progress
 * callbacks are throttled and posted to the UI thread. A finished download, a failed download or a
 * back-button press calls finish, error or cancel on the listener without a null check, so
 * setListener must be called before start.
 */
package com.garderex.peach.controller.game.manager;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dallelix.common.utils.ApkHelper;
import com.dallelix.common.utils.AppPathUtils;
import com.dallelix.common.utils.FileUtils;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Game;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import junit.framework.Assert;

public class GameDownloader {
    private final Game game;
    private final Activity context;
    /**
     * Built fresh by each init() and shown only in goDownloadGame, so a re-download reuses the
     * builder from the same start() call.
     */
    private MaterialDialog.Builder downloadDialog;
    private final static String TAG = GameDownloader.class.getSimpleName();
    public static final int MAX_PROGRESS = 100;
    private OnGameDownload listener;
    /**
     * Set when the user presses back in the progress dialog, so onError does not show the error
     * toast if the canceled request ends there.
     */
    private boolean cancelAction;
    private RequestCall requestCall;
    /**
     * Last whole percent sent to the dialog; reset in init() and after a successful download so
     * the next run starts from 0.
     */
    private int prevProgress;

    public GameDownloader(Activity context, Game game) {
        this.context = context;
        this.game = game;
    }

    public void start() {
        Logger.t(TAG).i("game downloader start");
        // init() must run before either branch, because both the re-download dialog and the direct
        // path need downloadDialog and requestCall to exist.
        init();
        if (isGameFileExists(context, game)) {
            popOutReDownloadGameDialog();
        } else {
            goDownloadGame();
        }
    }

    private void init() {
        String gameDownloadUrl = game.getDownloadUrl();
        downloadDialog = new MaterialDialog.Builder(context)
                .title(R.string.game_detail_fragment_game_is_downloading_title)
                .content(R.string.game_detail_fragment_please_wait)
                .negativeText(R.string.component_selector_gallery_back)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.t(TAG).i("download task has been canceled");
                        cancelAction = true;
                        // The request is canceled before the listener hears about it, so any error
                        // the canceled call reports finds cancelAction already true.
                        requestCall.cancel();
                        listener.cancel();
                    }
                })
                .cancelable(false)
                .progress(false, MAX_PROGRESS, true);
        // One request per start(); the "download again" button in the re-download dialog uses this
        // same request.
        requestCall = ApkHelper.buildADownloadRequest(gameDownloadUrl);
        cancelAction = false;
        prevProgress = 0;
    }

    public void setListener(OnGameDownload listener) {
        this.listener = listener;
    }

    /**
     * Static so list rows can label their button without creating a downloader; the path is the
     * package directory, a slash, and the sanitized title plus ".apk".
     */
    public static boolean isGameFileExists(Context context, Game game) {
        return FileUtils.isFileExists(getGameFilePath(context, game));
    }

    @NonNull
    private static String getGameFilePath(Context context, Game game) {
        return AppPathUtils.createDirWithAppPackageName(context) + "/" + toApkFileName(game);
    }

    @NonNull
    private static String toApkFileName(Game game) {
        String title = String.valueOf(game.getTitle());
        // Slashes in the title are replaced so the name cannot add path segments, e.g. title
        // "A/B\C" gives "A_B_C.apk".
        return title.replace('/', '_').replace('\\', '_') + ".apk";
    }

    private void popOutReDownloadGameDialog() {
        // Not cancelable, so the user must choose: back dismisses and reports cancel, confirm
        // starts the download over the existing file.
        new MaterialDialog.Builder(context)
                .title("提示")
                .content("是否重新下载？")
                .negativeText(R.string.component_selector_gallery_back)
                .positiveText(R.string.common_confirm)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        listener.cancel();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        goDownloadGame();
                    }
                })
                .cancelable(false)
                .show();
    }

    private void goDownloadGame() {
        String url = game.getDownloadUrl();
        // An empty URL or one not beginning with "http" (this also admits "https") shows a hint
        // and returns before any dialog appears, and no listener method is called.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            ToastHelper.sendMsg(context, context.getString(R.string.game_detail_no_game_hint));
            return;
        }
        // The dialog is shown on the calling thread before the worker thread starts, so progress
        // updates always target a dialog that is already visible.
        MaterialDialog downloadingDialog = downloadDialog.show();
        startApkDownloadInBackground(downloadingDialog);
    }

    private void startApkDownloadInBackground(final MaterialDialog downloadingDialog) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startApkDownload(downloadingDialog);
            }
        }).start();
    }

    /**
     * Request code passed to installApk with the downloaded file.
     */
    private static final int REQUEST_INSTALL_APK = 1;

    private void startApkDownload(final MaterialDialog downloadingDialog) {
        // Directory and file name match getGameFilePath, so the saved file is the one
        // isGameFileExists and deleteGameFile look at.
        ApkHelper.downLoadFileWithRequest(requestCall, new FileCallBack(AppPathUtils.createDirWithAppPackageName(context), toApkFileName(game)) {
            @Override
            public void inProgress(float progress) {
                Logger.d("downloading" + progress);
                // Progress is treated as a fraction and truncated to a whole percent, e.g. 0.257
                // gives 25; only a larger percent than before passes, so repeated callbacks within
                // one percent do not post to the UI thread.
                int currentProgress = (int) (progress * 100.0f);
                boolean isNewProgress = currentProgress > prevProgress;
                if (!isNewProgress) return;

                prevProgress = currentProgress;
                updateDownloadDialogInMainThread(currentProgress, downloadingDialog);
            }

            @Override
            public void onError(Request request, Exception e) {
                Logger.t(TAG).e("onError :" + e.getMessage());
                // The partial file is deleted so a later start() does not treat a failed download
                // as already present.
                downloadingDialog.dismiss();
                if (!cancelAction)
                    ToastHelper.sendMsg(context, context.getString(R.string.game_detail_fragment_download_error));
                deleteGameFile();
                listener.error();
            }

            @Override
            public void onResponse(File response) {
                Logger.t(TAG).e("download success");
                Assert.assertNotNull(response);
                // The remote download-count update only logs its outcome, so its failure never
                // blocks installing the file.
                requestIncrementDownloadCount();
                prevProgress = 0;
                ApkHelper.installApk(context, REQUEST_INSTALL_APK, response);
                ToastHelper.sendMsg(context, context.getString(R.string.game_downloader_done_hint));
                listener.finish();
            }
        });
    }

    @NonNull
    private String getGameFileName() {
        return toApkFileName(game);
    }

    private void deleteGameFile() {
        File gameFile = new File(getGameFilePath(context, game));
        if (gameFile.exists()) {
            gameFile.delete();
        }
    }

    private void updateDownloadDialogInMainThread(final int progress, final MaterialDialog downloadingDialog) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDownloadDialogProgress(progress, downloadingDialog);
            }
        });
    }

    /**
     * Reaching 100 closes the dialog rather than setting the bar, e.g. a progress of 1.0 becomes
     * 100 and dismisses it before onResponse runs.
     */
    private void updateDownloadDialogProgress(int progress, MaterialDialog downloadingDialog) {
        if (progress == MAX_PROGRESS) {
            downloadingDialog.dismiss();
        } else {
            downloadingDialog.setProgress(progress);
        }
    }

    private void requestIncrementDownloadCount() {
        game.incrementDownloadCount(new Callback<Game>() {
            @Override
            public void success(Game game) {
                Logger.d("increment download count success");
            }

            @Override
            public void failure(int code, String message) {
                Logger.d("increment download count fail");
            }
        });
    }

    /**
     * Outcome callbacks: finish after the installer is launched, cancel from the back button of
     * either dialog, error after a failed download.
     */
    public interface OnGameDownload {
        void finish();

        void cancel();

        void error();
    }
}
