/*
 * Uploads local pictures to the server one POST per path through a single shared instance and
 * remembers the server URL returned for each one. uploadedImgs maps a local path to its URL, and a
 * server URL maps to itself; uploadingImgs holds paths whose request is in flight, so the same
 * path is never sent twice at once. startUploadPicture stores the listener and then walks the list
 * on an io thread. Each path is either reported at once, skipped because it is in flight, or
 * compressed into the cache and posted with xUtils, and the response then fills the map and
 * notifies the listener. isAllUploaded and getImageServerPathList let callers read the results.
 */
package com.peldadex.ysrjlapp.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.FileUtils;
import com.peldadex.sspicture.CacheConfigure;
import com.peldadex.sspicture.utils.BitmapUtil;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.network.RequestInterceptor;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.network.response.UploadImageResponse;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片上传
 */
public class PictureUploadUtil {

	/**
	 * Nothing in this class removes entries, so once a path has a URL it is not uploaded again for
	 * the life of the process.
	 */
	private HashMap<String, String> uploadedImgs = new HashMap<String, String>();// 本地图片路径.上传后的服务器路径

	/**
	 * A path is added before its upload is sent and removed in onSuccess or onFailure.
	 */
	private Set<String> uploadingImgs = Collections.synchronizedSet(new HashSet<String>());// 上传中的图片(本地路径)
	
	private HttpUtils http;

	/**
	 * Posts listener calls from the io thread onto the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private PictureUploadUtil(){
		
		// 60 * 1000 ms gives a 60 second request timeout.
		http = new HttpUtils(60 * 1000);// 超时时间1分钟
		// At most 9 upload requests run at the same time.
		http.configRequestThreadPoolSize(9);// 设置线程池大小
		// This runs when the class loads, because instance is created eagerly, so the application
		// context must already be available by then.
		compressCacheDir = CacheConfigure.getCompressCacheDir(YsrjlApplication.getAppContext());
	}

	private static PictureUploadUtil instance = new PictureUploadUtil();

	private File compressCacheDir;

	/**
	 * Only the latest listener is kept, so results of uploads still running from an earlier call
	 * go to whichever listener was set last.
	 */
	private PictureUploadListener listener;

	public interface PictureUploadListener {
		public void onStartUpload();

		public void onUploadFinish(String path, String imageServerPath);

		public void onUploadError(String msg);
	}

	public static PictureUploadUtil getInstance() {
		return instance;
	}
	
	public void startUploadPicture(List<String> filePaths, final PictureUploadListener listener) {
		this.listener = listener;

		// The loop runs on the io scheduler; onUploadFinish for already-uploaded paths and
		// onStartUpload are posted to the main thread, like the xUtils callbacks.
		Observable.just(filePaths).subscribeOn(Schedulers.io()).subscribe(new Action1<List<String>>() {

			@Override
			public void call(List<String> imgs) {
				for (String path : imgs) {
					if(isUploaded(path)){
						// Captured now, so this post goes to the listener that is set at this
						// moment.
						final PictureUploadListener current = PictureUploadUtil.this.listener;
						if (current != null) {
							mainHandler.post(() -> current.onUploadFinish(path, getImageServerPath(path)));
						}
						continue;
					}
					// The check and the add share the synchronized set's own lock, so two
					// overlapping calls cannot both start the same path.
					synchronized (uploadingImgs) {
						if(isUploading(path)){
							continue;
						}
						uploadingImgs.add(path);
					}
					// Compression runs on this io thread; xUtils then sends the request on its own
					// pool.
					checkAndUploadImgs(path);
				}
				
			}
		});
		
	}
	/**
	 * 是否已上传完
	 * @param filePaths 
	 * @return boolean
	 */
	public boolean isAllUploaded(List<String> filePaths){
		// An empty list counts as all uploaded.
		for (String path : filePaths) {
			if(!isUploaded(path)){
				return false;
			}
		}
		return true;
	}
	/**
	 * 是否已经上传
	 * @param path
	 * @return boolean
	 */
	private boolean isUploaded(String path){
		synchronized (uploadedImgs) {
			// A server URL counts as already uploaded and is stored mapped to itself, so
			// getImageServerPath returns it unchanged.
			if(isServerPath(path)){
				uploadedImgs.put(path, path);
				return true;
			}
			// A missing or empty stored URL means the path is not uploaded.
			return !TextUtils.isEmpty(uploadedImgs.get(path));
		}
	}
	/**
	 * 是否正在上传
	 * @param path
	 * @return
	 * boolean
	 */
	private boolean isUploading(String path){
		if(uploadingImgs.contains(path)){
			return true;
		}
		return false;
	}
	/**
	 * 获得图片的服务器路径list
	 */
	public List<String> getImageServerPathList(List<String> filePaths) {
		List<String> imgs = new ArrayList<String>();
		for (String path : filePaths) {
			// Local paths that have no URL yet are dropped, so the result can be shorter than
			// filePaths and its indexes may not line up with it.
			if(isServerPath(path)){
				imgs.add(path);
			}else{
				String serverPath = getImageServerPath(path);
				if(!TextUtils.isEmpty(serverPath)){
					imgs.add(getImageServerPath(path));
				}
			}
		}
		return imgs;
	}
	/**
	 * 获得图片的服务器路径
	 * @param filePath
	 * @return
	 * String
	 */
	public String getImageServerPath(String filePath) {
		String url;
		synchronized (uploadedImgs) {
			url = uploadedImgs.get(filePath);
		}
		if (!TextUtils.isEmpty(url)) {
			return url;
		}
		return null;
	}

