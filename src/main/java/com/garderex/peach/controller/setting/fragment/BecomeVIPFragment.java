/*
 * Shows the user's current VIP level, background and expiry date, and lists three purchasable VIP
 * tiers. onCreateView first draws the level without an expiry date, then starts two asynchronous
 * loads: the tier wares and the membership. When the membership arrives, a background thread
 * reloads the current user, then updates the views on the UI thread and posts events so other
 * pages refresh. A tap on a tier row calls buyVIP with index 0, 1 or 2. That index selects both
 * the ware in mWares and the level compared against the user's level. Async callbacks check
 * isFragmentInvalidate before touching views.
 */
package com.garderex.peach.controller.setting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;
import com.dallelix.common.utils.DateUtils;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.PeachApplication;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.common.event.PhotoFragmentEvent;
import com.garderex.peach.common.utils.EventHelper;
import com.garderex.peach.common.utils.VIPUtils;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Membership;
import com.garderex.peach.model.Order;
import com.garderex.peach.model.User;
import com.garderex.peach.model.Ware;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 描述: 成为会员界面
 */
public class BecomeVIPFragment extends BasePage {
    private static final String TAG = BecomeVIPFragment.class.getSimpleName();
    @Bind(R.id.header_for_avatar)
    LinearLayout  VIPBackgroundView;
    @Bind(R.id.tv_current_level)
    TextView      currentLevelView;
    @Bind(R.id.tv_expire_time)
    TextView      expireTimeView;
    @Bind(R.id.tv_preparing_vip_price)
    TextView      preparingVipPriceView;
    @Bind(R.id.tv_normal_vip_price)
    TextView      normalVipPriceView;
    @Bind(R.id.tv_diamond_vip_price)
    TextView      diamondVipPriceView;
    @Bind(R.id.tv_preparing_vip_price_tag)
    TextView      preparingVipPriceTagView;
    @Bind(R.id.tv_normal_vip_price_tag)
    TextView      normalVipPriceTagView;
    @Bind(R.id.tv_diamond_vip_price_tag)
    TextView      diamondVipPriceTagView;
    @Bind(R.id.btn_preparing_vip)
    RelativeLayout preparingVIPBtn;
    @Bind(R.id.btn_normal_vip)
    RelativeLayout normalVIPBtn;
    @Bind(R.id.btn_diamond_vip)
    RelativeLayout diamondVIPBtn;
    @Bind(R.id.tv_normal_member_holder)
    TextView      normalMemberHolderView;

    /**
     * Stays null until the first successful ware fetch. While it is null, buyVIP ignores taps.
     * Once set, it holds at least three wares in tier order.
     */
    private  List<Ware> mWares;

    @OnClick(R.id.btn_preparing_vip)
    void openPreparingVIPPage() {
        buyVIP(0);
    }


    @OnClick(R.id.btn_normal_vip)
    void openNormalVIPPage() {
        buyVIP(1);
    }


    @OnClick(R.id.btn_diamond_vip)
    void openDiamondVIPPage() {
        buyVIP(2);
    }

    /**
     * VipType is both an index into mWares and a level to compare. 0, 1 and 2 match the preparing,
     * normal and diamond rows.
     */
    private void buyVIP(int VipType){
        if(mWares != null){
            // Only a tier strictly above the current level can be bought. For example, at level 1,
            // taps on 0 or 1 show the toast and a tap on 2 starts the order. Level -1 (no
            // membership) allows all three.
            if (VIPUtils.getLevelTypeFromUserLevel() >= VipType){
                ToastHelper.sendMsg(getContext(),"你已经是高级别会员了");
            }else{
                Order.buyVip(mWares.get(VipType), getContext(), new Callback() {
                    @Override
                    public void success(Object o) {
                        // After a purchase the membership is fetched again from the network, which
                        // redraws the level and expiry and notifies other pages.
                        fetchMembership(false);
                    }

                    @Override
                    public void failure(int code, String msg) {
                        ToastHelper.sendMsg(getContext(),msg);
                    }
                });
            }
        }
    }


    /**
     * Indexed by the level type from VIPUtils, so it needs one entry for each level from 0 to 2.
     */
    private static final int[] memberBackgroundIds = new int[]{
            R.drawable.bg_common_vip_336_123, R.drawable.bg_senior_vip_336_123, R.drawable.bg_diamond_vip_336_123
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_become_vip;
    }

