package com.peldadex.ysrjlapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.picture.MealImageItem;
import com.peldadex.ysrjlapp.picture.BigImageLoadCallback;
import com.peldadex.ysrjlapp.picture.DisplayPictureWithDeleteActivity;
import com.peldadex.ysrjlapp.picture.MealDisplayPictureActivity;
import com.peldadex.ysrjlapp.picture.SelectPictureConfig;
import com.peldadex.ysrjlapp.picture.SelectPictureImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MealPictureUtil {

	/**
	 * 初始化图片加载
	 */
	private static void initSelectImageLoader(Context context) {
		// The loader is installed at most once; if any code has already set one, it is kept
		// unchanged.
		if (SelectPictureConfig.imageLoader == null) {
			SelectPictureConfig.imageLoader = new SelectPictureImageLoader() {
				@Override
				public void displayImage(Context context, String path, ImageView imageView) {
					// 展示本地相册,从相册选择的显示原图
					Glide.with(context).load(path).placeholder(R.color.white).crossFade().into(imageView);
				}

				@Override
				public void displayBigImage(Context context, String path, final ImageView imageView, final BigImageLoadCallback callback) {
					Glide.with(context).load(path).asBitmap().placeholder(R.color.white).listener(new RequestListener<String, Bitmap>() {

						// Returning false leaves failure handling to Glide's own target.
						@Override
						public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
							// The callback receives the decoded bitmap, and returning false still
							// lets Glide set it into imageView.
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
	 * 展示图片
	 * 
	 * @param imgList
	 * @param displayIndex
	 *            当前展示的图片下标
	 * @param context
	 */
	public static Intent displayPicture(List<MealImageItem> imgList, int displayIndex, Context context) {
		initSelectImageLoader(context);
		Intent intent = new Intent(context, MealDisplayPictureActivity.class);
		// The cast throws ClassCastException if the list's class is not Serializable, such as some
		// wrapper or sublist types.
		intent.putExtra("imgList", (Serializable) imgList);
		intent.putExtra("displayIndex", displayIndex);
		return intent;
	}

	public static Intent displayPictureWithDelete(ArrayList<String> imgList, int displayIndex, Context context,boolean showDelete) {
		initSelectImageLoader(context);
		Intent intent = new Intent(context, DisplayPictureWithDeleteActivity.class);
		intent.putStringArrayListExtra("imgList", imgList);
		intent.putExtra("displayIndex", displayIndex);
		intent.putExtra("showDelete", showDelete);
		return intent;
	}

	public static Intent displayPicture(List<MealImageItem> imgs, Context context) {
		// Opens the viewer at the first image, index 0.
		return displayPicture(imgs, 0, context);
	}
	
	public static String getFormatPath(String path) {
		if (path.startsWith("/")) {
			path = "file://"+path;
		}
		return path;
	}
}
