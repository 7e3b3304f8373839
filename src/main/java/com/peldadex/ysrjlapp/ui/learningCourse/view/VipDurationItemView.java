/*
 * Shows one selectable VIP duration card with a name, a sale price, a struck-through original
 * price and a column of short text lines. initView fixes the card's width at a third of the screen
 * width less 40dp, so three cards share a row. setInfo fills in the card and pads its text column
 * with blank rows up to a given count, so that cards side by side line up. setSelect switches the
 * background between the selected and normal shapes and records the state that isSelect reports.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.vip.VipInitOptionInfo;

import java.util.List;

public class VipDurationItemView extends FrameLayout{
    private LinearLayout ll_content;
    private TextView tv_name;
    private LinearLayout ll_text;
    private TextView tv_price;
    private TextView tv_original_price;


    /**
     * Starts unselected and changes only through setSelect.
     */
    private boolean select = false;
    private VipInitOptionInfo info;

    public VipDurationItemView(Context context) {
        this(context, null);
    }

    public VipDurationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipDurationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    private void initView(Context context) {
        inflate(context, R.layout.view_layout_vip_detail_duration_item, this);
        // For example, a 1080px-wide screen at 3x density gives (1080 - 120) / 3 = 320px per card.
        // Integer division drops any remainder.
        int itemWidth = (AndroidUtils.getScreenWidth() - AndroidUtils.dip2px(context, 40)) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The layout params are set on the view itself before it has a parent, so the card brings
        // this fixed width with it when a parent adds it.
        setLayoutParams(params);
        ll_content = findViewById(R.id.ll_content);
        tv_name = findViewById(R.id.tv_name);
        ll_text = findViewById(R.id.ll_text);
        tv_price = findViewById(R.id.tv_price);
        tv_original_price = findViewById(R.id.tv_original_price);
        tv_original_price.setPaintFlags(tv_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        if (select){
            ll_content.setBackgroundResource(R.drawable.shape_vip_detail_duration_item_bg_selected);
        }else {
            ll_content.setBackgroundResource(R.drawable.shape_vip_detail_duration_item_bg_normal);
        }
    }

    /**
     * lines is the total number of text rows the card should show. Each call only adds rows and
     * never removes earlier ones, so it is meant to run once per card.
     */
    public void setInfo(VipInitOptionInfo info, int lines) {
        this.info = info;
        // Adding "" turns a null name into the text "null" instead of throwing.
        tv_name.setText(info.getName()+"");
        tv_price.setText("¥" + info.getSale());
        // A null or empty original price clears the text, so no struck-through price is shown.
        if (TextUtils.isEmpty(info.getOrigin())){
            tv_original_price.setText("");
        }else {
            tv_original_price.setText("¥" + info.getOrigin());
        }
        List<String> textList = info.getTextList();
        int textCount = 0;
        if (textList != null) {
            textCount = textList.size();
        }
        int addTextCount = lines - textCount;
        for (int i = 0; i < textCount; i++) {
            TextView textView = getTextItem();
            textView.setText(textList.get(i)+"");
            ll_text.addView(textView);
        }
        for (int i = 0; i < addTextCount; i++) {
            TextView textView = getTextItem();
            ll_text.addView(textView);
        }
    }

    private TextView getTextItem() {
        TextView itemView = new TextView(getContext());
        // Each row is 15dp high, so the blank padding rows take up the same height as the text
        // rows.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtils.dip2px(getContext(), 15)));
        itemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        itemView.setTextColor(ResourceUtils.getColor(R.color.R7));
        return itemView;
    }

    public VipInitOptionInfo getInfo() {
        return info;
    }
}
