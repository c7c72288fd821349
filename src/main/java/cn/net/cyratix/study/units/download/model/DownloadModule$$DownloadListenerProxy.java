/*
 * Passes each Aria download-task callback on to the DownloadModule method of the same name. The
 * Exception given to onTaskFail is not passed on.
 */
package cn.net.cyratix.study.units.download.model;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadModule$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private DownloadModule obj;

  @Override
  public void onTaskStop(final DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override
  public void onTaskStart(final DownloadTask task) {
    obj.onTaskStart(task);
  }

  @Override
  public void onPre(final DownloadTask task) {
    obj.onPre(task);
  }

  @Override
  public void onTaskRunning(final DownloadTask task) {
    obj.onTaskRunning(task);
  }

  @Override
  public void onTaskFail(final DownloadTask task, Exception e) {
    obj.onTaskFail(task);
  }

  @Override
  public void onWait(final DownloadTask task) {
    obj.onWait(task);
  }

  @Override
  public void onTaskCancel(final DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.onTaskComplete(task);
  }

  @Override
  public void onTaskResume(final DownloadTask task) {
    obj.onTaskResume(task);
  }

  @Override
  public void setListener(final Object obj) {
    // Must run before any callback arrives, since every forwarding method dereferences obj. The
    // cast throws ClassCastException for anything that is not a DownloadModule.
    this.obj = (DownloadModule) obj;

  }
}