	public boolean hasUploading() {
		return uploadingImgs.size() > 0;
	}
	/**
	 * 判断是否为服务器图片
	 * @param filePath
	 * @return
	 * boolean
	 */
	public boolean isServerPath(String filePath){
		if(TextUtils.isEmpty(filePath)){
			return false;
		}
		if(filePath.startsWith("http")){
			return true;
		}
		return false;
	}
	private void checkAndUploadImgs(String path) {
	
		final PictureUploadListener current = listener;
		if (current != null) {
			mainHandler.post(current::onStartUpload);
		}

		uploadPicture(path);
	}

	private File compressImg(String path) {
		File file = null;
		try {
			// The cache is keyed by the source's whole path (a sub-folder named by its hash holds a
			// copy under the same file name). An existing copy is returned as is only when it is
			// not older than the source.
			File source = new File(path);
			// Example: "/sdcard/DCIM/a.jpg" maps to compressCacheDir/<hex of the path's
			// hashCode>/a.jpg, so two sources with the same file name in different folders get
			// separate cache entries.
			file = new File(new File(compressCacheDir, Integer.toHexString(path.hashCode())), source.getName());
			if (file.exists() && file.lastModified() >= source.lastModified()) {
				return file;
			}

			// On a cache miss or a stale copy, the image is decoded again from the source and
			// written over the cached file.
			Bitmap bitmap = BitmapUtil.compressImage(BitmapUtil.revitionImageSize(path, 1080, 1920, true), 100);
			BitmapUtil.saveBitmapToFile(bitmap, file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	private void uploadPicture(final String path) {
		final File cache = compressImg(path);

		RequestParams parms = new RequestParams();
		// The common base params are sent together with photoType "expense" and the cached file's
		// name as file_name.
		Map<String, String> params = getUploadExpenseImageParam(cache);
		for (String key : params.keySet()) {
			parms.addBodyParameter(key, params.get(key));
		}
		parms.addBodyParameter("file", cache);

		http.send(HttpRequest.HttpMethod.POST, ShellRetrofit.getInstance().getUploadImageUrl(), parms, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DebugLog.d("onStart:" + cache.getAbsolutePath());
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				DebugLog.d("onSuccess:_" + response.result + "_" + listener);
				// The path is removed before parsing, so a bad response still frees it and a later
				// start can retry it.
				uploadingImgs.remove(path);
				try {
					UploadImageResponse res = JSONObject.parseObject(response.result, UploadImageResponse.class);
					// Only status 0 stores the URL; any other status passes the server's msg to
					// onUploadError.
					if (res.getStatus() == 0) {
						String imgServerPath = res.getData().getUrl();
						synchronized (uploadedImgs) {
							uploadedImgs.put(path, imgServerPath);
						}
						if (listener != null) {
							listener.onUploadFinish(path, imgServerPath);
						}
					}else{
						if (listener != null) {
							listener.onUploadError(res.getMsg());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onUploadError("图片上传失败,请检查网络后重试!");
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				DebugLog.d(error.getMessage() + "*****" + msg);
				// The path never gets an entry in uploadedImgs, so the next startUploadPicture
				// call sends it again.
				uploadingImgs.remove(path);
				if (listener != null) {
					listener.onUploadError("图片上传失败,请检查网络后重试!");
				}
			}
		});
	}
	private Map<String, String> getUploadExpenseImageParam(File cache) {
		Map<String, String> params = RequestInterceptor.getCommonBaseParams();
		params.put("photoType", "expense");
		params.put("file_name", FileUtils.getFileName(cache.getAbsolutePath()));
		return params;
	}

}
