/*
 * Wraps Aria downloads of VCacheBean videos. Each task stores its VCacheBean as JSON in the
 * entity's extend field, and the list, removal and callback code parse it back to learn which
 * chapter a task belongs to. A shared instance from getInstance serves queries and bulk actions.
 * getAllNotCompleteTask builds one module per unfinished task, with taskId and data filled in, and
 * a list row binds its view holder to that module. Each module registers itself with Aria when it
 * is built; the non-empty callbacks skip tasks whose stored productNo, no and type differ from
 * this module's data, then restyle the bound row.
 */
package cn.net.cyratix.study.units.download.model;

import android.text.TextUtils;

import cn.net.cyratix.study.Config;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.units.download.adapter.DownloadListAdapter;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.StringUtils;
import cn.net.cyratix.study.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 Aria 下载
 */
public class DownloadModule {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DownloadModule instance;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized DownloadModule getInstance() {
        if (instance == null) {
            instance = new DownloadModule();
        }
        return instance;
    }

    /**
     * Left out of JSON. It stays null until bindViewHolder, and every UI callback returns early
     * while it is null.
     */
    @JSONField(serialize = false)
    public DownloadListAdapter.ViewHolder viewHolder;  //当前任务下载的view

    /**
     * Aria id of the task this module tracks; it stays 0 on the shared instance unless set.
     */
    public long taskId;
    /**
     * The task's VCacheBean, parsed by bindCacheData. isNowTask and onTaskComplete read it, so it
     * must be bound before callbacks reach a module that has a view holder.
     */
    public VCacheBean data;


    /**
     * Every construction registers, including each per-task module made in getAllNotCompleteTask,
     * and stays registered until ariaUnRegister.
     */
    public DownloadModule() {
        Aria.download(this).register();
    }

    //获取下载entity
    public DownloadEntity getEntity() {
        // Loads the entity by taskId, so taskId must be set first.
        return Aria.download(this).load(taskId).getEntity();
    }

    /**
     * 获取所有没有下载完的任务，已暂停，失败，队列中的任务
     */
    public List<DownloadModule> getAllNotCompleteTask() {
        List<DownloadModule> downloadModules = new ArrayList<>();
        List<DownloadEntity> mDowningEntity = Aria.download(this).getAllNotCompleteTask();
        // A null result from Aria is turned into an empty list, so callers can iterate without a
        // null check.
        if (mDowningEntity == null) return downloadModules;
        for (DownloadEntity entity : mDowningEntity) {
            // Each module made here registers for callbacks in its constructor and gets taskId and
            // data at once.
            DownloadModule download = new DownloadModule();
            download.taskId = entity.getId();
            download.bindCacheData();
            downloadModules.add(download);
        }
        return downloadModules;
    }

