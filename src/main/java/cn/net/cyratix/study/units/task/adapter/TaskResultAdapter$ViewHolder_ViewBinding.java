/*
 * Connects the row view holder's fields to the views of an inflated row and later disconnects
 * them. The constructor looks up each id in the given root view, casts the result to the field's
 * declared type and stores it on the holder. unbind() drops the holder reference and sets each of
 * those fields back to null, so it only works once per binding.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.widget.GridViewForScrollView;
import cn.net.cyratix.study.widget.ShadowLayout;

public class TaskResultAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind() and used there to tell whether
   * unbinding has already happened.
   */
  private TaskResultAdapter.ViewHolder target;

  /**
   * Each lookup is required: Butter Knife's findRequiredViewAsType throws if the layout under
   * source has no view with that id or the view has a different type, and it names the quoted
   * field in the error message.
   */
  public TaskResultAdapter$ViewHolder_ViewBinding(TaskResultAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridViewForScrollView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.iv_video_play, "field 'ivVideoPlay'", ImageView.class);
    target.relativeVideo = Utils.findRequiredViewAsType(source, R.id.relative_video, "field 'relativeVideo'", RelativeLayout.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.tvLikeNumber = Utils.findRequiredViewAsType(source, R.id.tv_like_number, "field 'tvLikeNumber'", TextView.class);
    target.linearLike = Utils.findRequiredViewAsType(source, R.id.linear_like, "field 'linearLike'", LinearLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", ShadowLayout.class);
    target.btnAudioPlay = Utils.findRequiredViewAsType(source, R.id.btn_audio_play, "field 'btnAudioPlay'", ImageView.class);
    target.seekBarAudio = Utils.findRequiredViewAsType(source, R.id.seek_bar_audio, "field 'seekBarAudio'", SeekBar.class);
    target.tvAudioPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_play_time, "field 'tvAudioPlayTime'", TextView.class);
    target.tvAudioTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_audio_total_time, "field 'tvAudioTotalTime'", TextView.class);
    target.frameAudio = Utils.findRequiredViewAsType(source, R.id.frame_audio, "field 'frameAudio'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TaskResultAdapter.ViewHolder target = this.target;
    // A second unbind() call finds target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the holder is released even though the local
    // copy is still used below.
    this.target = null;

    // Nulling every bound field leaves the holder with no references to the row's views after
    // unbinding.
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvPublishTime = null;
    target.tvContent = null;
    target.gridView = null;
    target.ivVideoCover = null;
    target.ivVideoPlay = null;
    target.relativeVideo = null;
    target.ivLike = null;
    target.tvLikeNumber = null;
    target.linearLike = null;
    target.parent = null;
    target.btnAudioPlay = null;
    target.seekBarAudio = null;
    target.tvAudioPlayTime = null;
    target.tvAudioTotalTime = null;
    target.frameAudio = null;
  }
}
