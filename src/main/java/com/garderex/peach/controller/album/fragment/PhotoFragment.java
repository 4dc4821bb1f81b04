/*
 * Shows the photos of one album in a full-screen pager with swiping and zooming, a page counter, a
 * like count, and share, download and like buttons. The album arrives as a Parcelable argument
 * read in onCreate. The base list page's loader fetches the photos, and afterRefreshList passes
 * them to fetchServerDataIntoPhotoListView, which stores photoList and fills the pager; guests get
 * at most LOGIN_USER_CAN_WATCH_PAGE_COUNT pages. Each page change runs updateCurrentPage, which
 * moves mCurrentPhotoPosition, the index that getCurrentPhoto and the button actions read. The
 * same page change checks the login or VIP limit, preloads the neighbouring photos and evicts
 * photos two pages away. EventBus events either step back from a limit popup or start a refresh.
 */
package com.garderex.peach.controller.album.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.dallelix.common.BaseDataLoader;
import com.dallelix.common.utils.AppPathUtils;
import com.dallelix.common.utils.BitmapUtils;
import com.dallelix.common.utils.EnvUtils;
import com.dallelix.common.utils.ToastHelper;
import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseListPage;
import com.garderex.peach.common.event.PhotoFragmentEvent;
import com.garderex.peach.common.manager.ShareManager;
import com.garderex.peach.controller.album.view.PhotoBannerView;
import com.garderex.peach.controller.album.view.PhotoLoader;
import com.garderex.peach.controller.sign.fragment.LoginFragment;
import com.garderex.peach.controller.sign.fragment.PopupLoginFragment;
import com.garderex.peach.controller.sign.fragment.PopupVIPLoginFragment;
import com.garderex.peach.model.Album;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Photo;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 主要功能：
 * 1、展示一系列照片(需要翻页功能)：滑动监听、手势缩放监听
 * 2、展示当前照片的点赞数
 * 3、全屏展示模式(状态栏的隐藏)
 * 4、展示当前照片的点赞操作
 */
public class PhotoFragment extends BaseListPage implements PhotoBannerView.OnScrollToRight {

    private static final String TAG = PhotoFragment.class.getSimpleName();

    //未登录用户可以查看的照片阈值
    public static final int LOGIN_USER_CAN_WATCH_PAGE_COUNT = 6;//超过这个阈值需要去登录

    @Bind(R.id.banner) PhotoBannerView photoViewPager;// 照片浏览器控件
    @Bind(R.id.tv_toolbar_title) TextView toolbarTextView;// toolbar标题
    @Bind(R.id.tv_favor_count) TextView favorCountView;// 当前位置的点赞数
    @Bind(R.id.rl_toolbar_wrapper) RelativeLayout toolbarWrapper;// toolbar的容器控件，可以整体隐藏
    @Bind(R.id.ll_progressbar) LinearLayout progressbarLayout;// 控制加载状态

    /**
     * Static, so each onCreate replaces the album that getDataLoaderInstance and getPhotoCountSum
     * read for every instance.
     */
    private static Album album;// 进入PhotoFragment的参数

    /**
     * Zero-based index into photoList; updateCurrentPage is its only writer, and the counter, like
     * count, limit checks and back-step logic all read it.
     */
    private int mCurrentPhotoPosition;// 当前照片的位置
    /**
     * Holds the full loaded list even when a guest's pager shows only its first six photos, so the
     * preload and eviction code can index past the visible pages.
     */
    private List<Photo> photoList = new ArrayList<>();// 照片全集
    private Target downloadTarget;// Picasso 只弱引用 Target，下载期间由这里持有

    // 下载照片并保存到本地
    @OnClick(R.id.btn_go_download)
    void downloadPhoto() {
        Logger.t(TAG).i("click download");
        fetchBitmapAndSave();
    }

    /**
     * Checks progressbarLayout for null because the view binder's unbind clears the field, while
     * refreshes and events can still call here.
     */
    @Override
    protected void changeLoadingViewVisibility(boolean change) {
        if (progressbarLayout != null) {
            if (change) {
                progressbarLayout.setVisibility(View.VISIBLE);
            } else {
                progressbarLayout.setVisibility(View.GONE);
            }
        }
    }

