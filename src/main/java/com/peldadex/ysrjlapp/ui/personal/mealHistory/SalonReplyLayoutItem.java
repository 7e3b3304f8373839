/*
 * Compound view for one reply in a meal record's thread: it inflates its own layout, shows the
 * avatar, backendCustomerName and content of the reply, and lists nested lines below. setData must
 * come first, since it stores the record's customer name and the reply's backendCustomerName,
 * which getReplyText uses to label every nested line. Each nested line reads either "customer 提问
 * backend name:" or "backend name 回复 customer:", depending on its type, followed by its content.
 */
package com.peldadex.ysrjlapp.ui.personal.mealHistory;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.ChainsReplyInfo;
import com.peldadex.ysrjlapp.external.glide.GlideCircleTransform;

import java.util.List;

public class SalonReplyLayoutItem extends LinearLayout {


    private ImageView iv_customer_avatar;
    private TextView tv_customer_name;
    private TextView tv_reply;
    private LinearLayout ll_reply_list;
    /**
     * Both names are set by setData and shared by all nested lines of this item; the nested
     * entries don't supply their own names here.
     */
    private String customerName;
    private String backendCustomerName;

    public SalonReplyLayoutItem(Context context) {
        this(context, null);
    }

    public SalonReplyLayoutItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SalonReplyLayoutItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context ctx) {
        // Inflates into this LinearLayout itself, so the child views found below belong to this
        // item.
        inflate(ctx, R.layout.view_layout_salon_reply_layout_item, this);

        iv_customer_avatar = findViewById(R.id.iv_customer_avatar);
        tv_customer_name = findViewById(R.id.tv_customer_name);
        tv_reply = findViewById(R.id.tv_reply);
        ll_reply_list = findViewById(R.id.ll_reply_list);

    }

    public void setData(ChainsReplyInfo replyInfo, String customerName) {
        this.customerName = customerName;
        this.backendCustomerName = replyInfo.getBackendCustomerName();
        // The "" prefix turns a null name or null content into the text "null" instead of passing
        // null to setText.
        tv_customer_name.setText("" + replyInfo.getBackendCustomerName());
        tv_reply.setText("" + replyInfo.getContent());

        // The avatar comes from the reply's backend customer object, cropped to a circle, with the
        // default avatar as placeholder.
        Glide.with(getContext())
                .load(replyInfo.getBackendCustomerDto().getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.avatar_default)
                .centerCrop()
                .transform(new GlideCircleTransform(getContext()))
                .into(iv_customer_avatar);


        addReply(replyInfo.getList());

    }

    private void addReply(List<ChainsReplyInfo> replyInfos) {

        // Cleared before the empty check, so an item rebound with no nested replies shows none.
        ll_reply_list.removeAllViews();
        if (replyInfos == null || replyInfos.size() == 0) {
            return;
        }

        for (ChainsReplyInfo replyInfo : replyInfos) {

            TextView textItem = new TextView(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 10);
            textItem.setLayoutParams(layoutParams);
            // Nested lines are 13dp, smaller than the 15dp meal lines, and spaced 10dp apart.
            textItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textItem.setTextColor(ResourceUtils.getColor(R.color.D2));
            textItem.setText(getReplyText(replyInfo));
            ll_reply_list.addView(textItem);

        }

    }

    /**
     * Type 2 is labelled a question from the customer to the backend name, and any other type is a
     * reply from the backend name to the customer. With a 3-character customer name and a
     * 2-character backend name, a type 2 line makes [0,3) bold, " 提问 " at [3,7) bold in D4, and
     * the 4-character name-plus-": " at [7,11) bold in D27. The content stays plain, since
     * EXCLUSIVE_EXCLUSIVE spans don't stretch over later appends.
     */
    private CharSequence getReplyText(ChainsReplyInfo replyInfo) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        //提问
        if (replyInfo.getType() == 2) {
            String from = customerName;
            String tag = " 提问 ";
            String to = backendCustomerName + ": ";
            builder.append(from);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, from.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int start = builder.length();
            builder.append(tag);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D4)), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = builder.length();
            builder.append(to);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + to.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D27)), start, start + to.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        //回复
        else {
            // In a reply the backend name leads and gets the D27 colour, while the customer name
            // that follows is coloured D2.
            String from = backendCustomerName;
            String tag = " 回复 ";
            String to = customerName + ": ";
            builder.append(from);
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, from.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D27)), 0, from.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            int start = builder.length();
            builder.append(tag);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D4)), start, start + tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = builder.length();
            builder.append(to);
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + to.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D2)), start, start + to.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        builder.append(replyInfo.getContent());
        return builder;
    }

}
