// Stand-in for Aria's NormalTaskListener (older com.arialyy.aria name), written for this project: the served
// me.laoyuyu.aria:core 3.8.16 calls this listener base AptNormalTaskListener; the checked-in *$$DownloadListenerProxy
// classes extend the old name.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}
