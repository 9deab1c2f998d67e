/*
 * Forwards Aria download-group task events to a DownActivity, one callback per event, each passing
 * the task on to the matching group* or onGroupPre method. setListener must run before any event
 * arrives, because every callback uses the stored activity.
 */
package com.seldebex.box.aria;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadGroupTask;

public final class DownActivity$$DownloadGroupListenerProxy extends AptNormalTaskListener<DownloadGroupTask> {
  private DownActivity obj;

  @Override
  public void setListener(Object activity) {
    // Any object that is not a DownActivity fails here with a ClassCastException.
    obj = (DownActivity) activity;
  }

  @Override
  public void onWait(DownloadGroupTask task) {
    obj.groupTaskWait(task);
  }

  @Override
  public void onTaskResume(DownloadGroupTask task) {
    obj.groupTaskResume(task);
  }

  @Override
  public void onTaskStart(DownloadGroupTask task) {
    obj.groupTaskStart(task);
  }

  @Override
  public void onTaskStop(DownloadGroupTask task) {
    obj.groupTaskStop(task);
  }

  @Override
  public void onTaskComplete(DownloadGroupTask task) {
    obj.groupTaskComplete(task);
  }

  @Override
  public void onPre(DownloadGroupTask task) {
    obj.onGroupPre(task);
  }

  @Override
  public void onTaskCancel(DownloadGroupTask task) {
    obj.groupTaskCancel(task);
  }

  @Override
  public void onTaskFail(DownloadGroupTask task, Exception e) {
    // Only the task is passed on; the exception argument does not reach the activity.
    obj.groupTaskFail(task);
  }

  @Override
  public void onTaskRunning(DownloadGroupTask task) {
    obj.groupTaskRunning(task);
  }
}
