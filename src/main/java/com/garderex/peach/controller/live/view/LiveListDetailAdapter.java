/*
 * Binds Feed posts to rows showing a numbered title with age in hours, like and comment counts,
 * optional text, a cover image and an audio clip. onBindViewHolder fills the counters and title
 * and tags the like and comment buttons with the bound Feed. It then calls the optional-content
 * setters, which download each row's audio into an app folder and hand it to the row's PlayButton.
 * The Feed tag on favorBtn is shared state: click handlers read it to know which post was tapped,
 * and the download callbacks compare against it to spot a recycled holder. Comment and login
 * actions go to the fragment's listener.
 */
package com.garderex.peach.controller.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelix.common.utils.AppPathUtils;
import com.dallelix.common.utils.ToastHelper;
import com.dallelix.common.view.BaseRecyclerViewHolder;
import com.garderex.peach.R;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.controller.live.fragment.LiveListDetailFragment;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.Feed;
import com.garderex.peach.model.User;
import com.orhanobut.logger.Logger;
import com.squareup.okhttp.Request;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Date;
import java.util.List;

public class LiveListDetailAdapter extends BaseRecyclerViewAdapter<Feed, BaseRecyclerViewHolder> {

    private static final String TAG = LiveListDetailAdapter.class.getSimpleName();
    /**
     * Each adapter's own context and listener, which its holders' click handlers use.
     */
    protected Context context;
    public LiveListDetailFragment.OnFragmentInteractAdapter listener;
    /**
     * The items list goes to the base adapter; the context is used for Picasso, the download
     * folder, toasts and string lookups.
     */
    public LiveListDetailAdapter(List<Feed> items, Context context,
                                 LiveListDetailFragment.OnFragmentInteractAdapter listener){
        super(items);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is ignored.
        return new LiveListDetailBaseHolder(getRootView(parent, R.layout.item_live_list_detail));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder baseHolder, int position) {
        super.onBindViewHolder(baseHolder, position);
        // The cast holds because onCreateViewHolder only builds LiveListDetailBaseHolder.
        LiveListDetailBaseHolder holder = (LiveListDetailBaseHolder) baseHolder;
        Feed feed = getItem(position);
        // A null item leaves the holder exactly as it was last bound, tags included.
        if (feed != null) {
            setTitleView(holder, feed);
            setCommentCountView(holder, feed);
            setFavorCountView(holder, feed);
            // The tags are set before onBindExtra because the audio callbacks started there check
            // favorBtn's tag against the feed they were started for.
            holder.favorBtn.setTag(feed);
            holder.commentBtn.setTag(feed);
            onBindExtra(holder, position);
        }
    }

    /**
     * Each view is shown for a feed that has it and hidden for one that has not, so a recycled
     * holder keeps nothing from an earlier feed.
     */
    private void onBindExtra(LiveListDetailBaseHolder holder, int position) {
        Feed feed = getItem(position);
        setLiveTextContent(holder, feed);
        setLiveImageContent(holder, feed);
        setAudioBtn(holder, feed);
    }


