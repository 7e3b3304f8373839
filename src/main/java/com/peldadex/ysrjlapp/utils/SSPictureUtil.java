package com.peldadex.ysrjlapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peldadex.sspicture.DisplayPictureActivity;
import com.peldadex.sspicture.SelectPictureDispatchActivity;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.picture.BigImageLoadCallback;
import com.peldadex.ysrjlapp.picture.SelectPictureConfig;
import com.peldadex.ysrjlapp.picture.SelectPictureImageLoader;

import java.io.Serializable;
import java.util.List;

public class SSPictureUtil {

	/**
	 * 初始化图片加载
	 */
	private static void initSelectImageLoader(Context context) {
		// The same SelectPictureConfig that MealPictureUtil fills (the picker and viewer read it);
		// whichever util runs first installs the loader.
		if (SelectPictureConfig.imageLoader == null) {
			SelectPictureConfig.imageLoader = new SelectPictureImageLoader() {
				@Override
				public void displayImage(Context context, String path, ImageView imageView) {
					// 展示本地相册,从相册选择的显示原图
					Glide.with(context).load(path).placeholder(R.color.white).crossFade().into(imageView);
				}

				@Override
				public void displayBigImage(Context context, String path, final ImageView imageView, final BigImageLoadCallback callback) {
					// Both listener methods return false, so Glide still handles the image itself;
					// the callback only gets a look at the bitmap once it is decoded.
					Glide.with(context).load(path).asBitmap().placeholder(R.color.white).listener(new RequestListener<String, Bitmap>() {
						@Override
						public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
							if (callback != null) {
								callback.onLoad(imageView, resource);
							}
							return false;
						}
					}).into(imageView);
				}

			};
		}
	}

	/**
	 * Shared builder for the picker: action is "ACTION_CAMERA" or "ACTION_BUCKET", and
	 * maxSelectNum is passed through unchanged.
	 */
	private static Intent selectPicture(String action, List<String> imgList, int maxSelectNum, Context context) {
		initSelectImageLoader(context);
		Intent intent = new Intent(context, SelectPictureDispatchActivity.class);
		intent.putExtra("maxSelectNum", maxSelectNum);
		intent.setAction(action);
		// With a null list no imgList extra is added, so the overloads that take no list start the
		// picker with nothing selected.
		if (imgList != null) {
			intent.putExtra("imgList", (Serializable) imgList);
		}
		return intent;
	}

	/**
	 * 通过相机选择图片
	 * 
	 * @param maxSelectNum
	 * @param context
	 * @return Intent
	 */
	public static Intent selectPictureByCamera(int maxSelectNum, Context context) {
		// Passes a null list, so no paths are chosen in advance.
		return selectPictureByCamera(null, maxSelectNum, context);
	}

	public static Intent selectPictureByCamera(List<String> imgList, int maxSelectNum, Context context) {
		return selectPicture("ACTION_CAMERA", imgList, maxSelectNum, context);
	}

	/**
	 * 通过相册多选图片
	 * 
	 * @param maxSelectNum
	 * @param context
	 * @return Intent
	 */
	public static Intent selectPictureByBucket(int maxSelectNum, Context context) {
		return selectPictureByBucket(null, maxSelectNum, context);
	}

	public static Intent selectPictureByBucket(List<String> imgList, int maxSelectNum, Context context) {
		return selectPicture("ACTION_BUCKET", imgList, maxSelectNum, context);
	}

	/**
	 * 展示图片
	 * 
	 * @param imgList
	 * @param displayIndex
	 *            当前展示的图片下标
	 * @param context
	 */
	public static Intent displayPicture(List<String> imgList, int displayIndex, Context context) {
		initSelectImageLoader(context);
		Intent intent = new Intent(context, DisplayPictureActivity.class);
		// The list must be a Serializable class, such as ArrayList, or the cast throws
		// ClassCastException.
		intent.putExtra("imgList", (Serializable) imgList);
		intent.putExtra("displayIndex", displayIndex);
		return intent;
	}

	public static Intent displayPicture(List<String> imgs, Context context) {
		// Starts at the first image, index 0.
		return displayPicture(imgs, 0, context);
	}

	public static String getFormatPath(String path) {
		if (path.startsWith("/")) {
			path = "file://"+path;
		}
		return path;
	}

}
