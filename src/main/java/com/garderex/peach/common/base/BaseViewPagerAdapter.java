/*
 * Supplies the four tab pages of the main pager by position: album grid, live, game and personal.
 * getItem first looks up a fragment that the base adapter has cached for the position and creates
 * a new one only if none exists, so a cached page is reused rather than duplicated.
 */
package com.garderex.peach.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.dallelix.common.view.adapter.BaseFragmentPagerAdapter;
import com.garderex.peach.controller.album.fragment.AlbumGridFragment;
import com.garderex.peach.controller.game.fragment.GameFragment;
import com.garderex.peach.controller.live.fragment.LiveFragment;
import com.garderex.peach.controller.setting.fragment.PersonalFragment;
import com.orhanobut.logger.Logger;

public class BaseViewPagerAdapter extends BaseFragmentPagerAdapter {

    private static final String TAG = BaseViewPagerAdapter.class.getSimpleName();
    /** 面板数量 */
    private static final int TAB_COUNT = 4;

    /** 相册 */
    public static final int TAB_ALBUM = 0;
    /** 直播 */
    public static final int TAB_LIVE = 1;
    /** 游戏 */
    public static final int TAB_GAME = 2;
    /** 我 */
    public static final int TAB_ME = 3;

    public BaseViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Returns what the base adapter has cached for the position, or null when it holds none, as
     * the getters below expect.
     */
    public Fragment getRegisteredFragment(int position) {
        return getCachedFragment(position);
    }

    @Override
    public Fragment getItem(int position) {
        Logger.t(TAG).d("click item : " + position);
        // Positions follow the TAB_ constants. getCount bounds them to 0..3, so the default case
        // is hit only by a caller outside the pager's range.
        switch (position) {
            case TAB_ALBUM:
                return getAlbumFragment();
            case TAB_LIVE:
                return getLiveFragment();
            case TAB_GAME:
                return getGameFragment();
            case TAB_ME:
                return getPersonalFragment();
            default:
                throw new IllegalArgumentException("should not be here");
        }
    }

    private AlbumGridFragment getAlbumFragment() {
        // The cast holds because getItem only ever creates an AlbumGridFragment for this position.
        AlbumGridFragment albumGridFragment = (AlbumGridFragment) getRegisteredFragment(TAB_ALBUM);
        return albumGridFragment == null ? new AlbumGridFragment() : albumGridFragment;
    }

    private LiveFragment getLiveFragment() {
        LiveFragment liveFragment = (LiveFragment) getRegisteredFragment(TAB_LIVE);
        return liveFragment == null ? new LiveFragment() : liveFragment;
    }

    private GameFragment getGameFragment() {
        GameFragment gameFragment = (GameFragment) getRegisteredFragment(TAB_GAME);
        return gameFragment == null ? new GameFragment() : gameFragment;
    }

    private PersonalFragment getPersonalFragment() {
        PersonalFragment personalFragment = (PersonalFragment) getRegisteredFragment(TAB_ME);
        return personalFragment == null ? new PersonalFragment() : personalFragment;
    }

    @Override
    public int getCount() {
        // Must match the number of TAB_ constants and switch cases, or getItem throws for the
        // extra position.
        return TAB_COUNT;
    }
}
