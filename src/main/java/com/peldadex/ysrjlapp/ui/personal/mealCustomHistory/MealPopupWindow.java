/*
 * Builds a popup that shows one meal record: its shared entries, its "only me" entries under a
 * marked header, a grid of image thumbnails and any replies. The constructors inflate the layout
 * and cache its child views. setLocation then positions the pointer arrow horizontally, and
 * setInfo fills the three sections. Each section clears its container before refilling, so the
 * same popup can be given a new record. Images are collected across all entries, and tapping one
 * opens a picture viewer with the whole list and the tapped index.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.ChainsReplyInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.picture.MealImageItem;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.ui.chains.MealIconResourceUtil;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.personal.mealHistory.SalonReplyLayoutItem;
import com.peldadex.ysrjlapp.utils.MealPictureUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup showing a meal record's entries, images and replies.
 */
public class MealPopupWindow extends PopupWindow {
    /**
     * Header text for the private section; getOnlyMealText draws an icon over its first character,
     * so the leading '#' is replaced on screen by the icon.
     */
    private final String ONLY_ME_TEXT = "# 仅自己可见";

    private ImageView iv_arrow;
    private View line_only;
    private View line_image;
    private LinearLayout ll_meal_list;
    private LinearLayout ll_only_list;
    private FlexboxLayout fl_images;
    private TextView tv_reply_label;
    private LinearLayout ll_reply_list;

    public MealPopupWindow(Context context) {
        this(context, null);
    }

