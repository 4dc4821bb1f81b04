/*
 * Shows the current user's avatar, nickname and username, and lets the user change the avatar. A
 * tap on the avatar row offers album or camera, and the result comes back through
 * onActivityResult. There the photo either goes to a crop activity, which answers again under
 * REQUEST_TO_ZOOM_PHOTO, or is compressed when large. The final local file is shown at once and
 * uploaded as an AVFile; its URL is then saved on the user and a PersonalFragmentEvent is posted.
 * The other rows open edit pages, and a PersonalDetailFragmentEvent refreshes the name fields
 * while the view exists.
 */
package com.garderex.peach.controller.setting.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.SaveCallback;
import com.dallelix.common.utils.AppPathUtils;
import com.dallelix.common.utils.BitmapUtils;
import com.dallelix.common.utils.CameraUtils;
import com.dallelix.common.utils.CompressPictureUtil;
import com.dallelix.common.utils.EnvUtils;
import com.dallelix.common.utils.FileUtils;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.PeachApplication;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.event.PersonalDetailFragmentEvent;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

public class PersonalDetailFragment extends BasePage {

    /**
     * Positions in the R.array.photo_choose_dialog list, compared against the tapped index in
     * changeAvatarPhoto.
     */
    public static final int FROM_ALBUM = 0;
    public static final int FROM_CAMERA = 1;
    /**
     * Remote name given to every uploaded avatar, whatever the local file is called.
     */
    public static final String PHOTO_NET_NAME = "photo_net_name.jpg";
    /**
     * Fixed file in the app directory: the camera writes here and the camera-return branch reads
     * it back.
     */
    public static final String PHOTO_ORIGINAL_PATH = "photo_original_path.jpg";
    /**
     * The leading dot makes this a hidden file. Both cropped results and compressed album or
     * camera photos are written under this one name.
     */
    public static final String PHOTO_COMPRESSED_PATH = ".small_photo_compressed_path.jpg";

    private static final String TAG = PersonalDetailFragment.class.getSimpleName();
    @Bind(R.id.iv_avatar)
    CircleImageView avatarImageView;
    /**
     * Kept after onCreateView so onEventMainThread can look up the name TextViews again.
     */
    private View rootView;

    @OnClick(R.id.rl_nickname)
    void openModifyNickNameFragment() {
        // Nickname and username share one edit page, told apart by the type passed to instance.
        openPagerWithActivity(ModifyAPersonInfoFragment.instance(ModifyAPersonInfoFragment.TYPE_NICKNAME), true);
    }

    @OnClick(R.id.rl_username)
    void openModifyUsernameFragment() {
        openPagerWithActivity(ModifyAPersonInfoFragment.instance(ModifyAPersonInfoFragment.TYPE_USERNAME), true);
    }

    @OnClick(R.id.rl_modify_password)
    void openModifyPasswordFragment() {
        openPagerWithActivity(new ModifyPasswordFragment(), true);
    }

    @OnClick(R.id.rl_avatar)
    void changeAvatarPhoto() {
        // The request codes used here and in the zoom step are the cases in onActivityResult.
        new MaterialDialog.Builder(getContext())
                .title(R.string.common_choose_title)
                .items(R.array.photo_choose_dialog)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the tapped row's index; any index other than 0 or 1 does
                        // nothing.
                        switch (which) {
                            case FROM_ALBUM: // choose photo from album
                                CameraUtils.sendGalleryIntent(PersonalDetailFragment.this, Constant.REQUEST_TO_ALBUM);
                                break;
                            case FROM_CAMERA: // choose photo from camera
                                // The camera is told to write to the fixed source path, which is
                                // where onRequestCameraPhotoReturn and getSrcPhotoUrl look for the
                                // photo.
                                File cameraFile = new File(getSrcPhotoAbsolutePath());
                                CameraUtils.sendCameraIntent(PersonalDetailFragment.this, cameraFile, Constant.REQUEST_TO_CAMERA);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_detail;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_person_detail);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        initView(rootView);
        // Registration comes after the fields are filled and is undone in onDestroyView, so events
        // arrive only while this view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this call the bus would keep delivering events into a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        setAvatarView();
        setNicknameView(rootView);
        setUsernameView(rootView);
    }

