package com.peldadex.framework.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 控件相关操作Utility
 */
public class ViewUtils {

	public static void setBackgroundCompat(View view, Drawable drawable) {
		// setBackground exists only from API 16. Older versions have only setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}
	
	/**
	 * Only negative ids leave a side empty. Zero passes the >= 0 test and is still sent to
	 * getDrawable.
	 */
	public static void setCompoundDrawables(TextView view, int left, int top, int right, int bottom) {
		Drawable l = null;
		if (left >= 0) {
			l = ResourceUtils.getDrawable(left);
		}
		if (l != null) {
			l.setBounds(0, 0, l.getMinimumWidth(), l.getMinimumHeight());
		}

		Drawable r = null;
		if (right >= 0) {
			r = ResourceUtils.getDrawable(right);
		}
		if (r != null) {
			r.setBounds(0, 0, r.getMinimumWidth(), r.getMinimumHeight());
		}

		Drawable t = null;
		if (top >= 0) {
			t = ResourceUtils.getDrawable(top);
		}
		if (t != null) {
			t.setBounds(0, 0, t.getMinimumWidth(), t.getMinimumHeight());
		}

		Drawable b = null;
		if (bottom >= 0) {
			b = ResourceUtils.getDrawable(bottom);
		}
		if (b != null) {
			b.setBounds(0, 0, b.getMinimumWidth(), b.getMinimumHeight());
		}

		view.setCompoundDrawables(l, t, r, b);
	}
	
	/**
	 * 设置LayoutManager
	 * 
	 * @param context
	 * @param orientation
	 * @param rv
	 * @param isDivider
	 */
	public static void setLayoutManager(Context context, int orientation, RecyclerView rv, boolean isDivider) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(orientation);
		// Declares that adapter changes do not change the RecyclerView's own size, so it can skip
		// re-measuring itself.
		rv.setHasFixedSize(true);
		rv.setLayoutManager(layoutManager);
		if (isDivider) {
			// Each call adds another decoration. Calling this twice on the same list draws two
			// dividers.
			rv.addItemDecoration(new DividerItemDecoration(context, layoutManager.getOrientation()));
		}

	}

	public static void showTextNormal(TextView textView, String text) {
		if (textView == null || text == null) {
			return;
		}
		textView.setText(text);
	}

	public static void showTextHighlight(TextView textView, String text, String textAttr) {
		if (textView == null || text == null || textAttr == null) {
			return;
		}
		// Only the first occurrence of textAttr is highlighted. If textAttr is absent, the text is
		// shown plain.
		int start = text.indexOf(textAttr);
		if (start < 0) {
			textView.setText(text);
			return;
		}
		int len = textAttr.length();
		// Example: text "abcd" and textAttr "bc" give start 1 and len 2, producing "a<font
		// color=#FF8C00 >bc</font>d". Because the whole string is parsed as HTML, any markup
		// characters in text are interpreted too.
		String longtext = text.substring(0, start) + "<font color=#FF8C00 >" + text.substring(start, start + len) + "</font>"
				+ text.substring(start + len, text.length());

		textView.setText(Html.fromHtml(longtext));
	}

	public static void showView(View view) {
		setGone(view, false);
	}

	public static void hideView(View view) {
		setGone(view, true);
	}

	public static void invisibleView(View view) {
		setInvisible(view, true);
	}

	/**
	 * A null view reports GONE, so callers treat it as hidden.
	 */
	public static int getViewVisibility(View view) {
		if (view == null) {
			return View.GONE;
		}
		return (view.getVisibility());
	}

