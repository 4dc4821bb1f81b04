/*
 * Robolectric tests of the me tab on the main screen, the page for becoming a VIP and the list of
 * bought albums, run against the Cloud test backend through the App helpers. Users, memberships,
 * VIP wares and albums are saved first; then the activity is started and the tab at index 3 is
 * read through me(). Payments go through IAppPay, whose next result is set whenever a purchase is
 * meant to succeed. The stored user and membership are raised beforehand, so the refresh after
 * paying reads the new level.
 */
package com.garderex.peach.controller.setting;

import static com.garderex.peach.Cloud.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dallelix.common.utils.DateUtils;
import com.garderex.peach.App;
import com.garderex.peach.Cloud;
import com.garderex.peach.R;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.album.fragment.PhotoFragment;
import com.garderex.peach.controller.setting.fragment.BecomeVIPFragment;
import com.garderex.peach.controller.setting.fragment.MyAlbumListFragment;
import com.garderex.peach.controller.setting.fragment.SettingFragment;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.model.Membership;
import com.garderex.peach.model.User;
import com.garderex.peach.model.Ware;
import com.iapppay.sdk.main.IAppPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

/** The "me" tab, becoming a VIP and my albums. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * One day in milliseconds, used to build the expected expiry date.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private MainActivity activity;

    /**
     * Reads the activity field on each call, so after App.start assigns a new activity the tab of
     * that new activity is returned.
     */
    private View me() {
        return App.tab(activity, 3);
    }

    /**
     * A guest's name reads 未登录 in opaque white and the back row is hidden. Each of the five rows
     * opens the login page, which back closes before the next row is tried, while settings opens
     * without a login.
     */
    @Test
    public void aGuestIsSentToLoginByEveryRowButSettings() {
        activity = App.start();
        TextView nickname = me().findViewById(R.id.tv_nickname);
        assertEquals("未登录", nickname.getText().toString());
        assertEquals(0xFFFFFFFF, nickname.getCurrentTextColor());
        assertFalse(me().findViewById(R.id.rl_back).isShown());
        for (int row : new int[]{R.id.tv_nickname, R.id.iv_avatar, R.id.rl_become_vip, R.id.rl_my_album, R.id.rl_person_info}) {
            App.tap(me().findViewById(row));
            assertTrue(App.top(activity) instanceof LoginFragment);
            activity.onBackPressed();
            App.settle();
        }
        App.tap(me().findViewById(R.id.rl_setting));
        assertTrue(App.top(activity) instanceof SettingFragment);
    }

    /**
     * The membership expires at the epoch plus expiresIn 30 days, so the expected date is 30 ×
     * DAY, and level 110 is labelled 高级会员. After the stored nickname is emptied and the app
     * started again, the name reads 匿名.
     */
    @Test
    public void aVipUserSeesTheirNameLevelIconAndExpiryAndAnEmptyNameReadsAnonymous() {
        User amy = Cloud.user("amy", "level", 110);
        saved(new Membership(), "user", amy, "level", 110, "expiresAt", new Date(0), "expiresIn", 30);
        activity = App.start();
        assertEquals("amy", App.text(me(), R.id.tv_nickname));
        Cloud.await(() -> me().findViewById(R.id.iv_member_icon).isShown());
        assertEquals("高级会员，有效期至" + DateUtils.dateToString(new Date(30 * DAY), DateUtils.TIME_FORMAT_4),
                App.text(me(), R.id.tv_expire_time));

        saved(amy, "nickname", "");
        activity = App.start();
        assertEquals("匿名", App.text(me(), R.id.tv_nickname));
    }

    /**
     * The VIP wares are saved with money 1000, 2000 and 3000, and the diamond one shows ¥30.0,
     * that is 3000 / 100. At level 110 the lower normal VIP is refused, and a diamond purchase
     * with no billing result set does not complete. With a successful result, the label becomes
     * 钻石会员 on this page and on the me tab, and the album saved by Cloud.album appears on tab 0.
     */
    @Test
    public void becomingAVipShowsTheWaresRefusesALowerLevelAndPaysThroughBilling() {
        User amy = Cloud.user("amy", "level", 110);
        Membership membership = saved(new Membership(), "user", amy, "level", 110, "expiresAt", new Date(0), "expiresIn", 30);
        String[][] wares = {{"common", "1000"}, {"senior", "2000"}, {"diamond", "3000"}};
        for (int i = 0; i < 3; i++) {
            saved(new Ware(), "type", "vip", "name", wares[i][0], "money", Integer.parseInt(wares[i][1]), "index", i);
        }
        Cloud.album("diamond album", 120);
        activity = App.start();
        App.tap(me().findViewById(R.id.rl_become_vip));
        View page = App.top(activity).getView();
        Cloud.await(() -> App.text(page, R.id.tv_expire_time).length() > 0);
        assertEquals("diamond", App.text(page, R.id.tv_diamond_vip_price_tag));
        assertEquals("¥30.0", App.text(page, R.id.tv_diamond_vip_price));
        assertEquals("高级会员", App.text(page, R.id.tv_current_level));

        App.tap(page.findViewById(R.id.btn_normal_vip));
        assertEquals("你已经是高级别会员了", ShadowToast.getTextOfLatestToast());
        App.tap(page.findViewById(R.id.btn_diamond_vip));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // Both stored records are raised to 120 before paying, so the page's refresh after the
        // payment reads the diamond level.
        saved(Cloud.copyOf(amy), "level", 120);
        saved(membership, "level", 120);
        IAppPay.setNextPayResult(IAppPay.PAY_SUCCESS, "");
        App.tap(page.findViewById(R.id.btn_diamond_vip));
        Cloud.await(() -> App.text(page, R.id.tv_current_level).equals("钻石会员"));
        activity.onBackPressed();
        App.settle();
        assertTrue(App.text(me(), R.id.tv_expire_time).startsWith("钻石会员"));
        Cloud.await(() -> App.withText(App.tab(activity, 0), "diamond album") != null);
    }

    /**
     * Two of the three albums list amy as a buyer. The list shows those two with new buy first,
     * and tapping the second opens a PhotoFragment as the third fragment.
     */
    @Test
    public void myAlbumsListsTheReadyAlbumsTheUserBoughtNewestFirstAndCanBeLeftBeforeTheyArrive() {
        User amy = Cloud.user("amy");
        Cloud.album("old buy", 120, "buyers", List.of(amy.getObjectId()));
        Cloud.album("not bought", 0);
        Cloud.album("new buy", 120, "buyers", List.of(amy.getObjectId()));
        activity = App.start();
        // The load is started and the page is left before it answers, which must leave a single
        // fragment.
        me().findViewById(R.id.rl_my_album).performClick();
        App.backAtOnce(activity);
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        App.tap(me().findViewById(R.id.rl_my_album));
        assertTrue(App.top(activity) instanceof MyAlbumListFragment);
        android.support.v7.widget.RecyclerView list = App.top(activity).getView().findViewById(R.id.list);
        Cloud.await(() -> list.getChildCount() == 2);
        assertEquals("new buy", App.text(list.getChildAt(0), R.id.tv_title));
        App.tap(list.getChildAt(1));
        assertTrue(activity.getSupportFragmentManager().getFragments().get(2) instanceof PhotoFragment);
    }
}
