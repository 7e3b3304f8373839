/*
 * Adds a list of skus to the mall confirm dialog. setInfo keeps the list next to the message, and
 * setClickListener adapts the base no-argument confirm callback into one that passes that list on.
 * Both setters return this so calls can be chained before showing.
 */
package com.peldadex.ysrjlapp.ui.mall.cart;

import android.app.Activity;

import com.peldadex.ysrjlapp.ui.mall.common.DeleteTipsDialog;

import java.util.List;

/**
 * Asks before cart lines are deleted; 确定 hands the skus given with the message back to the listener.
 */
public class CartDeleteTipsDialog extends DeleteTipsDialog {

    private List<String> skus;

    public CartDeleteTipsDialog(Activity activity) {
        super(activity);
    }

    public CartDeleteTipsDialog setInfo(String info, List<String> skus) {
        setInfo(info);
        this.skus = skus;
        return this;
    }

    /**
     * The skus field is read when 确定 is pressed, not when this is called, so a later setInfo call
     * still changes which skus the listener gets.
     */
    public CartDeleteTipsDialog setClickListener(final ClickListener clickListener) {
        setClickListener(new DeleteTipsDialog.ClickListener() {
            @Override
            public void onClickConfirm() {
                clickListener.onClickConfirm(skus);
            }
        });
        return this;
    }

    public interface ClickListener {
        void onClickConfirm(List<String> skus);
    }
}