    /**
     * 获取所有任务
     */
    public List<VCacheBean> getAllTask2VCache() {
        List<VCacheBean> vCaches = new ArrayList<>();
        List<DownloadEntity> mDowningEntity = Aria.download(this).getTaskList();
        if (mDowningEntity == null) return vCaches;
        for (DownloadEntity entity : mDowningEntity) {
            // Each entry is the bean parsed from the JSON that download stored in the task's
            // extend field.
            vCaches.add(JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class));
        }
        return vCaches;
    }

    /**
     * 获取所有缓存完成的任务
     */
    public List<VCacheBean> getAllCompleteTask2VCache() {
        List<VCacheBean> vCaches = new ArrayList<>();
        // Same parsing as getAllTask2VCache, limited to tasks Aria reports as complete.
        List<DownloadEntity> mDowningEntity = Aria.download(this).getAllCompleteTask();
        if (mDowningEntity == null) return vCaches;
        for (DownloadEntity entity : mDowningEntity) {
            vCaches.add(JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class));
        }
        return vCaches;
    }

    /**
     * 获取所有下载完成的任务
     */
    public List<DownloadEntity> getAllCompleteTask() {
        return Aria.download(this).getAllCompleteTask();
    }


    /**
     * 开启全部任务
     */
    public void resumeAllTask() {
        Aria.download(this).resumeAllTask();
    }

    /**
     * 删除所有未完成的任务
     */
    public void removeAllTask() {
        // The downloads list shows these; true also deletes their files.
        List<DownloadEntity> mDowningEntity = Aria.download(this).getAllNotCompleteTask();
        if (mDowningEntity == null) return;
        for (DownloadEntity entity : mDowningEntity) {
            Aria.download(this).load(entity.getId()).cancel(true);
        }
    }

    //删除所有已下载完成此产品的任务
    public void removeAllCompleteTask2Product(String productNo) {
        List<DownloadEntity> mDowningEntity = Aria.download(this).getAllCompleteTask();
        if (mDowningEntity == null) return;
        // Only finished tasks whose stored productNo equals productNo are cancelled; beans that
        // parse to null are skipped.
        for (DownloadEntity entity : mDowningEntity) {
            VCacheBean vCacheBean = JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class);
            if (vCacheBean != null && TextUtils.equals(vCacheBean.productNo, productNo)) {
                Aria.download(this).load(entity.getId()).cancel(true);
            }
        }
    }

    //删除当前这一条
    public void remove(VCacheBean vc) {
        // Only completed tasks are searched, so an unfinished task for the same chapter is left in
        // place.
        List<DownloadEntity> mDowningEntity = Aria.download(this).getAllCompleteTask();
        if (mDowningEntity == null) return;
        for (DownloadEntity entity : mDowningEntity) {
            VCacheBean vCacheBean = JsonUtil.toJSONObject(Aria.download(this).load(entity.getId()).getExtendField(), VCacheBean.class);
            // A task matches when productNo, no and type all equal those of vc. TextUtils.equals
            // treats two nulls as equal.
            if (vCacheBean != null && TextUtils.equals(vCacheBean.productNo, vc.productNo)
                    && TextUtils.equals(vCacheBean.no, vc.no)
                    && TextUtils.equals(vCacheBean.type, vc.type)) {
                Aria.download(this).load(entity.getId()).cancel(true);
            }
        }
    }

    /**
     * 停止全部任务
     */
    public void stopAllTask() {
        Aria.download(this).stopAllTask();
    }

    /**
     * 创建下载
     *
     * @param vc 视频缓存对象
     */
    public void download(VCacheBean vc) {
        // The whole VCacheBean is stored as JSON in the extend field. IgnoreNonFieldGetter keeps
        // getter-only values such as getCacheFolder and getCachePath out of it, so the later
        // parsing sees only the fields.
        Aria.download(this)
                .load(vc.url)     //读取下载地址
                .setFilePath(vc.getCachePath(), true) //设置文件保存的完整路径
                .setExtendField(JSON.toJSONString(vc, SerializerFeature.IgnoreNonFieldGetter))
                .create();   //创建下载
        // create only registers the new task. resumeAllTask is then called, and it acts on all
        // tasks rather than only this one.
        resumeAllTask();
        Logger.d(Config.VIDEO_DOWNLOAD_PATH + vc.productNo + "/" + vc.no);
    }

    public void bindCacheData() {
        // Reads the extend field of the entity for taskId, so set taskId before calling.
        data = JsonUtil.toJSONObject(Aria.download(this).load(taskId).getExtendField(), VCacheBean.class);
    }

    public void bindViewHolder(DownloadListAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * 解绑
     */
    public void ariaUnRegister() {
        // Stops callbacks to this module; onTaskComplete calls it once the module's own task is
        // done.
        Aria.download(this).unRegister();
    }

    public void stop() {
        Aria.download(this).load(taskId).stop();
    }

    public void cancel() {
        Aria.download(this).load(taskId).cancel(true);
        // viewHolder is used without a null check, so bindViewHolder must have run before cancel.
        viewHolder.remove();
    }

    /**
     * 获取任务状态
     */
    public int getTaskState() {
        return Aria.download(this).load(taskId).getTaskState();
    }

    public void resume() {
        Aria.download(this).load(taskId).resume();
    }

    private boolean isNowTask(DownloadTask task) {
        // Identifies a task by productNo, no and type in its stored JSON, not by taskId, so any
        // two tasks with the same three values both match. data must already be bound.
        VCacheBean vcache = JsonUtil.toJSONObject(task.getExtendField(), VCacheBean.class);
        if (vcache == null) return false;
        return TextUtils.equals(vcache.productNo, data.productNo) && TextUtils.equals(vcache.no, data.no) && TextUtils.equals(vcache.type, data.type);
    }

    //文件下载之前的等待队列回调
    public void onWait(DownloadTask task) {

        // Returns early when no row is bound, or when the task belongs to another chapter.
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("等待下载中");
        viewHolder.tvSize.setText("");
        viewHolder.btnOperate.setEnabled(false);
        // While the task waits, the button is disabled and shown in the disable colour, with size
        // and progress reset.
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
        viewHolder.btnOperate.setText("等待");

        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(0);
    }

    //任务预处理的回调
    public void onPre(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("准备下载");

        // Sizes are in MB. If byte_format_mb holds 1048576, a 52428800-byte file at 40 percent
        // gives a targetSize of 50 and a nowSize of 20 before the "M" is added; the exact digits
        // depend on double2String.
        String targetSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String nowSize = StringUtils.double2String((task.getFileSize() / Config.byte_format_mb.doubleValue()) * (task.getPercent() / 100d)) + "M";
        viewHolder.tvSize.setText(nowSize + "/" + targetSize);

        // The button stays disabled while the task prepares, so the user cannot pause it yet.
        viewHolder.btnOperate.setEnabled(false);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.disable)).setUseShape();
        viewHolder.btnOperate.setText("准备");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));

        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    //任务开始的回调
    public void onTaskStart(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
        viewHolder.tvDownloadStatus.setText("开始下载");

        String targetSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String nowSize = StringUtils.double2String((task.getFileSize() / Config.byte_format_mb.doubleValue()) * (task.getPercent() / 100d)) + "M";
        viewHolder.tvSize.setText(nowSize + "/" + targetSize);

        // Once the task starts, the button is enabled and offers a pause on the divider colour.
        viewHolder.btnOperate.setEnabled(true);
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.btnOperate.setText("暂停");

        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    //文件下载中的回调
    public void onTaskRunning(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_pause));
        // The converted speed follows the status text after four spaces, and it is refreshed on
        // each running callback.
        viewHolder.tvDownloadStatus.setText("下载中    " + task.getConvertSpeed());

        String targetSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String nowSize = StringUtils.double2String((task.getFileSize() / Config.byte_format_mb.doubleValue()) * (task.getPercent() / 100d)) + "M";
        viewHolder.tvSize.setText(nowSize + "/" + targetSize);

        viewHolder.btnOperate.setEnabled(true);
        viewHolder.btnOperate.setText("暂停");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.common999));
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.divider)).setUseShape();

        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    //任务暂停的回调
    public void onTaskStop(final DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        viewHolder.ivStatus.setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_item_download));
        viewHolder.tvDownloadStatus.setText("暂停下载");

        String targetSize = StringUtils.double2String(task.getFileSize() / Config.byte_format_mb.doubleValue()) + "M";
        String nowSize = StringUtils.double2String((task.getFileSize() / Config.byte_format_mb.doubleValue()) * (task.getPercent() / 100d)) + "M";
        viewHolder.tvSize.setText(nowSize + "/" + targetSize);

        viewHolder.btnOperate.setEnabled(true);
        // A paused row offers continue, with white text on the primary colour, so it stands out
        // from the grey pause state.
        viewHolder.btnOperate.setText("继续");
        viewHolder.btnOperate.setTextColor(Theme.instance().color(R.color.white));
        viewHolder.btnOperate.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();

        viewHolder.progressDownload.setMax(100);
        viewHolder.progressDownload.setProgress(task.getPercent());
    }

    //任务开始恢复的回调
    public void onTaskResume(DownloadTask task) {
    }

    //任务下载完成的回调
    public void onTaskComplete(DownloadTask task) {
        if (viewHolder == null) return;
        if (!isNowTask(task)) return;

        // The module unregisters once its own task completes, so it gets no more callbacks, and
        // then its row is removed.
        ariaUnRegister();
        viewHolder.remove();

        // The notice uses the chapter name from data, which isNowTask has just matched against the
        // finished task.
        Alert.open(data.name + " 已缓存完成");
    }

    //任务下载失败的回调
    public void onTaskFail(DownloadTask task) {
    }

    //任务取消下载的回调
    public void onTaskCancel(DownloadTask task) {
    }
}
