/*
 * Shows one game's details and lets the user download it. instance stores the game in the
 * arguments, and onCreate reads it back or throws. onCreateView then fills in the header texts and
 * cover, the screenshot banner and the download button, and creates the GameDownloader. The
 * fragment is the downloader's listener: finish marks the button as downloaded, and cancel and
 * error change nothing.
 */
package com.garderex.peach.controller.game.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.dallelix.common.utils.AppPathUtils;
import com.dallelix.common.utils.FileUtils;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BasePage;
import com.garderex.peach.controller.game.manager.GameDownloader;
import com.garderex.peach.controller.game.model.Banner;
import com.garderex.peach.controller.game.view.GameDetailBannerHolderView;
import com.garderex.peach.model.Game;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 游戏详情页面，展现游戏的详细信息
 */
public class GameDetailFragment extends BasePage implements GameDownloader.OnGameDownload {

    private static final String TAG = GameDetailFragment.class.getSimpleName();

    @Bind(R.id.banner)
    ConvenientBanner banner;
    @Bind(R.id.btn_go_download)
    Button downloadButton;
    /**
     * Created in onCreateView, so a click on the download button always finds it set.
     */
    private GameDownloader gameDownloader;

    @OnClick(R.id.btn_go_download)
    void downloadGame() {
        gameDownloader.start();
    }

    /**
     * Set once in onCreate from the arguments; all the header and banner methods read it.
     */
    private Game game;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_detail_wrapper;
    }

    @Override
    protected void onClickExtraBtn() {
        // do nothing
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_fragment_game_detail);
    }

    /**
     * Passing the game through arguments lets the fragment rebuild it from the same Bundle after
     * recreation.
     */
    public static GameDetailFragment instance(Game game) {
        GameDetailFragment detailFragment = new GameDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(Constant.INTENT_ARG_GAME, game);
        detailFragment.setArguments(arguments);
        return detailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Throws before super.onCreate if the arguments or the game are missing.
        if (cannotCreateGameDetailFragmentInstance()) {
            throw new IllegalArgumentException("game must not be null");
        }
        this.game = (Game) getIntentGame();
        super.onCreate(savedInstanceState);
    }

    private boolean cannotCreateGameDetailFragmentInstance() {
        // The null check on the arguments comes first, so getIntentGame never runs on a null
        // Bundle.
        return getArguments() == null || getIntentGame() == null;
    }

    private Parcelable getIntentGame() {
        return getArguments().getParcelable(Constant.INTENT_ARG_GAME);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base page inflates the layout; the steps below need the game, which onCreate already
        // set.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        initHeader(rootView);
        initBanner();
        initDownloadButton();
        initGameDownloader();
        return rootView;
    }

    private void initGameDownloader() {
        gameDownloader = new GameDownloader(getContext(), game);
        gameDownloader.setListener(this);
    }

    private void initDownloadButton() {
        // A file already on disk changes the label at once; otherwise the layout's default text
        // stays until finish runs.
        if (isGameFileExists()) {
            downloadButton.setText(R.string.game_detail_fragment_already_downloaded);
        }
    }

    private boolean isGameFileExists() {
        return GameDownloader.isGameFileExists(getContext(), game);
    }

    private void initHeader(View rootView) {
        setCoverImageView(rootView);
        setTitle(rootView);
        setDescription(rootView);
        setFileSize(rootView);
        setDownloadCount(rootView);
        disableHeaderClick(rootView);
    }

    private void disableHeaderClick(View rootView) {
        View header = ButterKnife.findById(rootView, R.id.game_detail_header);
        // Clears any click listener on the header.
        header.setOnClickListener(null);
    }

    private void setFileSize(View rootView) {
        double fileSize = game.getFileSize();
        TextView fileSizeView = ButterKnife.findById(rootView, R.id.tv_file_size);
        // Formats to one decimal place followed by " m"; for example, 12.345 becomes " 12.3 m".
        fileSizeView.setText(String.format(" %1$.1f m", fileSize));
    }

    private void setDownloadCount(View rootView) {
        int downloadCount = game.getDownloadCount();
        String downloadCountStr;
        TextView downloadCountView = ButterKnife.findById(rootView, R.id.tv_download_count);
        // Counts above the cap show the cap followed by "+次"; for example, with a cap of N, the
        // count N+1 shows "N+次". Counts at or below the cap go into the game_detail_read_count
        // string.
        if (downloadCount > Constant.MAX_DISPLAY_READ_COUNT) {
            downloadCountStr = Constant.MAX_DISPLAY_READ_COUNT + "+次";
        } else {
            downloadCountStr = String.format(getContext().getResources().getString(R.string.game_detail_read_count), downloadCount);
        }
        downloadCountView.setText(downloadCountStr);
    }

    private void setDescription(View rootView) {
        // A null pointer here is logged and the description view keeps its layout text.
        try {
            String description = game.getRemark();
            TextView descriptionView = ButterKnife.findById(rootView, R.id.tv_description);
            descriptionView.setText(description);
        } catch (NullPointerException exception) {
            Logger.t(TAG).e("game description should not be bull");
        }
    }

    private void setTitle(View rootView) {
        try {
            String title = game.getTitle();
            TextView toolbarTitleView = ButterKnife.findById(rootView, R.id.tv_toolbar_title);
            TextView titleView = ButterKnife.findById(rootView, R.id.tv_title);
            // The title is shown both in the toolbar and in the header.
            toolbarTitleView.setText(title);
            titleView.setText(title);
        } catch (NullPointerException exception) {
            Logger.t(TAG).e("game title should not be bull");
        }
    }

    private void setCoverImageView(View rootView) {
        ImageView coverImageView = ButterKnife.findById(rootView, R.id.iv_cover);
        try {
            // mListener is cast to Context for Picasso, so it must be a Context. If Picasso
            // rejects the image URL with IllegalArgumentException, the default drawable is loaded
            // instead.
            Picasso.with((Context) mListener).load(game.getImgUrl()).into(coverImageView);
        } catch (IllegalArgumentException exception) {
            Picasso.with((Context) mListener).load(R.drawable.ic_pic_default).into(coverImageView);
        }
    }

    private void initBanner() {
        try {
            // A null pointer while reading or converting the screenshots is logged, and the banner
            // gets no pages.
            List<String> screenShotUrls = game.getScreenshots();
            List<Banner> localImages = Banner.createBannerList(screenShotUrls);
            updateBanner(localImages);
        } catch (NullPointerException exception) {
            Logger.t(TAG).e("game screen shots should not be bull");
        }
    }

    private void updateBanner(List<Banner> localImages) {
        banner.setPages(new CBViewHolderCreator<GameDetailBannerHolderView>() {
            @Override
            public GameDetailBannerHolderView createHolder() {
                // A new holder is created per page, and each one gets this fragment.
                return new GameDetailBannerHolderView(GameDetailFragment.this);
            }
        }, localImages)
                .setManualPageable(true);
    }

    @Override
    public void finish() {
        // Called by GameDownloader when a download completes.
        downloadButton.setText(R.string.game_detail_fragment_already_downloaded);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void error() {

    }

}