    /**
     * A download starts on every bind. The callback writes to the captured holder only while it
     * still shows this feed; a recycled holder gets its own download.
     */
    private void setAudioBtn(final LiveListDetailBaseHolder holder, final Feed feed) {
        String audioUrl = feed.getAudioUrl();
        if (!TextUtils.isEmpty(audioUrl)) {
            holder.audioLayout.setVisibility(View.VISIBLE);
            // The file name is audio_ plus the object id, so each feed has its own file in the app
            // folder and a repeat bind downloads to the same name.
            String objectId = feed.getObjectId();
            OkHttpUtils
                    .get()
                    .url(audioUrl)
                    .build()
                    .execute(new FileCallBack(AppPathUtils.createDirWithAppPackageName(context), "audio_"+objectId) {

                        @Override
                        public void inProgress(float progress) {
                        }

                        @Override
                        public void onError(Request request, Exception e) {
                            Logger.t(TAG).d("download audio fail");
                            // Identity comparison: a holder rebound to another feed carries a
                            // different tag, so this stale result is dropped and touches no views.
                            if (holder.favorBtn.getTag() != feed) {
                                return;
                            }
                            holder.audioProgressView.setVisibility(View.GONE);
                            holder.warningView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResponse(File response) {
                            Logger.t(TAG).d("download audio success");
                            if (holder.favorBtn.getTag() != feed) {
                                return;
                            }
                            holder.audioProgressView.setVisibility(View.GONE);


                            // A null file is shown the same way as a failed download.
                            if (response == null) {
                                holder.warningView.setVisibility(View.VISIBLE);
                            } else {
                                String filePath = response.getAbsolutePath();
                                // The play button keeps its earlier path, or none, unless a
                                // non-empty path arrives here.
                                if(!TextUtils.isEmpty(filePath)) {
                                    holder.voicePlayBtn.setPath(filePath);
                                }
                            }
                        }

                    });
        } else {
            holder.audioLayout.setVisibility(View.GONE);
        }


    }

    private void setLiveImageContent(LiveListDetailBaseHolder holder, Feed feed) {
        // Only the first URL in the list is used as the cover.
        if (feed.getImgUrls() != null && feed.getImgUrls().size() != 0) {
            holder.liveCoverImageView.setVisibility(View.VISIBLE);
            try {
                // A non-String entry throws here, and the catch loads the loading-photo drawable
                // instead.
                String coverUrl = (String) feed.getImgUrls().get(0);
                Picasso.with(context).load(coverUrl).into(holder.liveCoverImageView);
            } catch (Exception e) {
                Picasso.with(context).load(R.drawable.ic_loading_photo).into(holder.liveCoverImageView);
            }
        } else {
            holder.liveCoverImageView.setVisibility(View.GONE);
        }
    }

    private void setLiveTextContent(LiveListDetailBaseHolder holder, Feed feed) {
        String content = feed.getTextContent();
        if(!TextUtils.isEmpty(content)) {
            holder.liveContentTextView.setVisibility(View.VISIBLE);
            holder.liveContentTextView.setText(content);
        } else {
            holder.liveContentTextView.setVisibility(View.GONE);
        }
    }

    /*
    * 设置点赞数
    * */
    private void setFavorCountView(LiveListDetailBaseHolder holder, Feed feed) {
        int favorCount = feed.getLikeCount();
        holder.favorTextView.setText(favorCount + "");
    }

    /*
    * 设置评论数
    * */
    private void setCommentCountView(LiveListDetailBaseHolder holder, Feed feed) {
        int commentCount =  feed.getCommentCount();
        holder.commentTextView.setText(commentCount + "");
    }

    /*
    * 设置标题栏
    * */
    private void setTitleView(LiveListDetailBaseHolder holder, Feed feed) {
        try {
            // The title shows index plus one, so an index of 0 reads as number 1, followed by the
            // hours from getLiveUpdatedTime.
            int index = feed.getInt("index");
            int hour = getLiveUpdatedTime(feed);
            holder.titleTextView.setText(String.format("第%1$d发：%2$d小时前", index+1, hour));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole hours since the last update, truncated: 2.5 hours is 9,000,000 ms, which divided by
     * 3,600,000 gives 2. A null date throws NullPointerException here, which setTitleView catches.
     */
    private int getLiveUpdatedTime(Feed feed) throws NullPointerException {
        Date updatedTime = feed.getUpdatedAt();
        long updatedTimeInMilli = updatedTime.getTime();
        return (int) ((System.currentTimeMillis() - updatedTimeInMilli) / (1000 * 60 * 60));
    }

    /**
     * Inner, not static, so its click handlers can reach the adapter's listener and context.
     */
    public class LiveListDetailBaseHolder extends BaseRecyclerViewHolder {

        private static final String TAG = LiveListDetailBaseHolder.class.getSimpleName();
        public final TextView titleTextView;
        public final TextView liveContentTextView;
        public final ImageView liveCoverImageView;
        public final LinearLayout audioLayout;
        public final LinearLayout voiceBtnWrapperView;
        public final PlayButton voicePlayBtn;
        public final ImageView voiceRedCircleView;
        public final TextView voiceTimeTextView;
        public final ProgressBar audioProgressView;
        public final ImageView warningView;

        public final RelativeLayout commentBtn;
        public final TextView commentTextView;

        public final RelativeLayout favorBtn;
        public final TextView favorTextView;

        public LiveListDetailBaseHolder(View itemView) {
            super(itemView);
            titleTextView = get(R.id.tv_header);
            commentTextView = get(R.id.tv_live_comment_text);
            favorTextView = get(R.id.tv_live_favor_text);

            commentBtn = get(R.id.rl_comment);
            favorBtn = get(R.id.rl_favor);
            commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes to this adapter's fragment.
                    listener.onClickComment((Feed) v.getTag());
                }
            });
            favorBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is whatever feed was last bound to this row, so a click always acts
                    // on the post currently shown.
                    Feed feed = (Feed) v.getTag();
                    // A guest is sent to the login page instead of liking.
                    if (!User.isLogin()) {
                        listener.onClickLogin();
                    } else if(feed != null) {
                        // The callback's feed parameter shadows the tagged one; its new like count
                        // goes into this holder's counter, and its liked state picks which toast
                        // is shown.
                        feed.toggleLike(User.current(), new Callback<Feed>() {
                            @Override
                            public void success(Feed feed) {
                                Logger.t(TAG).i("toggole like success");
                                favorTextView.setText(feed.getLikeCount() + "");
                                if(feed.isLiked(User.current()))
                                    ToastHelper.sendMsg(context, getString(R.string.live_fragment_favor_plus));
                                else
                                    ToastHelper.sendMsg(context, getString(R.string.photo_fragment_cancel_favor));
                            }

                            @Override
                            public void failure(int code, String message) {
                                Logger.t(TAG).i("toggle like fail");
                            }
                        });
                    }
                }
            });

            liveContentTextView = get(R.id.tv_live_text_content);
            liveCoverImageView = (ImageView) itemView.findViewById(R.id.iv_live_cover);
            audioLayout = get(R.id.ll_live_audio);
            voiceBtnWrapperView = get(R.id.ll_voice_btn);
            voicePlayBtn = get(R.id.play_button);
            voiceRedCircleView = get(R.id.iv_live_vioce_state);
            voiceTimeTextView = get(R.id.tv_live_voice_time);
            audioProgressView = get(R.id.pb_audio);
            warningView = get(R.id.iv_warning);
            // Tapping anywhere in the wrapper hides the red dot and forwards the tap to the play
            // button, whose onClick does not use the view argument.
            voiceBtnWrapperView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    voiceRedCircleView.setVisibility(View.GONE);
                    voicePlayBtn.onClick(v);
                }
            });

        }

        /**
         * Reads from this adapter's context.
         */
        public String getString(int stringResId) {
            return context.getResources().getString(stringResId);
        }
    }
}
