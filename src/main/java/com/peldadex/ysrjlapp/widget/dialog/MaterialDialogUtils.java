/*
 * Static factories that each return a new MaterialDialog builder with centered title and content
 * and OK or OK-plus-Cancel buttons already set. Callers add the title, content and callbacks, then
 * build or show the dialog. Because every call creates a fresh builder, changes made to one
 * builder never reach another.
 */
package com.peldadex.ysrjlapp.widget.dialog;

import android.content.Context;

import com.peldadex.materialdialogs.GravityEnum;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;

/**
 * 各种类型弹出框款式
 */
public class MaterialDialogUtils {

    /**
     * 获取默认样式dialog的builder
     */
    public static MaterialDialog.Builder getSimpleDialogBuilder(Context context) {
        // Of the four factories, only this one also sets the negative button color; the others
        // leave the library default.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER).negativeColorRes(R.color.dialog_negative_color)
                .positiveText(R.string.ok).negativeText(R.string.cancel);
        return builder;
    }

    public static MaterialDialog.Builder getPositiveDialogBuilder(Context context) {
        // Same settings as getCustomeAlterBuilder: centered text and a single OK button with no
        // negative button.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).titleGravity(GravityEnum.CENTER).contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.ok);
        return builder;
    }

    /**
     * 对话框构造器,只有positiveButton
     */
    public static MaterialDialog.Builder getCustomeAlterBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context).titleGravity(GravityEnum.CENTER).contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.ok);
        return builder;
    }

    /**
     * 对话框构造器
     */
    public static MaterialDialog.Builder getCustomeDialogBuilder(Context context) {
        // Same buttons as getSimpleDialogBuilder, but the Cancel button keeps the library's
        // default color.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .positiveText(R.string.ok).negativeText(R.string.cancel);

        return builder;
    }

}