	/**
	 * Set the given view to {@link View#GONE View.GONE} if {@code gone} is true, otherwise it will be set to {@link View#VISIBLE View.VISIBLE}.
	 * This method won't set the view's visibility if it is already the desired value.
	 * 
	 * @param view
	 *          the given view
	 * @param gone
	 *          whether to set the view to {@link View#GONE View.GONE}
	 * @return the given view
	 */
	public static <V extends View> V setGone(V view, boolean gone) {
		if (view != null) {
			if (gone) {
				if (View.GONE != view.getVisibility()) {
					view.setVisibility(View.GONE);
				}
			} else {
				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * Set the given view to {@link View#INVISIBLE View.INVISBLE} if {@code invisible} is true, otherwise it will be set to {@link View#VISIBLE
	 * View.VISIBLE}. This method won't set the view's visibility if it is already the desired value.
	 * 
	 * @param view
	 *          the given view
	 * @param invisible
	 *          whether to set the view to {@link View#INVISIBLE View.INVISIBLE}
	 * @return the given view
	 */
	public static <V extends View> V setInvisible(V view, boolean invisible) {
		if (view != null) {
			if (invisible) {
				if (View.INVISIBLE != view.getVisibility()) {
					view.setVisibility(View.INVISIBLE);
				}
			} else {
				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		return view;
	}

	/**
	 * Set the given view bigger.
	 * 
	 * @param wrapPixels
	 *          the wrap pixels.
	 * @param delegate
	 *          the view.
	 */
	public static void increaseHitRectBy(int wrapPixels, View delegate) {
		increaseHitRectBy(wrapPixels, wrapPixels, wrapPixels, wrapPixels, delegate);
	}

	/**
	 * Increase hit rectangle as specified pixels for the view relative to its parent. <br/>
	 * 
	 * @param top
	 *          top wrap pixels
	 * @param left
	 *          left wrap pixels
	 * @param bottom
	 *          bottom wrap pixels
	 * @param right
	 *          right wrap pixels
	 * @param delegate
	 *          view
	 */
	public static void increaseHitRectBy(final int top, final int left, final int bottom, final int right, final View delegate) {
		// The parent is cast to View. A view with no parent returns without changes.
		final View parent = (View) delegate.getParent();
		if (parent == null || delegate.getContext() == null) {
			return;
		}
		// Posted so the hit rect is read later on the UI thread, after pending layout has given
		// the view its bounds.
		parent.post(new Runnable() {
			@Override
			public void run() {
				// This value is the density scale, so each side grows by wrap times the scale. For
				// example, 10 at scale 3 gives 30 pixels.
				float density = delegate.getContext().getResources().getDisplayMetrics().density;
				Rect hitRect = new Rect();
				delegate.getHitRect(hitRect);
				hitRect.top = hitRect.top - transformToDensityPixel(top, density);
				hitRect.left = hitRect.left - transformToDensityPixel(left, density);
				hitRect.bottom = hitRect.bottom + transformToDensityPixel(bottom, density);
				hitRect.right = hitRect.right + transformToDensityPixel(right, density);
				// A parent holds only one TouchDelegate, so this replaces any delegate set earlier
				// for another child.
				parent.setTouchDelegate(new TouchDelegate(hitRect, delegate));
			}
		});
	}

	/**
	 * Transform pixel based on screen size.
	 * 
	 * @param pixel
	 *          the pixels to be transformed
	 */
	public static int transformToDensityPixel(int pixel, DisplayMetrics metrics) {
		return transformToDensityPixel(pixel, metrics.density);
	}

	/**
	 * Transform pixel based on screen size.
	 * 
	 * @param pixel
	 *          the pixels to be transformed
	 * @param density
	 *          the screen's density scale (DisplayMetrics.density).
	 */
	public static int transformToDensityPixel(int pixel, float density) {
		// The cast truncates toward zero. For example, 3 at density 1.5 gives 4.
		return (int) (pixel * density);
	}

	private ViewUtils() {
		// No public constructor
	}

	/**
	 * 设置给定EditTextView的内容，并且获取焦点
	 * 
	 * @param editText
	 * @param content
	 */
	public static void setSelection(EditText editText, String content) {
		setSelection(editText, content, true);
	}

	/**
	 * 设置给定EditTextView的内容,&& 是否获取焦点
	 * 
	 * @param editText
	 * @param content
	 * @param isOk
	 */
	public static void setSelection(EditText editText, String content, boolean isOk) {
		// Null or empty content clears the field. The caret is moved to the end only when there is
		// text.
		if (!TextUtils.isEmpty(content)) {
			editText.setText(content);
			editText.setSelection(content.length());
			if (isOk) {
				editText.requestFocus();
			}
		} else {
			editText.setText("");
			if (isOk) {
				editText.requestFocus();
			}
		}
	}

	public static void isEdit(boolean b, EditText editText) {
		if (b) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			// A filter that returns null accepts input as typed. Setting this array replaces any
			// filters set earlier, such as a length limit.
			editText.setFilters(new InputFilter[] { new InputFilter() {
				@Override
				public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
					return null;
				}
			} });
		} else {
			// Disabling changes only focusability. The filter array set when enabling stays in
			// place.
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
		}
	}

	/**
	 * 密码框的显示与隐藏样式
	 * 
	 * @param argPassword false显示 true隐藏
	 */
	public static void setEditTextViewPasswordStyle(boolean argPassword, EditText... editTexts) {
		// Each field's input type is replaced outright, not combined with its earlier flags.
		int length = editTexts.length;
		if (argPassword) {
			for (int i = 0; i < length; i++) {
				editTexts[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		} else {
			for (int i = 0; i < length; i++) {
				editTexts[i].setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
		}
	}

}
