/*
 * Forwards Aria download fail and complete events to a Theme and drops the failure's exception.
 * setListener casts its argument to Theme, so it must receive one before any event arrives.
 */
package cn.net.cyratix.study.utils.theme;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class Theme$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
    private Theme obj;

    @Override
    public void onTaskFail(final DownloadTask task, Exception e) {
        obj.onTaskFail(task);
    }

    @Override
    public void onTaskComplete(final DownloadTask task) {
        obj.onTaskComplete(task);
    }

    @Override
    public void setListener(final Object obj) {
        this.obj = (Theme) obj;
    }
}
