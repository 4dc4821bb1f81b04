/*
 * Shows the user's avatar, nickname and VIP status on the personal page, and sends each row to
 * login or to its target page. onCreateView fills the views once from User.current() and, when
 * logged in, starts a membership fetch; after that, EventBus events redraw only the parts they
 * name. The VIP icon and expiry text are drawn from an event's membership or from the callback of
 * Membership.fetch, and the bus registration made in onCreateView is undone in onDestroyView.
 */
package com.garderex.peach.controller.setting.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.dallelix.common.utils.DateUtils;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.PeachApplication;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.common.event.PersonalFragmentEvent;
import com.garderex.peach.common.utils.VIPUtils;
import com.garderex.peach.common.view.PictureDisplayFragment;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Membership;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.Date;

import junit.framework.Assert;
import junit.framework.AssertionFailedError;

public class PersonalFragment extends BasePage {
    private static final String TAG = PersonalFragment.class.getSimpleName();
    /**
     * Indexed by the level from VIPUtils: levels 0, 1 and 2 pick one of these icons, and -1 means
     * no icon.
     */
    private static final int[] vipIconResArr = {R.drawable.ic_command_vip_50_50, R.drawable.ic_senior_vip_50_50, R.drawable.ic_diamond_vip_50_50};
    /**
     * Package-private because the generated binder assigns these fields directly and nulls them on
     * unbind.
     */
    @Bind(R.id.iv_avatar)
    ImageView avatarImageView;

    @Bind(R.id.tv_expire_time)
    TextView expireTimeView;

    @Bind(R.id.iv_member_icon)
    ImageView memberLevelImageView;
    private View rootView;

    /**
     * Every row except settings sends a logged-out user to the login page instead of its own
     * target.
     */
    @OnClick(R.id.rl_become_vip)
    void openBecomeVIPFragment() {
        if (!User.isLogin()) {
            openPagerWithActivity(new LoginFragment(), true);
        } else {
            openPagerWithActivity(new BecomeVIPFragment(), true);
        }
    }

    @OnClick(R.id.rl_my_album)
    void openMyAlbumFragment() {
        if (!User.isLogin()) {
            openPagerWithActivity(new LoginFragment(), true);
        } else {
            openPagerWithActivity(new MyAlbumListFragment(), true);
        }

    }

    @OnClick(R.id.rl_person_info)
    void openPersonFragment() {
        if (!User.isLogin()) {
            openPagerWithActivity(new LoginFragment(), true);
        } else {
            openPagerWithActivity(new PersonalDetailFragment(), true);
        }

    }

    @OnClick(R.id.rl_setting)
    void openSettingFragment() {
        openPagerWithActivity(new SettingFragment(), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_personal);
    }

    /**
     * Undoes the register in onCreateView, so each created view has one bus registration and
     * events stop once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initToolbarAfterBasePage(rootView);
        initAvatarView();
        setAvatarView();
        setNicknameView();
        prepareMembership();
        // Registered only after the first fill, so event handlers always find that fill already
        // done.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void prepareMembership() {
        if (User.isLogin()) {
            fetchMembership(false);
        }
    }

    private void setExpireTimeView(Membership membership) {
        String deadDateFormatStr;
        // Any failure while building the text returns without touching expireTimeView, which keeps
        // its previous text. This covers a null membership, a null expiry date, a level of -1 and
        // a missing resource.
        try {
            String deadDateStr = getExpireTimeInStr(membership);
            int level = VIPUtils.getLevelTypeFromUserLevel();
            // The level comes from the current user rather than from the membership passed in; -1
            // throws ArrayIndexOutOfBoundsException, caught below.
            String memberVIPTag = getResources().getStringArray(R.array.VIP_array)[level];
            deadDateFormatStr = String.format(getString(R.string.personal_fragment_member_expire_day), memberVIPTag, deadDateStr);
        } catch (NullPointerException | AssertionFailedError | ArrayIndexOutOfBoundsException
                | Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }
        expireTimeView.setText(deadDateFormatStr);
    }


    private String getExpireTimeInStr(Membership membership) throws NullPointerException {
        // A null membership fails here with AssertionFailedError, before any field is read.
        Assert.assertNotNull(membership);
        Date expireAt = membership.getExpiresAt();
        Logger.t(TAG).i("expire at " + expireAt);
        int expireIn = membership.getExpiresIn();
        // expiresIn is counted in days
        long expireInMillisecond = (long) expireIn * 24L * 3600L * 1000L;
        // The deadline is the expiry date plus expiresIn days. The product is done in long because
        // 30 days is 30 × 86,400,000 = 2,592,000,000 ms, above Integer.MAX_VALUE. A null expiry
        // date throws NullPointerException here, which setExpireTimeView catches.
        long deadline = expireAt.getTime() + expireInMillisecond;
        Date deadDate = new Date(deadline);
        Logger.t(TAG).i("deadDate at " + deadDate);
        return DateUtils.dateToString(deadDate, DateUtils.TIME_FORMAT_4);
    }

    /**
     * Hides the back control inside the toolbar; the layout must contain both the toolbar and
     * rl_back, or this throws NullPointerException.
     */
    private void initToolbarAfterBasePage(View rootView) {
        Toolbar toolbar = ButterKnife.findById(rootView, R.id.toolbar);
        toolbar.findViewById(R.id.rl_back).setVisibility(View.GONE);

    }

