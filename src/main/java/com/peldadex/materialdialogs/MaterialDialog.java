/*
 * Builder gathers texts, button labels, styling, cancel rules and callbacks, and build() hands it
 * to the constructor. The constructor copies the title, message, positive and negative buttons and
 * both cancel flags into the AlertDialog right away. Gravity and colours stay in the builder and
 * are applied in onStart, once the platform views can be found by id.
 */
package com.peldadex.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A message dialog with title, content and up to two buttons, built on Android's AlertDialog.
 * A button press calls its callback and then closes the dialog.
 */
public class MaterialDialog extends AlertDialog {

    private final Builder mBuilder;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        // A button is added only when its text is set, so with neither text the dialog has no
        // buttons. Both buttons use the same listener type, each fixed to the action it stands
        // for.
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, new ButtonListener(DialogAction.POSITIVE));
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, new ButtonListener(DialogAction.NEGATIVE));
        }
        // Both flags are copied once here, so builder changes made after construction do not reach
        // them.
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    /**
     * Returns the builder the dialog was made from. Callbacks, gravity and colours set on it later
     * still take effect, because they are read at start or click time; texts set later do not.
     */
    public final Builder getBuilder() {
        return mBuilder;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The views exist once the dialog is shown: apply gravity and colours then.
        int titleId = getContext().getResources().getIdentifier("alertTitle", "id", "android");
        // getIdentifier returns 0 when the platform has no such id, so the lookup is skipped and
        // the title is left unstyled.
        TextView title = titleId == 0 ? null : (TextView) findViewById(titleId);
        if (title != null) {
            applyText(title, mBuilder.titleGravity, mBuilder.titleColor, mBuilder.titleColorSet);
        }
        TextView content = (TextView) findViewById(android.R.id.message);
        if (content != null) {
            applyText(content, mBuilder.contentGravity, mBuilder.contentColor, mBuilder.contentColorSet);
        }
        // Only the negative button takes a custom colour; the null check covers the case where no
        // button view exists.
        Button negative = getButton(BUTTON_NEGATIVE);
        if (negative != null && mBuilder.negativeColorSet) {
            negative.setTextColor(mBuilder.negativeColor);
        }
    }

    /**
     * A null gravity keeps the theme's placement. Otherwise both gravity (always with vertical
     * centring) and text alignment are set; for example, END gives Gravity.END | CENTER_VERTICAL
     * and TEXT_ALIGNMENT_VIEW_END.
     */
    private static void applyText(TextView view, GravityEnum gravity, int color, boolean colorSet) {
        if (gravity != null) {
            view.setGravity(gravity.getGravityInt() | Gravity.CENTER_VERTICAL);
            view.setTextAlignment(gravity == GravityEnum.CENTER ? TextView.TEXT_ALIGNMENT_CENTER
                    : gravity == GravityEnum.END ? TextView.TEXT_ALIGNMENT_VIEW_END : TextView.TEXT_ALIGNMENT_VIEW_START);
        }
        if (colorSet) {
            view.setTextColor(color);
        }
    }

    /**
     * One listener per button, each bound to a single action.
     */
    private class ButtonListener implements DialogInterface.OnClickListener {
        private final DialogAction action;

        ButtonListener(DialogAction action) {
            this.action = action;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The callback is read from the builder at click time. POSITIVE picks onPositive, and
            // any other action picks onNegative; a null callback makes the press do nothing here.
            SingleButtonCallback callback = action == DialogAction.POSITIVE ? mBuilder.onPositive : mBuilder.onNegative;
            if (callback != null) {
                callback.onClick(MaterialDialog.this, action);
            }
        }
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Every setter returns this for chaining, and nothing reaches a dialog until build().
     */
    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected GravityEnum titleGravity;
        protected GravityEnum contentGravity;
        /**
         * titleColor counts only when titleColorSet is true, since any int, 0 included, is a valid
         * colour; the content and negative colours use the same pairing.
         */
        protected int titleColor;
        protected boolean titleColorSet;
        protected int contentColor;
        protected boolean contentColorSet;
        protected int negativeColor;
        protected boolean negativeColorSet;
        /**
         * By default a dialog closes both by the back key and by a touch outside it.
         */
        protected boolean cancelable = true;
        protected boolean canceledOnTouchOutside = true;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            this.titleColorSet = true;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            this.contentColorSet = true;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /**
         * Resolves the string resource at once through the builder's context, keeping any styling
         * as a CharSequence.
         */
        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        /**
         * Looks the colour up at once, so an unknown id throws here rather than when the dialog
         * shows.
         */
        public Builder negativeColorRes(int colorRes) {
            this.negativeColor = ContextCompat.getColor(context, colorRes);
            this.negativeColorSet = true;
            return this;
        }

        /**
         * A dialog that is not cancelable closes neither by back key nor by a touch outside.
         */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        /**
         * Call order matters: cancelable(false).canceledOnTouchOutside(true) leaves cancelable
         * false and canceledOnTouchOutside true, while the reverse order sets both to false.
         */
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /**
         * Each call makes a new dialog that shares this builder, so later setter calls affect the
         * callbacks and styling of every dialog built from it.
         */
        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /**
         * Builds and shows in one step, returning the dialog so the caller can dismiss it later.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
