/*
 * Relays Aria's completion and failure callbacks for download tasks to the ComponentPresenter
 * passed to setListener; obj stays null until that call, so setListener must come first.
 */
package com.galbetro.upgrade;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class ComponentPresenter$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private ComponentPresenter obj;

  @Override
  public void onTaskComplete(DownloadTask downloadTask) {
    obj.onTaskComplete(downloadTask);
  }

  @Override
  public void onTaskFail(DownloadTask downloadTask, Exception e) {
    obj.onTaskFail(downloadTask,e);
  }

  @Override
  public void setListener(Object listener) {
    this.obj = (ComponentPresenter) listener;
  }
}
