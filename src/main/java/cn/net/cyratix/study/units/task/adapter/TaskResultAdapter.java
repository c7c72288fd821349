/*
 * Feeds a list of task result posts, each row showing the author, text, an image grid, a video
 * cover, an audio clip and a like control. The constructor registers a StarrySky player listener
 * under the key "adapter" and a periodic task. While audio plays, that task copies the player's
 * position, duration and buffer into the item whose id matches the playing song and refreshes that
 * row. addAll registers each item that has a voice URL as a SongInfo keyed by the item id. setData
 * and the play button query and drive the player with that id. removeTimerTask undoes both
 * registrations; like and video taps go to the optional OnItemHandleListener.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.task.model.TaskResultBean;
import cn.net.cyratix.study.units.task.util.MediaUtils;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;
import cn.net.cyratix.study.widget.GridViewForScrollView;
import cn.net.cyratix.study.widget.PhotoBrowse;
import cn.net.cyratix.study.widget.ShadowLayout;
import cn.net.cyratix.study.widget.player.AudioPlayerHelper;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.utils.TimerTaskManager;

import java.util.Collection;

public class TaskResultAdapter extends RecyclerArrayAdapter<TaskResultBean> {

    private Activity activity;

    /**
     * Both callbacks receive the holder's getDataPosition() value, read at click time.
     */
    public interface OnItemHandleListener {
        void onLike(int dataPosition);

        void onClickVideo(int dataPosition);
    }

    /**
     * When this is null, like and video taps are ignored.
     */
    public OnItemHandleListener onItemHandleListener;
    /**
     * Shared between the player listener, which starts and stops it, and removeTimerTask(), which
     * detaches its task.
     */
    private TimerTaskManager timerTask;

    public TaskResultAdapter(Activity activity) {
        super(activity);
        this.activity = activity;

        // 定时器
        timerTask = new TimerTaskManager();
        // The key "adapter" must match the one passed to removePlayerEventListener in
        // removeTimerTask(); otherwise this listener stays registered.
        StarrySky.with().addPlayerEventListener(stage -> {
            switch (stage.getStage()) {
                case "PLAYING":
                    timerTask.startToUpdateProgress(1000L);
                    // A full refresh is needed because setData picks every row's play or stop icon
                    // from the player's current state, and several rows can change at once.
                    notifyDataSetChanged();
                    break;
                case "PAUSE":
                    timerTask.stopToUpdateProgress();
                    notifyDataSetChanged();
                    break;
                case "IDEA":
                    timerTask.stopToUpdateProgress();
                    StarrySky.with().pauseMusic();
                    notifyDataSetChanged();
                    break;
                // On ERROR the rows are not refreshed, so icons keep their last drawn state until
                // the next refresh.
                case "ERROR":
                    timerTask.stopToUpdateProgress();
                    break;
            }
        }, "adapter");
        // Runs on each tick while playing; the player's long values are cast to int before being
        // stored on the item.
        timerTask.setUpdateProgressTask(() -> {
            // 设置播放进度信息给UI
            int position = (int) StarrySky.with().getPlayingPosition();
            int duration = (int) StarrySky.with().getDuration();
            int bufferedPosition = (int) StarrySky.with().getBufferedPosition();
            SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
            // Only the first item whose id equals the playing song's id is updated; with no
            // current song, nothing changes. For example, if item 3 matches at position 15000,
            // item 3 gets position 15000 and row 3 is re-bound, so its seek bar moves.
            if (songInfo != null) {
                for (int i = 0; i < getCount(); i++) {
                    if (TextUtils.equals(getItem(i).id, songInfo.getSongId())) {
                        getItem(i).position = position;
                        getItem(i).duration = duration;
                        getItem(i).buffered = bufferedPosition;
                        notifyItemChanged(i);
                        Log.e("loper77", "i->" + i + ";getItem(i).id->" + getItem(i).id + ";songInfo.getSongId()->+" + songInfo.getSongId() + ";position->" + position);
                        break;
                    }
                }
            }

        });
    }

    /**
     * Items with an empty voice get no SongInfo here; an empty collection still reaches
     * super.addAll.
     */
    @Override
    public void addAll(Collection<? extends TaskResultBean> collection) {
        for (int i = 0; i < collection.size(); i++) {
            TaskResultBean data = (TaskResultBean) collection.toArray()[i];
            if (!TextUtils.isEmpty(data.voice)) {
                // 创建SongInfo
                data.songInfo = new SongInfo();
                data.songInfo.setSongId(data.id);
                data.songInfo.setSongUrl(data.voice);
                // The tag is the index within this batch, not within the whole adapter: the second
                // item of a batch gets tag 1 even if ten items are already listed.
                data.songInfo.setTag(i);
                // Removing the id first means adding the same items again does not leave two
                // playlist entries for one id.
                StarrySky.with().removeSongInfo(data.id);
                StarrySky.with().addSongInfo(data.songInfo);
            }
        }

        super.addAll(collection);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnItemHandleListener(OnItemHandleListener onItemHandleListener) {
        this.onItemHandleListener = onItemHandleListener;
    }

    /**
     * The progress task and the player event listener are removed.
     */
    public void removeTimerTask() {
        // After this, play-state changes no longer refresh rows and the progress task no longer
        // runs its update.
        timerTask.removeUpdateProgressTask();
        StarrySky.with().removePlayerEventListener("adapter");
    }

    /**
     * Non-static so its click handlers read the adapter's current onItemHandleListener when
     * tapped.
     */
    class ViewHolder extends BaseViewHolder<TaskResultBean> {

        @BindView(R.id.iv_user_avatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_publish_time)
        TextView tvPublishTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.gridView)
        GridViewForScrollView gridView;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.iv_video_play)
        ImageView ivVideoPlay;
        @BindView(R.id.relative_video)
        RelativeLayout relativeVideo;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_like_number)
        TextView tvLikeNumber;
        @BindView(R.id.linear_like)
        LinearLayout linearLike;
        @BindView(R.id.parent)
        ShadowLayout parent;
        @BindView(R.id.btn_audio_play)
        ImageView btnAudioPlay;
        @BindView(R.id.seek_bar_audio)
        SeekBar seekBarAudio;
        @BindView(R.id.tv_audio_play_time)
        TextView tvAudioPlayTime;
        @BindView(R.id.tv_audio_total_time)
        TextView tvAudioTotalTime;
        @BindView(R.id.frame_audio)
        FrameLayout frameAudio;


        /**
         * Replaced with a new instance on every setData call.
         */
        private ImageGridAdapter adapter;
        /**
         * The item most recently bound here; the asynchronous thumbnail callback compares against
         * it.
         */
        private TaskResultBean boundData;

        /**
         * The cast assumes the seek bar's progress drawable is a LayerDrawable with at least three
         * layers. Layers 0, 1 and 2 get a fixed translucent black, the primary color passed
         * through getTranColor with 0.25, and the plain primary color, each applied with SRC mode.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task_result);
            ButterKnife.bind(this, itemView);

            LayerDrawable layerDrawable = (LayerDrawable) seekBarAudio.getProgressDrawable();
            layerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f), PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            seekBarAudio.getThumb().setColorFilter(Theme.instance().color(R.color.common333), PorterDuff.Mode.SRC);
            seekBarAudio.invalidate();
        }

        @Override
        public void setData(TaskResultBean data) {
            boundData = data;
            ImageLoad.loadCircle(getContext(), ivUserAvatar, data.portrait);
            tvUserName.setText(data.nickname);
            tvPublishTime.setText(data.time);
            tvContent.setText(data.content);
            tvLikeNumber.setText("" + data.praise);
            // The maximum is set before the progress because SeekBar clamps progress to the
            // current maximum. If the old maximum was 0 and the item has duration 60000 and
            // position 15000, setting the maximum first keeps the progress at 15000 instead of 0.
            if (seekBarAudio.getMax() != data.duration) {
                seekBarAudio.setMax(data.duration);
            }
            seekBarAudio.setProgress(data.position);
            seekBarAudio.setSecondaryProgress(data.buffered);
            tvAudioPlayTime.setText(AudioPlayerHelper.Companion.longTimeToString(data.position));

            // Only items given a SongInfo in addAll get audio state and a play handler here.
            if (data.songInfo != null) {
                // With no song name, the SongInfo and the total-time view go to
                // AudioPlayerHelper.setAudioDuration; otherwise the stored name is shown in that
                // view as is.
                if (TextUtils.isEmpty(data.songInfo.getSongName())) {
                    // 设置音频信息
                    AudioPlayerHelper.Companion.setAudioDuration(data.songInfo, tvAudioTotalTime);
                } else {
                    tvAudioTotalTime.setText(data.songInfo.getSongName());
                }
                if (StarrySky.with().isCurrMusicIsPlaying(data.songInfo.getSongId())) {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_stop));
                } else if (StarrySky.with().isCurrMusicIsPaused(data.songInfo.getSongId())) {
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                } else {
                    // Neither playing nor paused means this clip is not loaded in the player, so
                    // the item's stored position is overridden and the row shows zero.
                    btnAudioPlay.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_audio_play));
                    tvAudioPlayTime.setText("00:00");
                    seekBarAudio.setProgress(0);
                }

                // 音频播放
                btnAudioPlay.setOnClickListener(v -> {
                    if (StarrySky.with().isCurrMusicIsPlaying(data.songInfo.getSongId())) {
                        StarrySky.with().pauseMusic();
                    } else if (StarrySky.with().isCurrMusicIsPaused(data.songInfo.getSongId())) {
                        StarrySky.with().restoreMusic();
                    } else {
                        // 根据 id 播放
                        StarrySky.with().playMusicById(data.songInfo.getSongId());
                    }
                });
            }


            adapter = new ImageGridAdapter(getContext(), gridView, -1);
            adapter.addAllToString(data.img);

            // The thumbnail is fetched only once per item and cached in data.video_thumb. If the
            // holder was rebound to another item B before item A's thumbnail arrives, boundData is
            // B, so A's thumbnail is only stored on A and not drawn over B.
            if (!TextUtils.isEmpty(data.video) && data.video_thumb == null) {
                MediaUtils.getImageForVideo(data.video, media -> {
                    data.video_thumb = media;
                    if (boundData == data) {
                        ImageLoad.load(getContext(), ivVideoCover, data.video_thumb);
                    }
                });
            } else {
                ImageLoad.load(getContext(), ivVideoCover, data.video_thumb);
            }

            // Each section is hidden when its source field is empty, so a recycled row shows
            // nothing left over from its previous item.
            tvContent.setVisibility(TextUtils.isEmpty(data.content) ? View.GONE : View.VISIBLE);
            gridView.setVisibility(data.img == null || data.img.size() == 0 ? View.GONE : View.VISIBLE);
            relativeVideo.setVisibility(TextUtils.isEmpty(data.video) ? View.GONE : View.VISIBLE);
            frameAudio.setVisibility(TextUtils.isEmpty(data.voice) ? View.GONE : View.VISIBLE);
            linearLike.setVisibility(data.canPraise() ? View.VISIBLE : View.GONE);
            // The liked state picks both the icon and the count's text color.
            if (data.isPraise()) {
                ivLike.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_zan));
                tvLikeNumber.setTextColor(Theme.instance().color(R.color.secondary));
            } else {
                ivLike.setImageBitmap(Theme.instance().icon(R.drawable.ic_task_un_zan));
                tvLikeNumber.setTextColor(Theme.instance().color(R.color.common999));
            }

            // Tapping image i opens the photo browser at index i over all of the grid's data;
            // remove and add are not handled here.
            adapter.setOnHandleListener(new ImageGridAdapter.OnHandleListener() {
                @Override
                public void onClick(int i) {
                    PhotoBrowse.getInstance(getContext(), gridView, R.id.itemImage_image, i,
                            adapter.getAllData()).show();
                }

                @Override
                public void onRemove(int i) {

                }

                @Override
                public void onAdd() {

                }
            });

            // getDataPosition() is read when tapped, not when bound, so inserts or removals made
            // after binding are reflected.
            linearLike.setOnClickListener(v -> {
                if (onItemHandleListener != null) {
                    onItemHandleListener.onLike(getDataPosition());
                }
            });

            relativeVideo.setOnClickListener(v -> {
                if (onItemHandleListener != null) {
                    onItemHandleListener.onClickVideo(getDataPosition());
                }
            });
        }
    }

}