    // 下载功能的后台操作
    private void fetchBitmapAndSave() {
        // Does nothing when the list is empty, because getCurrentPhoto then returns null.
        final Photo photo = getCurrentPhoto();
        if (photo != null) {
            String url = photo.getImgUrl();
            String photoObjectId = photo.getObjectId();
            String appDownloadDir = AppPathUtils.createDirWithAppPackageName(getContext());
            // For an object id of abc this gives dir/abc.jpg, so a second tap on the same photo
            // hits the exists branch instead of downloading again.
            final String imageAbsoluteName = appDownloadDir + "/" + photoObjectId + ".jpg";
            File imageFile = new File(imageAbsoluteName);
            if (imageFile.exists()) {
                //图片已经存在了
                ToastHelper.sendMsg(getContext(), "图片已经下载好了");
            } else {
                //加载带水印的照片并保存
                Picasso.with(getContext()).load(url + Constant.SUFFIX_WATER_MARK)
                        .into(downloadTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                                Logger.t(TAG).d("target load success");
                                // Saves the same watermarked image the pager shows, since the URL
                                // carries the SUFFIX_WATER_MARK suffix.
                                BitmapUtils.saveBitmap(bitmap, imageAbsoluteName, new File(imageAbsoluteName));
                                ToastHelper.sendMsg(getContext(), "图片已经存放到 ：" + imageAbsoluteName);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                Logger.t(TAG).d("target load fail");
                                ToastHelper.sendMsg(getContext(), "请重新刷新试试");
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                Logger.t(TAG).d("target prepared load");
                            }
                        });
            }
        }
    }

    // 分享当前照片
    @OnClick(R.id.btn_share)
    void sharePhoto() {
        Logger.t(TAG).i("photo favor share");
        // A null photo means the loader has not delivered any photos yet.
        if (getCurrentPhoto() == null) {
            ToastHelper.sendMsg(getContext(), "图片还没准备好呢，稍等一下哦");
        } else {
            // Shares the remote image URL, not a local file, with the photo's remark as the title.
            String sharePath = getCurrentPhoto().getImgUrl();
            String title = getCurrentPhoto().getRemark();

            PlatformActionListener platformActionListener = new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Logger.t(TAG).i("share success");
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Logger.t(TAG).i("share fail");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    Logger.t(TAG).i("cancel share");
                }
            };

            ShareManager.getInstance().share(platformActionListener, sharePath, title);
        }

    }

    // 给当前照片点赞
    @OnClick(R.id.btn_favor)
    void favorPhoto() {
        //未登录去登录
        if (!User.isLogin()) {
            // Guests only get the login page; nothing is liked until they tap again after logging
            // in.
            openPagerWithActivity(new LoginFragment(), true);
        } else {
            toggleFavor();
        }
    }

    // 照片点赞功能的后台操作
    private void toggleFavor() {
        if (getCurrentPhoto() == null) {
            ToastHelper.sendMsg(getContext(), "图片还没准备好呢，稍等一下哦");
        } else {
            // toggleLike adds or removes the current user's like. The callback reads the returned
            // photo, so the count and the choice of toast reflect the state after the toggle.
            getCurrentPhoto().toggleLike(User.current(), new Callback<Photo>() {
                @Override
                public void success(Photo photo) {
                    Logger.t(TAG).i("photo favor success");
                    // The count is taken from the size of the returned likes list, the same source
                    // getFavorCount uses, so the label stays consistent with later page changes.
                    int favorCount = photo.getLikes().size();
                    if (photo.isLiked(User.current())) {
                        ToastHelper.sendMsg(getContext(), getString(R.string.live_fragment_favor_plus));
                    } else {
                        ToastHelper.sendMsg(getContext(), getString(R.string.photo_fragment_cancel_favor));
                    }
                    updateFavorCountView(favorCount);
                }

                @Override
                public void failure(int code, String error) {
                    Logger.t(TAG).i("photo favor fail");
                }
            });
        }
    }

    // 点击照片切换toolbar的显示
    class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

        @Override
        public void onViewTap(View view, float x, float y) {
            changeToolbarWrapperVisibility();
        }
    }

    private CBViewHolderCreator<PhotoHolderView> holderCreator = new CBViewHolderCreator<PhotoHolderView>() {
        @Override
        public PhotoHolderView createHolder() {
            // The banner calls this once per page view it builds, so each page has its own
            // ImageView, attacher and retry counter.
            return new PhotoHolderView();
        }
    };

    // 照片加载器holder
    public class PhotoHolderView implements CBPageAdapter.Holder<Photo> {

        private ImageView imageView;//大图显示区域
        private PhotoViewAttacher attacher;//缩放附着器
        private int width = 0;
        private int height = 0;
        /**
         * The check errorLoadCount < 3 allows three retries, so four attempts per image in all;
         * success resets the counter so later loads get fresh retries.
         */
        private int errorLoadCount = 0;//加载失败的次数，防止无限加载图片

        @Override
        public View createView(Context context) {
            // 加载holder
            View view = LayoutInflater.from(context).inflate(R.layout.component_photo_fragment_photo_holder,
                    null, false);
            // 照片显示
            imageView = (ImageView) view.findViewById(R.id.iv_photo);
            // 给显示imageView添加手势缩放能力
            attacher = new PhotoViewAttacher(imageView);
            // A tap on the photo toggles the toolbar wrapper through
            // changeToolbarWrapperVisibility.
            PhotoTapListener listener = new PhotoTapListener();
            attacher.setOnViewTapListener(listener);

            // Screen size is read once per holder when its view is created.
            width = EnvUtils.getScreenWidth(getContext());
            height = EnvUtils.getScreenHeight(getContext());

            return view;
        }

        @Override
        public void UpdateUI(Context context, final int position, Photo photo) {
            // The page position is not needed, since the photo itself carries the URL.
            setPhoto(photo);
        }

        private void setPhoto(Photo photo) {
            String url = photo.getImgUrl();
            // Photos with an empty URL are skipped and their page is left without a new image.
            if (!TextUtils.isEmpty(url)) {
                loadImage(url);
            }
        }

        private void loadImage(final String url) {
            Picasso.with(imageView.getContext()).load(url + Constant.SUFFIX_WATER_MARK)
                    .into(imageView, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            //加载成功
                            errorLoadCount = 0;
                            // Makes PhotoViewAttacher recompute its zoom bounds for the newly set
                            // drawable.
                            attacher.update();
                        }

                        @Override
                        public void onError() {
                            //加载失败
                            Logger.t(TAG).e("picasso load error");
                            // Each retry reuses the same URL, so a photo that keeps failing stops
                            // after the fourth attempt without notifying the user.
                            if (errorLoadCount < 3) {
                                ++errorLoadCount;
                                loadImage(url);
                            }
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    protected void onClickExtraBtn() {

    }

    @Override
    protected String getToolbarTitle() {
        // Fixed placeholder; the real counter text is written to toolbarTextView by
        // initPageCountView and updateCurrentPage.
        return "0/0";
    }

    @Override
    protected BaseDataLoader getDataLoaderInstance() {
        // mListener is cast to Context. The loader uses the same broadcast filter that
        // configureList registers, which ties its results to this page.
        return new PhotoLoader((Context) mListener, Constant.BROADCAST_FILTER_PHOTO, album);
    }

    @Override
    protected void afterLoadAPage(Object data) {
        // 空实现
    }

    /**
     * Runs after each load, whether it succeeded or failed. A null result skips filling the pager,
     * but the loading view is still hidden.
     */
    @Override
    protected void afterRefreshList(Object data, boolean isFail) {

        // 将已经存在的数据填充到控件上面
        if (data != null)
            fetchServerDataIntoPhotoListView((List<Photo>) data, isFail);

        // Turns VIP checks back on; the refresh branch of onEventMainThread turns them off while
        // the reload runs.
        photoViewPager.enableCheckVIP(true);
        changeLoadingViewVisibility(false);

    }

    /**
     * With an empty result and no failure, guests get the login popup and logged-in users get the
     * VIP popup, both showing 0/0 with 0 pages remaining. A failed empty load shows nothing.
     */
    private void fetchServerDataIntoPhotoListView(List<Photo> data, boolean isFail) {
        if (data.size() == 0) {
            //没有数据时弹出登录或VIP弹窗
            if (!isFail) {
                if (!User.isLogin()) {
                    openPagerWithActivity(PopupLoginFragment.instance("0/0", 0), false);
                } else {
                    openPagerWithActivity(PopupVIPLoginFragment.instance("0/0", 0), false);
                }
            }
        } else {
            // The full list is kept even for guests; for example, 10 photos give photoList 10
            // entries but a pager of 6, while 4 photos give a pager of all 4.
            photoList = data;
            // Runs before the pager is filled so that the counter and like count match the
            // position kept across refreshes.
            updateCurrentPage(mCurrentPhotoPosition);
            //正常加载，获取照片数据成功
            if (!User.isLogin()) {
                //未登录用户只能查看部分照片，其他的页数是登录显示的
                updatePhotoListView(data.size() >= LOGIN_USER_CAN_WATCH_PAGE_COUNT ? data.subList(0, LOGIN_USER_CAN_WATCH_PAGE_COUNT) : data);
            } else {
                //登录用户用户可以查看所有图片
                updatePhotoListView(data);
            }
        }
    }

    /**
     * Reads getLikeCount rather than the likes list. data.get(0) throws if the list is empty.
     */
    private void updateFirstFavorCountView(List<Photo> data) {
        Photo photo = data.get(0);
        updateFavorCountView(photo.getLikeCount());
    }

    @Override
    protected BaseListArgument configureList() {
        // Pairs the photo loader id with the same broadcast filter used in getDataLoaderInstance.
        return BaseListArgument.configure(Constant.LOADER_ID_PHOTO, Constant.BROADCAST_FILTER_PHOTO);
    }

    // 创建携带相册参数的实例
    public static PhotoFragment instance(Album album) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        // onCreate rejects an instance whose arguments lack this album.
        bundle.putParcelable(Constant.INTENT_ARG_ALBUM, album);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fails fast before super.onCreate, so the fragment never runs with a null album.
        if (getArguments() == null || getArguments().getParcelable(Constant.INTENT_ARG_ALBUM) == null) {
            throw new IllegalArgumentException("album should not be empty");
        }

        album = getArguments().getParcelable(Constant.INTENT_ARG_ALBUM);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initToolbarAfterBasePage(view);

        initFavorView();

        initPageCountView();

        // Registration here is balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        // The loading view stays up until afterRefreshList hides it.
        changeLoadingViewVisibility(true);

        prepareComments();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window's fullscreen flags apply only while this page is resumed; onPause sets them
        // back.
        getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getContext().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the status bar for whichever page resumes next in the same activity.
        getContext().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    // 覆盖默认的toolbar显示内容以及点击刷新功能
    private void initToolbarAfterBasePage(View view) {
        // Makes the base page's toolbar transparent and turns its extra text button into a refresh
        // button.
        Toolbar toolbar = ButterKnife.findById(view, R.id.toolbar);
        toolbar.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        TextView refreshButton = (TextView) toolbar.findViewById(R.id.tv_extra);
        refreshButton.setVisibility(View.VISIBLE);
        refreshButton.setText(R.string.photo_fragment_refresh_btn);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadingViewVisibility(true);
                // While checks are off, a refresh is already running from an event, so the tap
                // does not start another one.
                if (photoViewPager.canCheckVIP()) {
                    //只有可以VIP验证的时候才能点击刷新
                    requestRefreshList();
                }
            }
        });
    }

    private void prepareComments() {

    }

    @SuppressLint("SetTextI18n")
    private void initPageCountView() {
        int pageCountSum = getPhotoCountSum();
        // Starts at page 1 of the album's total photo count; for example, 20 photos show 1/20,
        // even before any photo has loaded.
        toolbarTextView.setText("1/" + pageCountSum);
    }

    private int getPhotoCountSum() {
        return album.getPhotoCount();
    }

    private void initFavorView() {
        updateFavorCountView(0);
    }

    @SuppressLint("SetTextI18n")
    private void updateFavorCountView(int favorCount) {
        // Appending an empty string turns the int into the label text; for example, 12 becomes 12.
        favorCountView.setText(favorCount + "");
    }

    private void updateCurrentPage(int currentPosition) {
        int pageCountSum = getPhotoCountSum();
        int currentSum = currentPosition + 1;
        String pageCount = currentSum + "/" + pageCountSum;
        // The position must be stored before getFavorCount runs, because getFavorCount reads the
        // current photo through mCurrentPhotoPosition. For example, position 0 of a 20-photo album
        // shows 1/20 and that photo's like count.
        mCurrentPhotoPosition = currentPosition;

        int favorCount = getFavorCount();

        updatePhotoCountView(pageCount);
        updateFavorCountView(favorCount);
    }

    // 更新照片浏览器的数据与监听
    private void updatePhotoListView(List<Photo> localImages) {
        // Each refresh replaces the pages and the page listener. setManualPageable(true) lets the
        // user swipe between pages.
        photoViewPager.setPages(holderCreator, localImages)
                .setManualPageable(true);
        photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 滑动界面监听器，展示当前页面的内容
                updateCurrentPage(position);

                //根据登录状态检查是否需要弹窗
                if (!User.isLogin()) {
                    // The limit checks use the index just stored by updateCurrentPage, which
                    // equals position.
                    checkUserLoginStatus(mCurrentPhotoPosition);
                } else {
                    checkUserVIPStatus(mCurrentPhotoPosition);
                }

                //预加载前一张和下一张，提高用户体验
                preLoadPhoto(position - 1);
                // preLoadPhoto ignores indexes outside photoList, so this is harmless on the first
                // and last pages.
                preLoadPhoto(position + 1);

                //第一步释放前第2页的缓存，如果存在
                if (position - 2 >= 0) {
                    // Evicts the watermarked image two pages back from Picasso's memory cache, so
                    // only about five photos around the current one stay cached.
                    Photo photo = photoList.get(position - 2);
                    Picasso.with(getContext()).invalidate(photo.getImgUrl() + Constant.SUFFIX_WATER_MARK);
                }

                //第二步释放后第2页的缓存，如果存在
                if (position + 2 < photoList.size()) {
                    Photo photo = photoList.get(position + 2);
                    Picasso.with(getContext()).invalidate(photo.getImgUrl() + Constant.SUFFIX_WATER_MARK);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Scroll-to-right callbacks only log in onScrollToRight.
        photoViewPager.setScrollToRightListener(this);

        // Returns to the position held before the refresh rather than the first page.
        photoViewPager.setcurrentitem(mCurrentPhotoPosition);

        //设置翻页速度
        photoViewPager.setScrollDuration(400);
    }

    // 预加载指定位置的照片
    private void preLoadPhoto(int nextPosition) {
        // Negative and past-the-end indexes come from the position - 1 and position + 1 calls at
        // either end.
        if (nextPosition >= photoList.size() || nextPosition < 0) {
            return;
        }
        Photo nextPhoto = photoList.get(nextPosition);
        // fetch only warms the cache with the same watermarked URL the pager loads, so the later
        // display can use the cached image.
        if (nextPhoto != null) {
            String url = nextPhoto.getImgUrl();
            //照片预加载
            Picasso.with(getContext()).load(url + Constant.SUFFIX_WATER_MARK).fetch(new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    Logger.t(TAG).i("preload photo success");
                }

                @Override
                public void onError() {
                    Logger.t(TAG).i("preload photo error");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events before releasing photos, balancing the registration in onCreateView.
        EventBus.getDefault().unregister(this);
        //资源回收
        for (Photo photo : photoList) {
            // Evicts every loaded photo's watermarked image, including pages a guest never saw.
            Picasso.with(getContext()).invalidate(photo.getImgUrl() + Constant.SUFFIX_WATER_MARK);
        }
    }

    // 使用EventBus监听PhotoFragmentEvent(0：回退到上一张，其他：刷新列表)
    public void onEventMainThread(PhotoFragmentEvent event) {
        // FROM_BACK_PRESS moves back one page only when the current page is at the login or VIP
        // limit; position 0 stays at 0 and no other action follows.
        if (event.eventType == PhotoFragmentEvent.FROM_BACK_PRESS) {
            //获取上一张的位置
            int prePosition;
            if (mCurrentPhotoPosition == 0) {
                prePosition = 0;
            } else {
                prePosition = mCurrentPhotoPosition - 1;
            }
            //当前页码
            int currentSum = mCurrentPhotoPosition + 1;
            if (!User.isLogin()) {
                if (isPageCountReachLoginThreshold(currentSum)) {
                    photoViewPager.setcurrentitem(prePosition);
                }
            } else {
                int count = getPhotoCountSum();
                if (isPageCountReachVIPThreshold(count, currentSum)) {
                    photoViewPager.setcurrentitem(prePosition);
                }
            }
        } else {
            //此时需要刷新列表
            photoViewPager.enableCheckVIP(false);
            // Refresh branch: VIP checks stay off until afterRefreshList turns them back on, which
            // also blocks the toolbar refresh button in the meantime.
            changeLoadingViewVisibility(true);
            requestRefreshList();
        }
    }

    @Override
    public void onScrollToRight() {
        // Only logs; the pager calls this through setScrollToRightListener.
        Logger.t(TAG).d("scroll to right");
    }

    private void checkUserVIPStatus(int position) {
        int count = getPhotoCountSum();
        int currentSum = position + 1;
        String pageCount = currentSum + "/" + count;
        // Passes both the page label and the number of pages left beyond the current one to the
        // VIP popup.
        if (isPageCountReachVIPThreshold(count, currentSum)) {
            //弹出需要VIP的弹窗
            openPagerWithActivity(PopupVIPLoginFragment.instance(pageCount, getRemainPageCount()), false);
        }
    }

    private void checkUserLoginStatus(int position) {
        int count = getPhotoCountSum();
        int currentSum = position + 1;
        String pageCount = currentSum + "/" + count;
        if (isPageCountReachLoginThreshold(currentSum)) {
            //弹出需要登录的弹窗
            openPagerWithActivity(PopupLoginFragment.instance(pageCount, getRemainPageCount()), false);
        }
    }


    private boolean isPageCountReachVIPThreshold(int photoCountSum, int position) {
        // Fires on the last loaded page only when the album has more photos. For example, an album
        // of 20 with 10 loaded fires at page 10, while an album of 10 with 10 loaded never fires.
        return (position == getPhotoListSize()) && (getPhotoListSize() < photoCountSum);
    }

    private boolean isPageCountReachLoginThreshold(int position) {
        // Fires from the sixth page on; for example, index 5 gives page 6, which opens the login
        // popup.
        return position >= LOGIN_USER_CAN_WATCH_PAGE_COUNT;
    }

    private int getPhotoListSize() {
        return photoList.size();
    }

    private int getRemainPageCount() {
        int currentCount = mCurrentPhotoPosition + 1;
        int count = getPhotoCountSum();
        // Counts from the stored index; for example, an album of 20 at index 9 leaves 10 pages.
        return count - currentCount;
    }

    private int getFavorCount() {
        if (getCurrentPhoto() == null) {
            return 0;
        }
        List loveUserList = getCurrentPhoto().getLikes();
        if (loveUserList == null) {
            return 0;
        }
        return loveUserList.size();
    }

    private Photo getCurrentPhoto() {
        // Assumes mCurrentPhotoPosition is within photoList whenever the list is non-empty.
        return photoList.size() == 0 ? null : photoList.get(mCurrentPhotoPosition);
    }

    private void updatePhotoCountView(String photoCount) {
        toolbarTextView.setText(photoCount);
    }

    private void changeToolbarWrapperVisibility() {
        Logger.t(TAG).i("click photo and change toolbar visibility");
        // Called from PhotoTapListener, so every tap on a photo alternates between showing and
        // hiding the whole toolbar wrapper.
        if (isToolbarWrapperVisible()) {
            //隐藏toolbar
            toolbarWrapper.setVisibility(View.GONE);
        } else {
            //展示toolbar
            toolbarWrapper.setVisibility(View.VISIBLE);
        }
    }

    private boolean isToolbarWrapperVisible() {
        return toolbarWrapper.getVisibility() == View.VISIBLE;
    }

}
