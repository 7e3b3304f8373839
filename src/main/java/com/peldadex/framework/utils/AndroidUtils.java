/*
 * Static Android helpers: dp to pixel conversion, screen size, scaled image height, package and
 * version name, a double-click guard, and hiding the soft keyboard. Screen, package and version
 * helpers read the static context from BaseCpxApplication, so they work only once that instance
 * exists. The click guard keeps one shared timestamp for the whole process.
 */
package com.peldadex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.peldadex.framework.BaseCpxApplication;

public class AndroidUtils {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth() {
        return BaseCpxApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseCpxApplication.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height an image of the given size takes when scaled to the screen width.
     */
    public static int getImageScaleHeight(int imageWidth, int imageHeight) {
        // A zero or negative width gives 0 instead of dividing by zero.
        if (imageWidth <= 0) {
            return 0;
        }
        // The multiplication is done in long so that width × height cannot overflow int. A 1080 px
        // screen and a 750×500 image give 1080 × 500 / 750 = 720.
        return (int) ((long) getScreenWidth() * imageHeight / imageWidth);
    }

    public static String getPackageName() {
        return BaseCpxApplication.getAppContext().getPackageName();
    }

    public static String getVersionName() {
        Context context = BaseCpxApplication.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName and an unknown package both give "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A stored time of 0 means no call yet, so the first call returns false. A call that
        // returns true leaves the time alone. Calls at 1000, 1400 and 1600 ms give false, true,
        // false.
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still supplies a window token.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Makes a touch on any view of the tree except an EditText hide the soft keyboard.
     */
    public static void setHideIme(final Activity activity, View view) {
        // EditText views are skipped so touching one does not hide the keyboard. Any other view's
        // existing touch listener is replaced.
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideSoftKeyboard(activity);
                    }
                    // Returning false leaves the touch to the view's normal handling.
                    return false;
                }
            });
        }
        // Walks the whole view tree depth-first.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setHideIme(activity, group.getChildAt(i));
            }
        }
    }
}
