// Stand-in for MagicIndicator's SimplePagerTitleView (served by no registry): a centred one-line text tab that takes the
// selected or normal colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        // This stub sets no horizontal padding, while MagicIndicator's SimplePagerTitleView pads
        // each side by 10 dp.
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    private Rect textBounds() {
        Rect r = new Rect();
        String text = getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), r);
        int w = (int) getPaint().measureText(text);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - r.height()) / 2;
        return new Rect(left, top, left + w, top + r.height());
    }

    @Override
    public int getContentLeft() {
        return textBounds().left;
    }

    @Override
    public int getContentTop() {
        return textBounds().top;
    }

    @Override
    public int getContentRight() {
        return textBounds().right;
    }

    @Override
    public int getContentBottom() {
        return textBounds().bottom;
    }
}