    private void initAvatarView() {
        avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!User.isLogin()) {
                    openPagerWithActivity(new LoginFragment(), true);
                } else {
                    // A logged-in user with no image URL gets no response to the tap; the URL is
                    // read on each tap, so later avatar changes are picked up.
                    if (getCurrentUserImageUrl() != null) {
                        openPagerWithActivity(PictureDisplayFragment.instance(getCurrentUserImageUrl()), true);
                    }
                }
            }
        });

    }

    private String getCurrentUserImageUrl() {
        // Returns null both when nobody is signed in and when the URL is empty, so callers test
        // one value.
        return (User.current() != null && !TextUtils.isEmpty(User.current().getImgUrl())) ? User.current().getImgUrl() : null;
    }

    private void setNicknameView() {
        TextView nicknameTextView = ButterKnife.findById(rootView, R.id.tv_nickname);
        // The style is reset first because this runs again on events, and a view styled as the
        // login button must lose that look and its click handler once a name is shown.
        setDefaultNicknameView(nicknameTextView);
        try {
            String nickname = User.current().getNickname();
            // A null user or nickname throws NullPointerException, and an empty nickname or the
            // text of two quote marks throws IllegalArgumentException; both land in the fallback
            // below.
            if (nickname.isEmpty() || nickname.equals("\"\"")) {
                throw new IllegalArgumentException();
            }
            nicknameTextView.setText(nickname);
        } catch (NullPointerException | IllegalArgumentException e) {
            // A logged-out user gets the not-logged-in text styled as a button that opens login; a
            // logged-in user without a usable name gets a fixed anonymous label.
            if (!User.isLogin()) {
                nicknameTextView.setText(R.string.personal_fragment_not_login);
                setNotLoginNicknameViewStyle(nicknameTextView);
            } else {
                nicknameTextView.setText("匿名");
            }
        }
    }

    private void setNotLoginNicknameViewStyle(TextView nicknameTextView) {
        nicknameTextView.setTextColor(getResources().getColor(R.color.white));
        nicknameTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_button_color_primary));
        nicknameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPagerWithActivity(new LoginFragment(), false);
            }
        });
    }


    private void setDefaultNicknameView(TextView nicknameTextView) {
        nicknameTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        nicknameTextView.setBackground(null);
        nicknameTextView.setOnClickListener(null);
    }

    private void setAvatarView() {
        try {
            String imageUrl = getCurrentUserImageUrl();
            // Only URLs starting with "http", "https" included, are loaded, with the default image
            // as placeholder. A null user, an empty URL or any other scheme gets the default image
            // alone.
            if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
                throw new IllegalArgumentException();
            }
            Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.ic_default_image).into(avatarImageView);
        } catch (IllegalArgumentException | NullPointerException e) {
            Picasso.with(getContext()).load(R.drawable.ic_default_image).into(avatarImageView);
        }
    }


    /**
     * Login, register and log-out refresh the avatar, the nickname and the membership, VIP
     * refreshes only the membership, NICKNAME only the nickname, AVATAR only the avatar. Any other
     * type is ignored.
     */
    public void onEventMainThread(PersonalFragmentEvent event) {
        Membership memberShip = event.getMemberShip();
        switch (event.getType()) {
            case PersonalFragmentEvent.LOGIN:
            case PersonalFragmentEvent.REGISTER:
            case PersonalFragmentEvent.LOG_OUT:
                setAvatarView();
                setNicknameView();
                checkIfVIPAndSetExpireTimeView(memberShip, event.getType());
                break;
            case PersonalFragmentEvent.VIP:
                checkIfVIPAndSetExpireTimeView(memberShip, event.getType());
                break;
            case PersonalFragmentEvent.NICKNAME:
                setNicknameView();
                break;
            case PersonalFragmentEvent.AVATAR:
                setAvatarView();
                break;
        }
    }

    /**
     * Type 1 shows the VIP views only after checking the membership, type 4 shows them without a
     * check, and any other type clears them. Example: type 1 with a null membership starts a fetch
     * and clears the views now, and the fetch callback redraws them if the user is VIP. Type 4
     * with a null membership sets the icon from the user's level but leaves the expiry text
     * unchanged.
     */
    private void checkIfVIPAndSetExpireTimeView(Membership membership, int type) {
        if ((type == 1 && checkVIPAndFetchMembershipIfNull(membership)) || type == 4) {
            setMemberLevelIcon(membership);
            setExpireTimeView(membership);
        } else {
            setExpireStatusIfNotVIP();
        }
    }

    private void setExpireStatusIfNotVIP() {
        memberLevelImageView.setVisibility(View.GONE);
        expireTimeView.setText("");
    }

    private void setMemberLevelIcon(Membership membership) {
        // The icon follows the current user's level from VIPUtils; at -1 the icon's visibility is
        // left as it was.
        int level = VIPUtils.getLevelTypeFromUserLevel();
        if (level != -1) {
            memberLevelImageView.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(vipIconResArr[level]).into(memberLevelImageView);
        }
    }

    /**
     * Returns true only for a non-null membership with a non-zero level. A null membership makes
     * isVIP throw, which starts a network fetch and returns false.
     */
    private boolean checkVIPAndFetchMembershipIfNull(Membership memberShip) {
        boolean result = false;
        try {
            if (isVIP(memberShip)) {
                result = true;
            }
        } catch (NullPointerException e) {
            fetchMembership(false);
        }
        return result;
    }


    private boolean isVIP(Membership memberShip) {
        // Level 0 means not a VIP; any other value, negative included, counts as VIP.
        return memberShip.getLevel() != 0;
    }

    /**
     * isCache goes to Membership.fetch unchanged, and success draws or clears the VIP views from
     * the fetched membership. On a connection failure or code 0, a network hint is toasted and,
     * unless this was already the isCache attempt, the fetch runs once more with isCache true. A
     * chain started with false therefore makes at most two requests; other codes are only logged.
     */
    private void fetchMembership(final boolean isCache) {
        User currentUser = User.current();
        Membership.fetch(currentUser, new Callback<Membership>() {
            @Override
            public void success(Membership membership) {
                Logger.t(TAG).i("fetch membership from network success");
                if (membership != null && isVIP(membership)) {
                    setMemberLevelIcon(membership);
                    setExpireTimeView(membership);
                } else {
                    setExpireStatusIfNotVIP();
                }
            }

            @Override
            public void failure(int code, String message) {
                Logger.t(TAG).i("fetch memberships fail error code is " + code + "message is " + message);
                if (code == AVException.CONNECTION_FAILED || code == 0) {
                    ToastHelper.sendMsg(PeachApplication.getInstance().getApplicationContext(), PeachApplication.getInstance().getApplicationContext().getString(R.string.common_network_hint_check_network_simple));
                    if (!isCache) {
                        fetchMembership(true);
                    }
                }
            }
        }, isCache);

    }
}