    @Override
    protected void onClickExtraBtn() {
        // Actually do nothing
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_become_vip);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Draws the level known before any fetch. Passing null leaves the expiry text empty until
        // the membership loads.
        updateCurrentVIPStatus(null);
        // Only fetchWares hides the loading view again, on either success or failure. The
        // membership fetch does not affect it.
        changeLoadingViewVisibility(true);//获取VIP信息前，显示juhua
        fetchWares(false);
        fetchMembership(false);
        return view;
    }

    /**
     * isCache is passed through to Ware.fetch. The first call uses false, and a failure retries
     * once with true before a toast asks the user to try again.
     */
    private void fetchWares(final boolean isCache) {
        Ware.fetch(Ware.WARE_TYPE_VIP, new Callback<List<Ware>>() {
            @Override
            public void success(List<Ware> wares) {
                Logger.t(TAG).i("fetch vip ware success");
                // The loading view is hidden even when a cache retry follows a failure, so the
                // retry runs without the spinner.
                changeLoadingViewVisibility(false);
                // The callback may arrive after the page is closed. In that case nothing is stored
                // or drawn.
                if(!isFragmentInvalidate()) {
                    // Rows and buyVIP use indices 0 to 2, so a list with fewer than three wares
                    // throws instead of being stored.
                    if (wares.size() < 3) {
                        throw new IllegalArgumentException("vip wares should not less than 3");
                    }
                    mWares = wares;
                    // A NullPointerException while filling the rows is printed and swallowed, so
                    // rows after the failing one keep their old text.
                    try {
                        setPreparingVIPView(wares.get(0));
                        setNormalVIPView(wares.get(1));
                        setDiamondVIPView(wares.get(2));
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(int errorCode, String msg) {
                Logger.t(TAG).i("fetch vip ware fail");
                changeLoadingViewVisibility(false);
                if(!isCache){
                    fetchWares(true);
                }else{
                    ToastHelper.sendMsg(getContext(), getString(R.string.become_vip_fragment_try_again));
                }

            }
        }, isCache);
    }

    /**
     * True while the fragment is being removed or after it is detached. Async callbacks use it to
     * skip view updates.
     */
    private boolean isFragmentInvalidate() { return isRemoving() || isDetached(); }

    /**
     * 根据当前用户等级更新VIP级别、VIP背景和有效期显示
     * @param membership 会员信息，为null时不显示有效期
     */
    private void updateCurrentVIPStatus(Membership membership) throws  NullPointerException{
        // A value of -1 means no VIP level. 0 to 2 index both VIP_array and memberBackgroundIds.
        int levelType = VIPUtils.getLevelTypeFromUserLevel();

        if(levelType == -1){
            normalMemberHolderView.setVisibility(View.VISIBLE);
            setCurrentLevelView("");
        }else{
            normalMemberHolderView.setVisibility(View.GONE);
            // Level 2, for example, shows the third entry of VIP_array and the diamond background.
            setCurrentLevelView(getResources().getStringArray(R.array.VIP_array)[levelType]);
            setVIPBackground(memberBackgroundIds[levelType]);
        }

        // The expiry date is shown only when both a membership is given and the user has a level.
        // Otherwise any earlier date is cleared.
        if (membership != null && levelType != -1) {
            setExpireTimeView(membership);
        } else {
            expireTimeView.setText("");
        }
    }

    private void setPreparingVIPView(Ware ware) throws NullPointerException{
        preparingVipPriceTagView.setText(ware.getName());
        preparingVipPriceView.setText("\u00A5" + String.valueOf(ware.getMoney()));
    }

    private void setNormalVIPView(Ware ware) throws NullPointerException{
        normalVipPriceTagView.setText(ware.getName());
        normalVipPriceView.setText("\u00A5" + String.valueOf(ware.getMoney()));
    }


    private void setDiamondVIPView(Ware ware) throws NullPointerException{
        diamondVipPriceTagView.setText(ware.getName());
        diamondVipPriceView.setText("\u00A5" + String.valueOf(ware.getMoney()));
    }

    private void setVIPBackground(int vipBackgroundResId) throws NullPointerException{
        VIPBackgroundView.setBackgroundResource(vipBackgroundResId);
    }

    /**
     * Success is handed on to updateCurrentUserAndVIPStatusInBackground. On failure, only a
     * connection failure or code 0 shows the network toast and retries once from cache. Any other
     * error code is only logged.
     */
    private void fetchMembership(final boolean isCache) {
        User user = User.current();
        Membership.fetch(user, new Callback<Membership>() {
            @Override
            public void success(Membership membership) {
                Logger.t(TAG).i("fetch membership from network success");//可能走cache
                updateCurrentUserAndVIPStatusInBackground(membership);
            }

            @Override
            public void failure(int errorCode, String msg) {
                Logger.t(TAG).i("fetch memberships fail error code is " + errorCode + "message is " + msg);
                if (errorCode == AVException.CONNECTION_FAILED || errorCode == 0){
                    ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(),
                            PeachApplication.getInstance().getApplicationContext().getString(R.string.common_network_hint_check_network_simple));
                    // isCache is true on the retry, so a cache miss stops here and does not loop.
                    if(!isCache){
                        fetchMembership(true);//再次尝试从Cache获取
                    }

                }

            }
        },isCache);
    }

    /**
     * The chain that follows runs on a new thread instead of the fetch callback's thread.
     */
    private void updateCurrentUserAndVIPStatusInBackground(final Membership membership){

        new Thread(new Runnable() {
            @Override
            public void run() {
                updateCurrentUserAndVIPStatus(membership);
            }
        }).start();
    }

    private void updateCurrentUserAndVIPStatus(final Membership membership){

        // A page with no context (already detached) skips the refresh entirely.
        if(getContext() != null) {

            // The current user is reloaded before the views are redrawn, so the redraw happens
            // after the user record has been updated.
            User.current().fetchInBackground(new GetCallback<AVObject>() {
                @Override
                public void done(AVObject object, AVException e) {

                    if (e == null) {
                        // getContext is checked again because the page may have been detached
                        // during the user fetch.
                        if(getContext() != null) {
                            // View updates and event posts must run on the UI thread, while this
                            // callback may not.
                            getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both calls run together inside the guard. If a view is null
                                    // and the first call throws, the other pages are not notified.
                                    if(!isFragmentInvalidate()) {
                                        try {
                                            updateCurrentVIPStatus(membership);
                                            notifyOtherPageUpdateVIPStatus(membership);
                                        } catch (NullPointerException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        e.printStackTrace();
                        // A failed user reload shows the same retry message as a failed ware
                        // fetch, and the views keep their previous state.
                        ToastHelper.sendMsg(getContext(), getString(R.string.become_vip_fragment_try_again));
                    }

                }
            });
        }
    }

    /**
     * Posts on the default EventBus, so any subscriber registered there receives these events. The
     * membership passed in may be used by the personal page.
     */
    private void notifyOtherPageUpdateVIPStatus(Membership membership) {
        PersonalFragmentEvent event = new PersonalFragmentEvent();
        // A VIP status change for the personal and photo pages; the album list is refreshed too.
        event.setType(PersonalFragmentEvent.VIP);
        event.setMemberShip(membership);
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new PhotoFragmentEvent(PhotoFragmentEvent.FROM_VIP));
        EventHelper.sendAlbumFragmentRefreshEvent();
    }


    /**
     * 根据会员信息得到会员过期时间，并在小标题显示
     */
    private void setExpireTimeView(Membership membership) {
        // The displayed text is the fixed prefix followed by the formatted deadline.
        StringBuilder intentBuilder = new StringBuilder("有限期至");
        String deadDateStr = getExpireTimeStr(membership);
        intentBuilder.append(deadDateStr);
        expireTimeView.setText(intentBuilder);
    }

    /**
     * The deadline is the start date from getExpiresAt plus getExpiresIn days.
     */
    private String getExpireTimeStr(Membership membership) {
        Date expireAt = membership.getExpiresAt();
        Logger.t(TAG).i("expire at " + expireAt);
        int expireIn = membership.getExpiresIn();
        // The 24L makes the product long. With 30 days, 30*24*60*60*1000 = 2,592,000,000 ms, which
        // would overflow an int but fits a long.
        long expireInMillisecond = expireIn * 24L * 60L * 60L * 1000L;
        long deadline = expireAt.getTime() + expireInMillisecond;
        Date deadDate = new Date(deadline);
        Logger.t(TAG).i("deadDate at " + deadDate);
        // TIME_FORMAT_4 from DateUtils decides how the deadline is formatted for display.
        return DateUtils.dateToString(deadDate, DateUtils.TIME_FORMAT_4);

    }


    /**
     * 显示当前用户的VIP等级
     */
    private void setCurrentLevelView(String currentLevelStr) {
        currentLevelView.setText(currentLevelStr);
    }


}