    private void setAvatarView() {
        try {
            // A URL that is empty or does not start with "http" (a local path, say) is sent to the
            // catch by throwing. A null user or null URL reaches it through NullPointerException,
            // and both cases show the default image.
            String imageUrl = User.current().getImgUrl();
            if (imageUrl.isEmpty() || !imageUrl.startsWith("http")) {
                throw new IllegalArgumentException();
            }

            Picasso.with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_default_image)
                    .into(avatarImageView);
        } catch (IllegalArgumentException | NullPointerException e) {
            Picasso.with(getContext()).load(R.drawable.ic_default_image).into(avatarImageView);
        }
    }

    private void setUsernameView(View rootView) {
        // These TextViews are not bound fields, so each refresh looks them up again in rootView.
        final TextView usernameView = ButterKnife.findById(rootView, R.id.tv_username);
        String username = User.current().getUsername();
        usernameView.setText(username);
    }

    private void setNicknameView(View rootView) {
        final TextView nicknameView = ButterKnife.findById(rootView, R.id.tv_nickname);
        String nickname = User.current().getNickname();
        nicknameView.setText(nickname);
    }


    /**
     * EventBus calls this on the main thread for each posted PersonalDetailFragmentEvent. Only the
     * text fields are refreshed, not the avatar.
     */
    public void onEventMainThread(PersonalDetailFragmentEvent event) {
        setNicknameView(rootView);
        setUsernameView(rootView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, but super is still called for every request.
        if (resultCode == Activity.RESULT_OK) {
            final Context context = getContext();
            switch (requestCode) {
                case Constant.REQUEST_TO_ALBUM:
                    onRequestAlbumPhotoReturn(data, context);
                    break;
                case Constant.REQUEST_TO_CAMERA: {
                    onRequestCameraPhotoReturn(context);
                }
                break;
                case Constant.REQUEST_TO_ZOOM_PHOTO:
                    // extras is read null-safely before the check, so a missing Intent or Bundle
                    // skips the update.
                    Bundle extras = data != null ? data.getExtras() : null;
                    if (checkIfZoomPhotoReturnDataValidate(data)) {
                        onRequestZoomPhotoReturn(extras);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean checkIfZoomPhotoReturnDataValidate(Intent data) {
        // True only when both the Intent and its extras exist; the Bitmap inside is not checked
        // here.
        return data != null && data.getExtras() != null;
    }


    private void onRequestAlbumPhotoReturn(Intent data, Context context) {
        Uri uri = data.getData();
        // The picked Uri is turned into a file path so the file's existence and size can be
        // tested.
        String systemCameraPath = getCameraPhotoPathByAndroidVersion(uri, context);
        if (isCameraPhotoPathValidate(systemCameraPath)) {
            // The upload path, and any compression, is worked out before it is known whether the
            // crop step will take over. Only the no-crop branch uses it.
            String uploadPhotoPath = getUploadPath(systemCameraPath);
            handleAlbumPhotoByAndroidVersion(uri, systemCameraPath, context, uploadPhotoPath);
        } else {
            ToastHelper.sendMsg(context, R.string.common_choose_photo_error);
        }
    }

    @Nullable
    private String getCameraPhotoPathByAndroidVersion(Uri uri, Context context) {
        String path;
        // Document Uris on KitKat and later are resolved by EnvUtils.getPath, all others by
        // CameraUtils.getCameraPath. Either call may yield null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            path = EnvUtils.getPath(context, uri);
        } else {
            path = CameraUtils.getCameraPath(context, uri);
        }
        return path;
    }

    private boolean isCameraPhotoPathValidate(String systemCameraPath) {
        // Rejects null, empty, or a path whose file does not exist, such as a Uri that could not
        // be mapped to a local file.
        return !TextUtils.isEmpty(systemCameraPath) && FileUtils.isFileExists(systemCameraPath);
    }

    private void onRequestCameraPhotoReturn(Context context) {
        // When a crop activity is available the photo goes through it and returns as
        // REQUEST_TO_ZOOM_PHOTO; otherwise it is compressed if needed and uploaded directly.
        if (CameraUtils.canZoomPhoto(context)) {
            // The crop activity reads the photo from the fixed source file the camera wrote.
            Uri url = getSrcPhotoUrl();
            CameraUtils.startPhotoZoom(PersonalDetailFragment.this, url, Constant.REQUEST_TO_ZOOM_PHOTO);
        } else {
            String srcPath = getSrcPhotoAbsolutePath();
            Logger.i("camera source path" + srcPath);
            String uploadPhotoPath = getUploadPath(srcPath);
            setAvatarViewAndUploadPhoto(uploadPhotoPath);
        }

    }

    /**
     * Example: a 500 KB photo gives the hidden compressed path. A 200 KB or exactly 360 KB photo
     * keeps its source path, because the size test is strictly greater than.
     */
    private String getUploadPath(String srcPath) {
        String uploadPhotoPath;
        // Files over 360 KB are compressed to the hidden path.
        if (isPhotoSizeTooLarge(srcPath)) {
            uploadPhotoPath = compressAlbumPhotoAndMoveToNewPath(srcPath);
        } else {
            uploadPhotoPath = srcPath;
        }
        return uploadPhotoPath;
    }

    private void setAvatarViewAndUploadPhoto(String uploadPhotoPath) {
        // An empty path only logs, so neither the avatar nor the server is changed.
        if (TextUtils.isEmpty(uploadPhotoPath)) {
            Logger.t(TAG).i("setAvatarViewAndUploadPhoto path:" + uploadPhotoPath);
        } else {
            // The local file is shown before the upload ends, so the avatar changes on screen even
            // if the upload later fails.
            Picasso.with(getContext()).load(new File(uploadPhotoPath)).into(avatarImageView);
            uploadPictureInBackground(uploadPhotoPath);
        }
    }


    private void uploadPictureInBackground(String path) {
        // The loading view is hidden again on every exit: callback success, callback error, or
        // IOException when opening the local file. The answers toast through the application, as
        // the user may have left the page by then.
        changeLoadingViewVisibility(true);
        try {
            // withAbsoluteLocalPath reads the local file and can throw the IOException handled
            // below.
            final AVFile avFile = AVFile.withAbsoluteLocalPath(PHOTO_NET_NAME, path);
            avFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    changeLoadingViewVisibility(false);
                    if (e != null) {
                        Logger.t(TAG).d(e.getMessage());
                        ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(), R.string.common_upload_fail);
                    } else {
                        // A non-empty URL is saved on the user; an empty one ends without a
                        // message.
                        String avFileUrl = avFile.getUrl();
                        if (!avFileUrl.isEmpty()) {
                            updateUserImageUrl(avFileUrl);
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            changeLoadingViewVisibility(false);
            ToastHelper.sendMsg(getContext(), R.string.common_upload_fail);
        }
    }

    private void updateUserImageUrl(final String avFileUrl) {
        // setImgUrl reports back through the callback. On success an AVATAR PersonalFragmentEvent
        // is posted for any subscriber to refresh its own avatar.
        User.current().setImgUrl(avFileUrl, new Callback<User>() {
            @Override
            public void success(User user) {
                ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(), R.string.common_upload_success);
                PersonalFragmentEvent personalFragmentEvent = new PersonalFragmentEvent();
                personalFragmentEvent.setType(PersonalFragmentEvent.AVATAR);
                EventBus.getDefault().post(personalFragmentEvent);
            }

            @Override
            public void failure(int errorCode, String message) {
                ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(), R.string.common_upload_fail);
            }
        });
    }

    private void onRequestZoomPhotoReturn(Bundle extras) { //change avatar picture
        // The crop activity hands back the cropped image as a Bitmap under the "data" extra.
        Bitmap photo = extras.getParcelable("data");

        // Deleting first means the fixed name holds only this crop.
        AppPathUtils.deleteFileInApp(getContext(), PHOTO_COMPRESSED_PATH);

        String path = AppPathUtils.createDirWithAppPackageName(getContext());
        File file = new File(path, PHOTO_COMPRESSED_PATH);

        BitmapUtils.saveBitmap(photo, PHOTO_COMPRESSED_PATH, path, file);
        // Same path getCompressedPhotoAbsolutePath builds.
        String uploadPhotoPath = path + "/" + PHOTO_COMPRESSED_PATH;
        Logger.t(TAG).d("avatar Path is : " + uploadPhotoPath);
        if (avatarImageView != null) {
            // NO_CACHE skips Picasso's memory cache, because every crop reuses this path and a
            // cached Bitmap would show the previous avatar. The null check covers a result
            // arriving after the view was unbound.
            Picasso.with(getContext()).load(new File(uploadPhotoPath)).memoryPolicy(MemoryPolicy.NO_CACHE).into(avatarImageView);
        }

        uploadPictureInBackground(uploadPhotoPath);
    }

    @NonNull
    private String getSrcPhotoAbsolutePath() {
        // createDirWithAppPackageName supplies the app's directory, which both fixed photo paths
        // live under.
        String path = AppPathUtils.createDirWithAppPackageName(getContext());
        return path + "/" + PHOTO_ORIGINAL_PATH;
    }

    @NonNull
    private String getCompressedPhotoAbsolutePath() {
        String path = AppPathUtils.createDirWithAppPackageName(getContext());
        return path + "/" + PHOTO_COMPRESSED_PATH;
    }


    /**
     * A file Uri of the source photo, passed to the crop activity after a camera shot.
     */
    private Uri getSrcPhotoUrl() {
        File tempFile = new File(getSrcPhotoAbsolutePath());
        return Uri.fromFile(tempFile);
    }

    private String compressAlbumPhotoAndMoveToNewPath(String path) { // Delete the previous compressed picture and compress the original

        AppPathUtils.deleteFileInApp(getContext(), PHOTO_COMPRESSED_PATH);

        // getSmallBitmap decodes a reduced copy of the original, which compressBitmap then writes
        // to the hidden file.
        Bitmap smallBitmap = CompressPictureUtil.getSmallBitmap(path);
        File newFile = new File(getCompressedPhotoAbsolutePath());
        try {
            CompressPictureUtil.compressBitmap(smallBitmap, newFile);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the original path is returned, so the uncompressed file is
            // uploaded instead.
            return path;
        }
        return getCompressedPhotoAbsolutePath();
    }

    private boolean isPhotoSizeTooLarge(String path) {
        return FileUtils.getFileOrFilesSize(path, FileUtils.SIZETYPE_KB) > 360;
    }

    private void handleAlbumPhotoByAndroidVersion(Uri uri,
                                                  String systemCameraPath,
                                                  Context context,
                                                  String uploadPath) {
        if (CameraUtils.canZoomPhoto(context)) {
            // uploadPath goes unused here, because the crop result is saved and uploaded on its
            // own in onRequestZoomPhotoReturn.
            zoomPhoto(uri, systemCameraPath, context);
        } else {
            setAvatarViewAndUploadPhoto(uploadPath);
        }
    }

    private void zoomPhoto(Uri uri,
                           String systemCameraPath,
                           Context context) {
        // For document Uris the crop activity gets a file Uri built from the resolved path; any
        // other Uri is passed on as received.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            CameraUtils.startPhotoZoom(this, Uri.fromFile(new File(systemCameraPath)), Constant.REQUEST_TO_ZOOM_PHOTO);
        } else {
            CameraUtils.startPhotoZoom(this, uri, Constant.REQUEST_TO_ZOOM_PHOTO);
        }
    }


}
