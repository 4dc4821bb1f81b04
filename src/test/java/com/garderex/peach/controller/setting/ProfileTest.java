/*
 * Robolectric tests of the personal detail page reached from the me tab: editing the nickname and
 * username, changing the password, and setting an avatar from an album photo or the camera with
 * optional cropping. setUp saves bob and logs him out, so his username is taken, then works as amy
 * and opens the page, whose view is kept in page. Dialogs and started activities are driven
 * through Robolectric shadows: choose picks an avatar source, and answer returns a result to the
 * next request. Each flow ends by checking the backend, for instance by logging in with the new
 * credentials or comparing the size of an uploaded file.
 */
package com.garderex.peach.controller.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dallelix.common.utils.AppPathUtils;
import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.setting.fragment.ModifyAPersonInfoFragment;
import com.garderex.peach.controller.setting.fragment.ModifyPasswordFragment;
import com.garderex.peach.controller.setting.fragment.PersonalDetailFragment;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import javax.imageio.ImageIO;

/** The profile page: names, password and avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private MainActivity activity;
    /**
     * The detail page's view; tests keep reading it after a sub-page closes, so the same fragment
     * must come back on top.
     */
    private View page;

    /**
     * bob only makes bob a taken username, and is logged out before amy is saved.
     */
    @Before
    public void setUp() {
        Cloud.user("bob").logout();
        Cloud.user("amy", "nickname", "Amy");
        activity = App.start();
        App.tap(App.tab(activity, 3).findViewById(R.id.rl_person_info));
        assertTrue(App.top(activity) instanceof PersonalDetailFragment);
        page = App.top(activity).getView();
    }

    /**
     * Sets a field on whichever page is on top at the time of the call, not on page.
     */
    private void type(int id, String text) {
        ((EditText) App.top(activity).getView().findViewById(id)).setText(text);
    }

    /**
     * A new nickname saved with the tv_extra action returns to the detail and shows both there and
     * on the me tab. The taken username bob fails with 修改失败, Rowan_B is stored as rowan_b, and an
     * empty name fails and keeps rowan_b. The final login proves that rowan_b works with the
     * unchanged password secret1.
     */
    @Test
    public void theNamesAreEditedOnTheirOwnPageAndRefreshThisPageAndTheMeTab() {
        assertEquals("Amy", App.text(page, R.id.tv_nickname));
        assertEquals("amy", App.text(page, R.id.tv_username));
        App.tap(page.findViewById(R.id.rl_nickname));
        assertTrue(App.top(activity) instanceof ModifyAPersonInfoFragment);
        type(R.id.et_person_info, "Amelia");
        App.tap(App.top(activity).getView().findViewById(R.id.tv_extra));
        assertTrue(App.top(activity) instanceof PersonalDetailFragment);
        assertEquals("Amelia", App.text(page, R.id.tv_nickname));
        assertEquals("Amelia", App.text(App.tab(activity, 3), R.id.tv_nickname));

        App.tap(page.findViewById(R.id.rl_username));
        type(R.id.et_person_info, "bob");
        App.tap(App.top(activity).getView().findViewById(R.id.tv_extra));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        type(R.id.et_person_info, "Rowan_B");
        App.tap(App.top(activity).getView().findViewById(R.id.tv_extra));
        assertEquals("rowan_b", App.text(page, R.id.tv_username));

        App.tap(page.findViewById(R.id.rl_username));
        // Cleared so the next check cannot pass on the earlier 修改失败 toast.
        ShadowToast.reset();
        type(R.id.et_person_info, "");
        App.tap(App.top(activity).getView().findViewById(R.id.tv_extra));
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals("rowan_b", User.current().getUsername());
        User.current().logout();
        assertTrue(Cloud.answer((Callback<User> callback) -> User.login("rowan_b", "secret1", callback)).ok);
    }

    /**
     * Returns the error text of a TextInputLayout on the top page, or null when none is set.
     */
    private String passwordError(int id) {
        CharSequence error = ((TextInputLayout) App.top(activity).getView().findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Fills the password form; returns its submit button. */
    private View passwordForm(String oldPassword, String newPassword) {
        View password = App.top(activity).getView();
        ((TextInputLayout) password.findViewById(R.id.til_old_password)).getEditText().setText(oldPassword);
        ((TextInputLayout) password.findViewById(R.id.til_new_password)).getEditText().setText(newPassword);
        // Returned rather than tapped, so each test chooses how to click it.
        return password.findViewById(R.id.btn_submit);
    }

    private void changePassword(String oldPassword, String newPassword) {
        App.tap(passwordForm(oldPassword, newPassword));
    }

    /**
     * An empty old or new password, or a new one equal to the old, is refused with a field error,
     * and a wrong old password fails with a toast. A wrong attempt left at once must leave the
     * detail on top with no loading view. The right old password shows 密码修改成功, returns to the
     * detail and lets amy log in with newpass.
     */
    @Test
    public void thePasswordChangesOnlyWithTheRightOldOneAndThenLogsInAndTheFormCanBeLeftBeforeTheAnswer() {
        App.tap(page.findViewById(R.id.rl_modify_password));
        assertTrue(App.top(activity) instanceof ModifyPasswordFragment);
        changePassword("", "newpass");
        assertEquals("请输入原密码", passwordError(R.id.til_old_password));
        changePassword("secret1", "");
        assertEquals("请输入新密码", passwordError(R.id.til_new_password));
        changePassword("secret1", "secret1");
        assertEquals("新密码不能与原密码相同", passwordError(R.id.til_old_password));
        changePassword("wrong12", "newpass");
        assertEquals("密码修改失败", ShadowToast.getTextOfLatestToast());
        passwordForm("wrong12", "newpass").performClick();
        App.backAtOnce(activity);
        assertTrue(App.top(activity) instanceof PersonalDetailFragment);
        assertFalse(activity.findViewById(R.id.loading_view).isShown());
        App.tap(page.findViewById(R.id.rl_modify_password));
        changePassword("secret1", "newpass");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(App.top(activity) instanceof PersonalDetailFragment);

        User.current().logout();
        assertTrue(Cloud.answer((Callback<User> callback) -> User.login("amy", "newpass", callback)).ok);
    }

    /** Chooses an item of the avatar dialog. */
    private void choose(int item) {
        App.tap(page.findViewById(R.id.rl_avatar));
        ListView items = (ListView) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.custom)
                .findViewById(android.R.id.list);
        // If the dialog's custom area has no list, the first ListView anywhere in the dialog
        // window is used.
        items = items != null ? items : firstList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // In the tests below, item 0 picks an album photo and item 1 opens the camera.
        items.performItemClick(items.getChildAt(item), item, item);
        App.settle();
    }

    /**
     * Searches a view tree depth-first, checking each parent before its children, and returns the
     * first ListView found, or null if there is none.
     */
    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = firstList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes the next activity started for a result, removing it from the queue, delivers
     * resultCode and data to it, and lets the page process them.
     */
    private void answer(int resultCode, Intent data) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, data);
        App.settle();
    }

    /**
     * Downloads the address and returns its byte count as text, for comparison with a local file's
     * length.
     */
    private static String served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return String.valueOf(in.readAllBytes().length);
        }
    }

    /**
     * A 600 × 600 image of random pixels barely compresses as PNG, so the file is large. After it
     * is picked from the album, the page uploads the compressed copy at PHOTO_COMPRESSED_PATH, and
     * the served file must have exactly that copy's length.
     */
    @Test
    public void aLargeAlbumPhotoIsCompressedUploadedAndShownAsTheAvatar() throws Exception {
        BufferedImage noise = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same image, and so the same file size, on every run.
        Random random = new Random(1);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 600; y++) {
                noise.setRGB(x, y, random.nextInt());
            }
        }
        File photo = new File(activity.getCacheDir(), "large.png");
        ImageIO.write(noise, "png", photo);
        // 360 * 1024 is 368,640 bytes; the source photo must be larger than that.
        assertTrue(photo.length() > 360 * 1024);

        choose(0);
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Cloud.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String url = User.current().getImgUrl();
        assertTrue(url, url.startsWith("http://"));
        File compressed = new File(AppPathUtils.createDirWithAppPackageName(activity), PersonalDetailFragment.PHOTO_COMPRESSED_PATH);
        assertEquals(String.valueOf(compressed.length()), served(url));
    }

    @Test
    public void aCameraPhotoIsCroppedWhenACropperExistsAndUploadedAlsoAfterThePageIsLeft() throws Exception {
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "crop";
        cropper.activityInfo.name = "Crop";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.camera.action.CROP").setType("image/*"), cropper);

        choose(1);
        // Peeking leaves the request in the queue for answer to take.
        Intent camera = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, yet the page still goes on to cropping.
        answer(Activity.RESULT_OK, null);
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        Cloud.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(User.current().getImgUrl().startsWith("http://"));

        // Leaving the page while the avatar uploads.
        String first = User.current().getImgUrl();
        // Cleared so that only a toast from the second upload can end the wait below.
        ShadowToast.reset();
        choose(1);
        answer(Activity.RESULT_OK, null);
        // Unlike answer, this delivers the crop result without settling, so the page is left
        // before the upload runs.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        App.backAtOnce(activity);
        Cloud.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(first.equals(User.current().getImgUrl()));
    }
}
