/*
 * Looks up app resources by id or by name, reads asset files into strings, and sets a TextView's
 * side drawables. Nearly every lookup goes through the application-wide context from
 * BaseCpxApplication, so that context must be available before those methods are called.
 * readStringFromAssets uses the context passed in instead.
 */
package com.peldadex.framework.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.peldadex.framework.BaseCpxApplication;
import com.peldadex.framework.utils.io.IOUtils;

import java.io.InputStream;

/**
 * Resource相关操作Utility
 */
public class ResourceUtils {

	/*设置四周图片，资源id不大于0时不显示*/
	public static void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
		// Each side is loaded only for an id above zero; a side given zero or a negative id stays
		// null, so nothing is drawn there. Bounds are set to the drawable's minimum size because
		// setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws with whatever bounds
		// the drawable already carries.
		Drawable drawable_top = null, drawable_left = null, drawable_right = null, drawable_bottom = null;
		if (bottom > 0) {
			drawable_bottom = getDrawable(bottom);
			// 这一步必须要做,否则不会显示.
			drawable_bottom.setBounds(0, 0, drawable_bottom.getMinimumWidth(), drawable_bottom.getMinimumHeight());
		}

		if (left > 0) {
			drawable_left = getDrawable(left);
			// 这一步必须要做,否则不会显示.
			drawable_left.setBounds(0, 0, drawable_left.getMinimumWidth(), drawable_left.getMinimumHeight());
		}

		if (right > 0) {
			drawable_right = getDrawable(right);
			// 这一步必须要做,否则不会显示.
			drawable_right.setBounds(0, 0, drawable_right.getMinimumWidth(), drawable_right.getMinimumHeight());
		}

		if (top > 0) {
			drawable_top = getDrawable(top);
			// 这一步必须要做,否则不会显示.
			drawable_top.setBounds(0, 0, drawable_top.getMinimumWidth(), drawable_top.getMinimumHeight());
		}

		// The argument order here is left, top, right, bottom, the same order as this method's
		// parameters.
		view.setCompoundDrawables(drawable_left, drawable_top, drawable_right, drawable_bottom);
	}

	public static String readStringFromAssets(Context context, String fileName) {
		String result = null;
		try {
			AssetManager am = context.getAssets();
			// Any failure, such as an asset name that does not exist, is printed and turns into a
			// null result, so callers must check for null.
			InputStream is = am.open(fileName);
			result = IOUtils.toString(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public static Resources getResources() {
		return getAppContext().getResources();
	}

	public static String getString(int id) {
		return getResources().getString(id);
	}

	public static int getColor(int id) {
		return getResources().getColor(id);
	}

	public static ColorStateList getColorStateList(int id) {
		return getResources().getColorStateList(id);
	}

	/**
	 * Builds a solid-color drawable from the color value that getColor resolves for this resource
	 * id.
	 */
	public static ColorDrawable getColorDrawable(@ColorRes int id) {
		return new ColorDrawable(getColor(id));
	}

	public static Drawable getDrawable(int id) {
		return getResources().getDrawable(id);
	}

	public static int getDimensionPixelSize(int id) {
		return getResources().getDimensionPixelSize(id);
	}

	public static float getDimension(int id) {
		return getResources().getDimension(id);
	}

	/**
	 * Resolves the name with getIdentifier in the app's own package; an unknown name gives 0
	 * rather than an exception, so a result of 0 means no such resource.
	 */
	public static int getLayoutId(String layoutName) {
		Context context = getAppContext();
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}

	/**
	 * Searches the string type, so the name passed must be a string resource's name.
	 */
	public static int getStringId(String arrayName) {
		Context context = getAppContext();
		return context.getResources().getIdentifier(arrayName, "string", context.getPackageName());
	}

	public static int getColorId(String colorName) {
		Context context = getAppContext();
		return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
	}

	public static int getDrawableId(String drawableName) {
		Context context = getAppContext();
		return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
	}

	public static int getStyleId(String styleName) {
		Context context = getAppContext();
		return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
	}

	public static int getId(String idName) {
		Context context = getAppContext();
		return context.getResources().getIdentifier(idName, "id", context.getPackageName());
	}

	public static int getArrayId(String arrayName) {
		Context context = getAppContext();
		return context.getResources().getIdentifier(arrayName, "array", context.getPackageName());
	}

	public static int getDimenId(String dimenName) {
		Context context = getAppContext();
		// Uses the shared Resources from getResources together with the app package name, giving
		// the same lookup as the other name-based methods.
		return ResourceUtils.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
	}

	/**
	 * Single source of the context for every id lookup and name lookup in this class.
	 */
	private static Context getAppContext() {
		return BaseCpxApplication.getAppContext();
	}

}