    public MealPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.popupWindowStyle);
    }

    /**
     * All constructors end here; initView runs after super so that setContentView acts on a fully
     * built PopupWindow.
     */
    public MealPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Child views are looked up once and kept in fields because setLocation and setInfo update
     * them later without inflating again.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_layout_meal_custom_history_compare_meal_popup, null);
        iv_arrow = contentView.findViewById(R.id.iv_arrow);
        ll_meal_list = contentView.findViewById(R.id.ll_meal_list);
        ll_only_list = contentView.findViewById(R.id.ll_only_list);
        line_only = contentView.findViewById(R.id.line_only);
        line_image = contentView.findViewById(R.id.line_image);
        fl_images = contentView.findViewById(R.id.fl_images);
        tv_reply_label = contentView.findViewById(R.id.tv_reply_label);
        ll_reply_list = contentView.findViewById(R.id.ll_reply_list);

        setContentView(contentView);
    }

    /**
     * location is a horizontal pixel position, and the arrow's left margin is clamped to stay at
     * least 15dp from either screen edge. Worked example on a 1080px screen at density 3, where
     * the margin is 45 and the arrow 60: location 30 becomes 45, 1050 becomes 1080-45-60=975, and
     * 500 becomes 470 so the arrow is centred on it. The arrow's parent must be a FrameLayout,
     * because its layout params are cast to that type.
     */
    public void setLocation(int location) {
        int defaultLeftMargin = AndroidUtils.dip2px(ll_meal_list.getContext(), 15);
        int arrowWidth = AndroidUtils.dip2px(ll_meal_list.getContext(), 20);
        if (location < defaultLeftMargin) {
            location = defaultLeftMargin;
        } else if (location > AndroidUtils.getScreenWidth() - defaultLeftMargin - arrowWidth) {
            location = AndroidUtils.getScreenWidth() - defaultLeftMargin - arrowWidth;
        } else {
            location = location - arrowWidth / 2;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) iv_arrow.getLayoutParams();
        layoutParams.leftMargin = location;
        iv_arrow.setLayoutParams(layoutParams);
    }

    /**
     * Both addMeal and addImage loop over getContent() without a null check, so the record must
     * carry a non-null content list.
     */
    public void setInfo(ChainsInfo info) {
        addMeal(info.getContent());
        addImage(info.getContent());
        addReply(info);
    }

    /**
     * With no replies, the label and the list are hidden together. Otherwise the list is cleared
     * and one row is built per reply, with the record's customer name passed into each row.
     */
    private void addReply(ChainsInfo data) {
        List<ChainsReplyInfo> replyInfo = data.getReplyInfo();
        if (replyInfo == null || replyInfo.size() == 0) {
            tv_reply_label.setVisibility(View.GONE);
            ll_reply_list.setVisibility(View.GONE);
        } else {
            tv_reply_label.setVisibility(View.VISIBLE);
            ll_reply_list.setVisibility(View.VISIBLE);
            ll_reply_list.removeAllViews();
            for (ChainsReplyInfo item : replyInfo) {
                SalonReplyLayoutItem salonReplyLayoutItem = new SalonReplyLayoutItem(getContentView().getContext());
                salonReplyLayoutItem.setData(item, data.getCustomerName());
                ll_reply_list.addView(salonReplyLayoutItem);
            }
        }
    }

    /**
     * Entries with empty text get no text row here, though their images still appear through
     * getImageList. Entries whose onlyShowMe is 1 are held back for the private section; the rest
     * are added at once, in list order.
     */
    private void addMeal(List<MealInfo> content) {
        ll_meal_list.removeAllViews();
        ll_only_list.removeAllViews();
        List<MealInfo> onlyList = new ArrayList<>();
        for (MealInfo item : content) {
            if (TextUtils.isEmpty(item.getText())) {
                continue;
            }
            if (item.getOnlyShowMe() == 1) {
                onlyList.add(item);
            } else {
                TextView textView = new TextView(getContentView().getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = AndroidUtils.dip2px(getContentView().getContext(), 5);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setTextColor(ResourceUtils.getColor(R.color.D25));
                textView.setText(getMealText(item));
                ll_meal_list.addView(textView);
            }
        }

        // Both divider lines follow the private section's visibility. The header row gets no text
        // colour of its own because getOnlyMealText colours it through a span.
        if (onlyList.size() != 0) {
            line_only.setVisibility(View.VISIBLE);
            line_image.setVisibility(View.VISIBLE);
            TextView onlyTip = new TextView(getContentView().getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(getContentView().getContext(), 5);
            onlyTip.setLayoutParams(layoutParams);
            onlyTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            onlyTip.setText(getOnlyMealText());
            ll_only_list.addView(onlyTip);

            for (MealInfo item : onlyList) {
                TextView textView = new TextView(getContentView().getContext());
                LinearLayout.LayoutParams onlyLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                onlyLayoutParams.topMargin = AndroidUtils.dip2px(getContentView().getContext(), 5);
                textView.setLayoutParams(onlyLayoutParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setTextColor(ResourceUtils.getColor(R.color.D25));
                textView.setText(getMealText(item));
                ll_only_list.addView(textView);
            }
        } else {
            line_only.setVisibility(View.GONE);
            line_image.setVisibility(View.GONE);
        }
    }

    /**
     * The image span covers only index 0, while the colour span covers the whole header.
     */
    private CharSequence getOnlyMealText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(ONLY_ME_TEXT);
        ImageSpan imageSpan = new ImageSpan(getContentView().getContext(), R.mipmap.meal_only_show_me_icon, DynamicDrawableSpan.ALIGN_BASELINE);
        // 设置图片
        stringBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D26)), 0, ONLY_ME_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * The result is "name: text", and two black spans cover the name and the colon at index
     * name.length(), so the text after ": " keeps the TextView's own colour. For example, name
     * "Lunch" and text "rice" give "Lunch: rice" with spans [0,5) and [5,6). getName must not be
     * null.
     */
    private CharSequence getMealText(MealInfo data) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(data.getName());
        stringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, data.getName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(": ");
        stringBuilder.append(data.getText());
        int end = data.getName().length();
        stringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), end, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * Thumbnails are square, sized as one fifth of the screen width minus 50dp, with integer
     * division. Worked example: 1080px at density 3 gives (1080-150)/5 = 186px.
     */
    private void addImage(List<MealInfo> content) {
        int measuredWidth = AndroidUtils.getScreenWidth() - AndroidUtils.dip2px(fl_images.getContext(), 50);
        DebugLog.d("measuredWidth:" + measuredWidth);
        int imageWidth = measuredWidth / 5;

        LayoutInflater inflater = LayoutInflater.from(fl_images.getContext());
        fl_images.removeAllViews();

        List<MealImageItem> imageList = getImageList(content);
        if (imageList.size() == 0) {
            fl_images.setVisibility(View.GONE);
            return;
        }
        fl_images.setVisibility(View.VISIBLE);
        // The final copy of i lets the click listener open the viewer at the tapped image's
        // position in imageList.
        for (int i = 0; i < imageList.size(); i++) {
            final int index = i;
            MealImageItem item = imageList.get(i);
            View view = inflater.inflate(R.layout.view_layout_repair_salon_salon_layout_image_item, null);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(imageWidth, imageWidth);
            view.setLayoutParams(layoutParams);
            ImageView iv_image = view.findViewById(R.id.iv_image);
            // Remote images are requested at the thumbnail size through getFormatPath; a
            // placeholder shows while loading, and centre-crop fills the square.
            Glide.with(fl_images.getContext())
                    .load(getFormatPath(item.getPath(), imageWidth))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_loading_image)
                    .centerCrop().into(iv_image);
            TextView tv_tag = view.findViewById(R.id.tv_tag);
            // The tag is the owning entry's name, as set in getImageList, and the same name picks
            // the tag's background.
            tv_tag.setText(item.getTagName() + "");
            tv_tag.setBackgroundResource(MealIconResourceUtil.getMealTagBgResource(item.getTagName()));
            // Each item view is freshly inflated, so the private marker keeps its layout default
            // unless the image came from an onlyShowMe entry.
            if (item.isOnlyMe()) {
                ImageView iv_only_me = view.findViewById(R.id.iv_only_me);
                iv_only_me.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // The viewer is started from the application's current activity, not from the
                    // popup's context.
                    Intent intent = MealPictureUtil.displayPicture(imageList, index, YsrjlApplication.getAppContext());
                    YsrjlApplication.getApp().getCurrentActivity().startActivity(intent);
                }
            });
            fl_images.addView(view);
        }
    }

    /**
     * Flattens the images of every entry, in entry order, skipping null or empty lists and empty
     * paths. Each item carries the entry's name as its tag and whether the entry has onlyShowMe
     * equal to 1.
     */
    private List<MealImageItem> getImageList(List<MealInfo> content) {
        List<MealImageItem> result = new ArrayList<>();
        for (MealInfo mealInfo : content) {
            List<String> imageList = mealInfo.getImageList();
            if (imageList != null && imageList.size() != 0) {
                for (String imagePath : imageList) {
                    if (TextUtils.isEmpty(imagePath)) {
                        continue;
                    }
                    result.add(new MealImageItem(imagePath, mealInfo.getName(), mealInfo.getOnlyShowMe() == 1));
                }
            }
        }
        return result;
    }

    /**
     * Any path containing "http" (which includes https) is treated as remote and rewritten to a
     * centre-cropped URL of imageWidth pixels; other paths pass through unchanged. path must not
     * be null.
     */
    String getFormatPath(String path, int imageWidth) {
        if (path.contains("http")) {
            return DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), path, imageWidth);
        }
        return path;
    }
}
