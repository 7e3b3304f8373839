/*
 * Keeps one process-wide list of download tasks and runs each one as an xUtils HttpUtils file
 * download into the app's camera directory. addTask derives a file path and an id from the URL and
 * returns the already listed task when that id exists; the caller then passes the task to
 * startTask. startTask moves the task through its status codes and notifies the task's listener on
 * success or failure. clearTask only empties the list and leaves downloads already started
 * running.
 */
package com.peldadex.ysrjlapp.utils;

import android.text.TextUtils;

import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.peldadex.framework.utils.MD5Utils;
import com.peldadex.framework.utils.collection.CollectionUtils;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.BaseDownloadTask;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskMgr {

	private List<BaseDownloadTask> mTaskList = new ArrayList<BaseDownloadTask>();

	public static final String PNG = ".png";

	/**
	 * The holder class creates the single instance lazily, when getInstance first loads it.
	 */
	private static final class SingleHolder {
		private static final DownloadTaskMgr INSTANCE = new DownloadTaskMgr();
	}

	public static DownloadTaskMgr getInstance() {
		return SingleHolder.INSTANCE;
	}

	public BaseDownloadTask getTaskById(String id) {
		if (CollectionUtils.isEmpty(mTaskList) || TextUtils.isEmpty(id)) {
			return null;
		}
		for (BaseDownloadTask task : mTaskList) {
			if (id.equals(task.getId())) {
				return task;
			}
		}
		return null;
	}

	public BaseDownloadTask addTask(String url) {
		if (TextUtils.isEmpty(url)) {
			DebugLog.d("下载地址不能为空");
			return null;
		}

		String path = createPath(url);
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		// The id is the hashCode of the MD5 of the url, the letter p and the path. Because the
		// path is itself derived from the url, the same url always maps to the same id and task.
		String id = String.format("%sp%s", url, path);
		id = "" + MD5Utils.md5(id).hashCode();

		BaseDownloadTask existTask = getTaskById(id);
		if (existTask == null) {
			existTask = new BaseDownloadTask();
			existTask.setId(id);
			existTask.setPath(path);
			existTask.setUrl(url);
			mTaskList.add(existTask);
		}

		return existTask;
	}

	public static String createPath(final String url) {
		// Keeps the URL's file suffix, falling back to .png, and names the file by url.hashCode()
		// inside the camera directory.
		String format = FileUtils.getFileSuffix(url);
		if (!TextUtils.isEmpty(format)) {
			format = "." + format;
		} else {
			format = PNG;
		}

		File photoFile = new File(FileUtils.getCameraDir(YsrjlApplication.getAppContext()),
				String.valueOf(url.hashCode()) + format);
		return photoFile.getAbsolutePath();
	}

	public void startTask(final BaseDownloadTask task) {
		if (task == null) {
			return;
		}

		// A task starts only when it is neither done (3) nor waiting or downloading (1 or 2), so a
		// failed task (-1) can be retried by calling this again.
		if (isDownloaded(task.getStatus())) {
			return;
		}

		if (isDownloading(task.getStatus())) {
			return;
		}

		// 状态：1 等待，2 下载中，3 完成，-1 失败
		task.setStatus(1);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(task.getUrl(), task.getPath(), true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						DebugLog.d("download progress:" + current);
						// Every progress callback sets status 2, moving the task from waiting to
						// downloading.
						task.setStatus(2);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						DebugLog.d("download success:" + responseInfo.result.getName());
						task.setStatus(3);
						if (task.getDownloadListener() != null) {
							task.getDownloadListener().onSuccess();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						error.printStackTrace();
						DebugLog.d("download failed:" + msg);
						task.setStatus(-1);
						// Deletes the partial file, so a retry downloads from the start instead of
						// resuming.
						FileUtils.deleteFile(task.getPath());
						if (task.getDownloadListener() != null) {
							task.getDownloadListener().onFailed();
						}
					}
				});
	}

	public void clearTask() {
		if (mTaskList != null) {
			mTaskList.clear();
		}
	}

	public static boolean isDownloaded(int status) {
		if (status == 3) {
			return true;
		}
		return false;
	}

	public static boolean isDownloading(int status) {
		if (status == 1 || status == 2) {
			return true;
		}
		return false;
	}
}
