/*
 * Finds views by id and wires text, images and click or check listeners onto them, casting each
 * result to whatever view type the caller assigns it to. A finder is built over a View, a Window,
 * or an Activity's window. Each call goes through a private wrapper that forwards findViewById and
 * getResources to the underlying object.
 */
package com.peldadex.framework.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View操作幫助类，有效地避免了{@link View#findViewById(int)}地重复强制转换。
 */
public class ViewFinder {
 
    /**
     * Window、View的findViewById方法包装接口。
     */
    private final FindWrapper wrapper;
 
    public ViewFinder(View view) {
        wrapper = new ViewWrapper(view);
    }
 
    public ViewFinder(Window window) {
        wrapper = new WindowWrapper(window);
    }
 
    public ViewFinder(Activity activity) {
        this(activity.getWindow());
    }
 
    /**
     * The unchecked cast is settled by the type the caller expects, so assigning a view to the
     * wrong type fails with a ClassCastException at the caller rather than here. An id that is not
     * found yields null.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V find(int id) {
        return (V) wrapper.findViewById(id);
    }
 
    /**
     * The return type fixes V, so find casts to ImageView here.
     */
    public ImageView imageView(int id) {
        return find(id);
    }
 
    public TextView textView(int id) {
        return find(id);
    }
 
    public CompoundButton compoundButton(int id) {
        return find(id);
    }
 
    /**
     * The found view must be a TextView or a subclass. The same TextView is returned so calls can
     * continue on it.
     */
    public TextView setText(int id, CharSequence text) {
        TextView tv = find(id);
        tv.setText(text);
        return tv;
    }
 
    public TextView setText(int id, int strResId) {
        // The string is resolved through the wrapper's Resources, which come from the window's
        // context or from the wrapped view.
        return setText(id, wrapper.getResources().getString(strResId));
    }
 
    public View onClick(int id, View.OnClickListener listener) {
        View v = find(id);
        v.setOnClickListener(listener);
        return v;
    }
 
    /**
     * Wraps the Runnable in a click listener that ignores which view was clicked.
     */
    public View onClick(int id, final Runnable callback) {
        return onClick(id, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.run();
            }
        });
    }
 
    public void onClick(View.OnClickListener listener, int... ids) {
        // One listener instance is shared by every id given; an empty id list sets nothing.
        for (int id : ids) {
            View v = find(id);
            v.setOnClickListener(listener);
        }
    }
 
    public void onClick(final Runnable callback, int... ids) {
        onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.run();
            }
        }, ids);
    }
 
    public ImageView setDrawable(int id, int drawableResId) {
        ImageView iv = imageView(id);
        // Loads the drawable through the image view's own Resources rather than the wrapper's.
        iv.setImageDrawable(iv.getResources().getDrawable(drawableResId));
        return iv;
    }
 
    public CompoundButton onCheck(int id,
            CompoundButton.OnCheckedChangeListener listener) {
        CompoundButton cb = find(id);
        cb.setOnCheckedChangeListener(listener);
        return cb;
    }
 
    /**
     * The callback runs on every change in either direction, and the new checked state is not
     * passed on.
     */
    public CompoundButton onCheck(int id, final Runnable callback) {
        return onCheck(id, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                callback.run();
            }
        });
    }
 
    public void onCheck(CompoundButton.OnCheckedChangeListener listener,
            int... ids) {
        for (int id : ids) {
            // Each id goes through compoundButton, so every one must name a CompoundButton.
            CompoundButton cb = compoundButton(id);
            cb.setOnCheckedChangeListener(listener);
        }
    }
 
    public void onCheck(final Runnable callback, int... ids) {
        onCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                callback.run();
            }
        }, ids);
    }
 
    // Window.findViewById / View.findViewById 的包装类
    private interface FindWrapper {
        View findViewById(int id);
 
        Resources getResources();
    }
 
    // Window.findViewById实现
    private static class WindowWrapper implements FindWrapper {
 
        private final Window window;
 
        WindowWrapper(Window window) {
            this.window = window;
        }
 
        @Override
        public View findViewById(int id) {
            return window.findViewById(id);
        }
 
        @Override
        public Resources getResources() {
            return window.getContext().getResources();
        }
    }
 
    // View.findViewById 实现
    private static class ViewWrapper implements FindWrapper {
 
        private final View view;
 
        ViewWrapper(View view) {
            this.view = view;
        }
 
        @Override
        public View findViewById(int id) {
            return view.findViewById(id);
        }
 
        @Override
        public Resources getResources() {
            return view.getResources();
        }
    }
}
