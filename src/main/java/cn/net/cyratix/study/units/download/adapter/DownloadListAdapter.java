/*
 * Shows DownloadModule downloads in a RecyclerArrayAdapter whose row holders are kept out of
 * recycling. setData draws a row from the module's entity state and then binds the holder back to
 * the module. It also wires the operate button to resume or stop and the delete area to cancel.
 * remove lets a holder take its own module out of the adapter. The adapter-level helpers scan
 * every item to test states, find a task by id or unregister each module.
 */
package cn.net.cyratix.study.units.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.Config;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.download.model.DownloadModule;
import cn.net.cyratix.study.utils.StringUtils;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class DownloadListAdapter extends RecyclerArrayAdapter<DownloadModule> {


    public DownloadListAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // setIsRecyclable(false) keeps each holder out of RecyclerView's recycle pool, so a holder
        // bound to a module through bindViewHolder is not handed out from the pool to a new row.
        ViewHolder holder = new ViewHolder(parent);
        holder.setIsRecyclable(false);
        return holder;
    }


    /**
     * 功能：是否全部暂停
     */
    public boolean isAllStop() {
        // Returns true only when every item's entity state is 2 or 3, which setData draws as
        // paused and as waiting. An empty adapter also returns true; any other state ends the scan
        // with false.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getEntity().getState() != 2 &&
                    getItem(i).getEntity().getState() != 3) {
                return false;
            }
        }
        return true;
    }


    /**
     * 功能：根据Id查找索引
     */
    private synchronized int indexItem(DownloadModule aria) {
        // Linear search on taskId that returns the first matching index, or -1 when no item
        // matches.
        for (int i = 0; i < getCount(); i++) {
            if (aria.taskId == getItem(i).taskId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 功能：取消注册任务
     */
    public void unRegisterTask() {
        for (int i = 0; i < getCount(); i++) {
            // Calls ariaUnRegister on each module in order; the items stay in the adapter.
            getItem(i).ariaUnRegister();
        }
    }


    public class ViewHolder extends BaseViewHolder<DownloadModule> {
        /**
         * Last module passed to setData, null until setData runs; remove() hands it to the
         * adapter.
         */
        private DownloadModule module;

        @BindView(R.id.iv_status)
        public ImageView ivStatus;//状态图标
        @BindView(R.id.tv_name)
        public TextView tvName;//名字
        @BindView(R.id.progress_download)
        public ProgressBar progressDownload;//进度
        @BindView(R.id.tv_download_status)
        public TextView tvDownloadStatus;//下载状态--上方
        @BindView(R.id.tv_size)
        public TextView tvSize;//下载百分比--下方
        @BindView(R.id.btn_operate)
        public SuperButton btnOperate;//下载开关
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;//删除按钮
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;//滑动删除控制器

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_download_list);
            ButterKnife.bind(this, itemView);
            initProgressColor();
        }

        /**
         * 功能：初始化进度条颜色
         */
        private void initProgressColor() {
            // The progress drawable must be a LayerDrawable with at least three layers, or the
            // cast or getDrawable fails. Layer 0 gets a fixed ARGB color, layer 1 gets primary at
            // 0.25 through getTranColor, and layer 2 gets the theme primary color. SRC makes each
            // filter color replace the layer's own.
            LayerDrawable layerDrawable = (LayerDrawable) progressDownload.getProgressDrawable();
            layerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"),
                    PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f),
                    PorterDuff.Mode.SRC);
            layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary),
                    PorterDuff.Mode.SRC);
            // invalidate redraws the bar so the new filters show.
            progressDownload.invalidate();
        }


        @Override
        public void setData(DownloadModule downloadModule) {
            // When data is null, the name text keeps whatever it showed before.
            if (downloadModule.data != null) {
                tvName.setText(downloadModule.data.name);
            }
            // Sizes are bytes divided by Config.byte_format_mb with an M suffix. The downloaded
            // part scales this by percent / 100.0; the double divisor keeps the fraction, since
            // percent is an int that setProgress takes. For example, 40 percent of a file shown as
            // 50M reads 20M/50M, before double2String's formatting.
            String fileSize = StringUtils.double2String(downloadModule.getEntity().getFileSize() /
                    Config.byte_format_mb.doubleValue()) + "M";
            String downloadFileSize = StringUtils.double2String(downloadModule.getEntity().getFileSize() /
                    Config.byte_format_mb.doubleValue() * (downloadModule.getEntity().getPercent() / 100.0)) + "M";
            // States -1, 0 and 2 share the paused look with an enabled Continue button. 3 blanks
            // the size text and zeroes the bar; 5 shows progress but disables the button; 4 and 6
            // show the speed and an enabled Pause. Any other state leaves the views as the layout
            // or an earlier setData left them.
            switch (downloadModule.getEntity().getState()) {
                case -1:
                case 0:
                case 2: {
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("暂停下载");
                    tvSize.setText(downloadFileSize + "/" + fileSize);
                    btnOperate.setEnabled(true);
                    btnOperate.setText("继续");
                    btnOperate.setTextColor(Theme.instance().color(R.color.white));
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
                    progressDownload.setMax(100);
                    progressDownload.setProgress(downloadModule.getEntity().getPercent());
                    break;
                }
                case 3: {//等待下载
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("等待下载中");
                    tvSize.setText("");
                    btnOperate.setEnabled(false);
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
                    // Case 3 sets no text color, so the button keeps the color it had before.
                    btnOperate.setText("等待");
                    progressDownload.setMax(100);
                    progressDownload.setProgress(0);
                    break;
                }
                case 5: {
                    //准备中
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
                    tvDownloadStatus.setText("准备下载");
                    tvSize.setText(downloadFileSize + "/" + fileSize);
                    btnOperate.setEnabled(false);
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
                    btnOperate.setText("准备");
                    btnOperate.setTextColor(Theme.instance().color(R.color.common999));
                    progressDownload.setMax(100);
                    progressDownload.setProgress(downloadModule.getEntity().getPercent());
                    break;
                }
                case 4:
                case 6: {
                    ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
                    tvDownloadStatus.setText("下载中    " + downloadModule.getEntity().getConvertSpeed());
                    tvSize.setText(downloadFileSize + "/" + fileSize);
                    btnOperate.setEnabled(true);
                    btnOperate.setText("暂停");
                    btnOperate.setTextColor(Theme.instance().color(R.color.common999));
                    btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
                    progressDownload.setMax(100);
                    progressDownload.setProgress(downloadModule.getEntity().getPercent());
                    break;
                }

            }
            //绑定ViewHolder
            downloadModule.bindViewHolder(this);
            // Kept for remove(); the click listeners below capture downloadModule itself.
            module = downloadModule;
            // Acts on getTaskState() read at click time, not on the state used to draw the row.
            // -1, 0 and 2 resume, 4 and 6 stop; every other state makes the click do nothing.
            btnOperate.setOnClickListener((view) -> {
                switch (downloadModule.getTaskState()) {
                    case -1:
                    case 0:
                    case 2:
                        downloadModule.resume();
                        break;
                    case 4:
                    case 6:
                        downloadModule.stop();
                        break;
                }
            });
            // Delete only calls cancel on the module; this listener does not take the row out of
            // the list.
            flDelete.setOnClickListener((view) -> {
                downloadModule.cancel();
            });
        }

        /**
         * 功能：删除Item
         */
        public void remove() {
            // Removes its module (a position is unknown until the next layout after a redraw, when two
            // downloads end together), then redraws every row with notifyDataSetChanged.
            DownloadListAdapter.this.remove(module);
            DownloadListAdapter.this.notifyDataSetChanged();
        }
    }
}
