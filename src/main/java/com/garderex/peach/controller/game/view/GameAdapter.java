/*
 * Binds Game items into list rows showing cover, title, size, description, download count and a
 * download button. mContext is taken from the parent in onCreateViewHolder and is then used for
 * image loading and file checks. It is also cast to Activity for downloads, so the list must sit
 * in an Activity. Tapping a row posts a GameFragmentEvent on the default EventBus, and that
 * requires the context to be MainActivity. The download button keeps its Game as the view tag, so
 * the one listener attached when a holder is created acts on whichever game the row is currently
 * bound to.
 */
package com.garderex.peach.controller.game.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderex.peach.R;
import com.garderex.peach.common.Constant;
import com.garderex.peach.common.base.BaseRecyclerViewAdapter;
import com.garderex.peach.common.event.GameFragmentEvent;
import com.garderex.peach.controller.MainActivity;
import com.garderex.peach.controller.game.manager.GameDownloader;
import com.garderex.peach.model.Game;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GameAdapter extends BaseRecyclerViewAdapter<Game, GameAdapter.GameListHolder> {
    private static final String TAG = GameListHolder.class.getSimpleName();

    private Context mContext;
    public GameAdapter(List<Game> items) {
        super(items);
    }

    @Override
    public GameListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game, parent, false);
        // Captured here because binding and the holders' click handlers need a Context that the
        // constructor does not receive.
        mContext = parent.getContext();
        return new GameListHolder(view);
    }

    @Override
    public void onBindViewHolder(GameListHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final Game game = getItem(position);
        if(game != null) {
            setCoverImage(holder, game);
            setTitle(holder, game);
            setFileSize(holder, game);
            setDescription(holder, game);
            setDownloadCount(holder, game);
            setDownloadBtn(holder,game);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.t(TAG).i("click game : " + position);
                    if( mContext instanceof MainActivity){
                        GameFragmentEvent event = new GameFragmentEvent();
                        event.setGame(game);
                        EventBus.getDefault().post(event);
                    }else{
                        // A row tapped under any context other than MainActivity throws instead of
                        // posting the event.
                        throw new IllegalArgumentException("GameListAdapter context must be MainActivity");
                    }
                }
            });
        }
    }

    private void setDownloadBtn(GameListHolder holder, Game game) {
        // The tag is refreshed on every bind, so a recycled holder downloads the game it now
        // shows.
        holder.downloadBtn.setTag(game);
        // The label comes from the file on disk, so it is rechecked on each bind rather than
        // stored on the Game.
        if (GameDownloader.isGameFileExists(mContext, game)){
            holder.downloadBtn.setText(R.string.game_detail_fragment_already_downloaded);
        }
        else{
            holder.downloadBtn.setText(R.string.game_detail_download);
        }
    }

    private void setDescription(GameListHolder holder, Game game) {
        String remark = game.getRemark();
        holder.descriptionTextView.setText(remark);
    }

    private void setFileSize(GameListHolder holder, Game game) {
        double fileSize = game.getFileSize();
        // One decimal place with a leading space, e.g. 12.34 shows " 12.3 m".
        holder.fileSizeTextView.setText(String.format(" %1$.1f m", fileSize));
    }

    private void setDownloadCount(GameListHolder holder, Game game) {
        int downloadCount = game.getDownloadCount();
        String downloadCountStr;
        // Counts above the cap show the cap with a fixed suffix; others go through the resource
        // format string with the count.
        if( downloadCount > Constant.MAX_DISPLAY_READ_COUNT){
            downloadCountStr = Constant.MAX_DISPLAY_READ_COUNT + "+次";
        }else{
            downloadCountStr = String.format(mContext.getResources().getString(R.string.game_detail_read_count), downloadCount);
        }
        holder.downloadCountTextView.setText(downloadCountStr);
    }

    private void setTitle(GameListHolder holder, Game game) {
        String title = game.getTitle();
        if(!TextUtils.isEmpty(title)){
            holder.titleTextView.setText(title);
        }
    }

    private void setCoverImage(GameListHolder holder, Game game) {
        String coverUrl = game.getImgUrl();
        try{
            // If Picasso rejects the cover URL with IllegalArgumentException, the catch loads only
            // the loading drawable instead.
            Picasso.with(mContext).load(coverUrl)
                    .placeholder(R.drawable.ic_loading_photo)
                    .into(holder.coverImageView);
        }catch (IllegalArgumentException e){
            Picasso.with(mContext).load(R.drawable.ic_loading_photo)
                    .into(holder.coverImageView);
        }
    }

    public class GameListHolder extends RecyclerView.ViewHolder{
        public ImageView coverImageView;
        public TextView titleTextView;
        public TextView descriptionTextView;
        public TextView fileSizeTextView;
        public TextView downloadCountTextView;
        public TextView downloadBtn;

        public GameListHolder(View itemView) {
            super(itemView);
            coverImageView = (ImageView)itemView.findViewById(R.id.iv_cover);
            titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
            descriptionTextView = (TextView) itemView.findViewById(R.id.tv_description);
            fileSizeTextView = (TextView) itemView.findViewById(R.id.tv_file_size);
            downloadCountTextView = (TextView) itemView.findViewById(R.id.tv_download_count);
            downloadBtn = (TextView) itemView.findViewById(R.id.btn_download);
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Game comes from the clicked view's tag, set in setDownloadBtn.
                    GameDownloader gameDownloader = new GameDownloader((Activity) mContext, (Game) v.getTag());
                    gameDownloader.setListener(new GameDownloader.OnGameDownload() {
                        @Override
                        public void finish() {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadBtn.setText(R.string.game_detail_fragment_already_downloaded);
                                    notifyDataSetChanged();
                                }
                            });
                        }

                        // Nothing to undo here; the downloader already shows its own toasts on
                        // failure.
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void error() {

                        }
                    });
                    gameDownloader.start();
                }
            });
        }
    }
}
