/*
 * Renders each record as a card with the customer name, formatted business date, a round avatar, a
 * text list of the record's meal entries and a grid of their photos. addMeal splits the entries
 * into public ones and ones flagged only-me, and lists the latter under a separate titled section
 * with two divider lines shown. addImage gathers every non-empty image path across the entries and
 * lays out square thumbnails sized to five per row, each opening a picture viewer at its own
 * index. Both methods clear their containers before filling them because rows are reused.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxRecyclerViewAdapter;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.bean.picture.MealImageItem;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideCircleTransform;
import com.peldadex.ysrjlapp.ui.chains.MealIconResourceUtil;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.utils.MealPictureUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class MealCustomHistoryAdapter extends CpxRecyclerViewAdapter<ChainsInfo> {

    /**
     * getOnlyMealText covers the first character with an icon, so the label appears as the icon
     * followed by the rest of this text.
     */
    private final String ONLY_ME_TEXT = "# 仅自己可见";

    public MealCustomHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_meal_custom_history_item);
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, final int position, ChainsInfo item) {

        helper.setText(R.id.tv_customer_name, "" + item.getCustomerName());
        helper.setText(R.id.tv_date, "" + DateUtils.formatDate("" + item.getBusinessAt(), DateUtils.ymd));
        Glide.with(helper.getConvertView().getContext()).load(item.getCustomerAvatar())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.avatar_default)
                .centerCrop().transform(new GlideCircleTransform(helper.getConvertView().getContext()))
                .into(helper.getImageView(R.id.iv_customer_avatar));
        addMeal(helper, item.getContent());
        addImage(helper, item.getContent());

    }


    //餐品汇总
    private void addMeal(CpxViewHolderHelper helper, List<MealInfo> list) {
        LinearLayout ll_meal_list = (LinearLayout) helper.getView(R.id.ll_meal_list);
        LinearLayout ll_only_list = (LinearLayout) helper.getView(R.id.ll_only_list);
        View line_only = helper.getView(R.id.line_only);
        View line_image = helper.getView(R.id.line_image);

        // The holder may have shown another record before, so old rows are removed first; without
        // this, rows from earlier binds would pile up.
        ll_meal_list.removeAllViews();
        ll_only_list.removeAllViews();

        List<MealInfo> onlyMeList = new ArrayList<>();

        for (MealInfo mealInfo : list) {
            // Entries with empty text are skipped, so they appear in neither list.
            if (TextUtils.isEmpty(mealInfo.getText())) {
                continue;
            }
            // Only onlyShowMe equal to 1 marks an entry as private; any other value puts it in the
            // public list.
            if (mealInfo.getOnlyShowMe() == 1) {
                onlyMeList.add(mealInfo);
                continue;
            }
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(mContext, 5);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(ResourceUtils.getColor(R.color.D25));
            textView.setText(getMealText(mealInfo));
            ll_meal_list.addView(textView);
        }

        // The only-me section and both divider lines appear only when there is at least one
        // private entry; e.g. two public entries and one private entry give two rows in
        // ll_meal_list, and a title plus one row in ll_only_list.
        if (onlyMeList.size() != 0) {
            line_only.setVisibility(View.VISIBLE);
            line_image.setVisibility(View.VISIBLE);

            // No text color is set on the title here; its color comes from the span built in
            // getOnlyMealText.
            TextView only_title = new TextView(helper.getConvertView().getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(mContext, 5);
            only_title.setLayoutParams(layoutParams);
            only_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            only_title.setText(getOnlyMealText());
            ll_only_list.addView(only_title);

            for (MealInfo onlyMealInfo : onlyMeList) {
                TextView textView = new TextView(helper.getConvertView().getContext());
                LinearLayout.LayoutParams layoutParams11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams11.topMargin = AndroidUtils.dip2px(mContext, 5);
                textView.setLayoutParams(layoutParams11);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(ResourceUtils.getColor(R.color.D25));
                textView.setText(getMealText(onlyMealInfo));
                ll_only_list.addView(textView);
            }
        } else {
            line_only.setVisibility(View.GONE);
            line_image.setVisibility(View.GONE);

        }

    }

    private CharSequence getOnlyMealText() {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(ONLY_ME_TEXT);

        // The image span covers only index 0, replacing the leading "#" with the icon, while the
        // color span covers the whole string.
        ImageSpan imageSpan = new ImageSpan(mContext, R.mipmap.meal_only_show_me_icon, ImageSpan.ALIGN_BASELINE);
        builder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.D26));
        builder.setSpan(colorSpan, 0, ONLY_ME_TEXT.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    /**
     * Builds "name(at): text" with the label up to the colon in black; e.g. name "早餐", at "08:00"
     * and text "粥" give "早餐(08:00): 粥". Without an at value the parentheses are left out, giving
     * "早餐: 粥".
     */
    private CharSequence getMealText(MealInfo mealInfo) {

        SpannableStringBuilder builder = new SpannableStringBuilder();

        StringBuilder stringBuilder = new StringBuilder(mealInfo.getName());
        String at = mealInfo.getAt();
        if (!TextUtils.isEmpty(at)) {
            stringBuilder.append("(");
            stringBuilder.append("" + at);
            stringBuilder.append(")");
        }
        stringBuilder.append(":");

        String content = stringBuilder.toString();
        builder.append(content);
        // The label length marks where the black span ends, so the text appended after it keeps
        // the view's own color.
        int notNum = content.length();
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.black));
        builder.setSpan(colorSpan, 0, notNum, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" " + mealInfo.getText());

        return builder;
    }

    //图片
    private void addImage(CpxViewHolderHelper helper, List<MealInfo> list) {
        FlexboxLayout fl_images = (FlexboxLayout) helper.getView(R.id.fl_images);
        // Thumbnails are square, one fifth of the screen width minus 50dp; e.g. a 1080px screen
        // where 50dp is 150px gives 930px, so 186px per image.
        int measuredWidth = AndroidUtils.getScreenWidth() - AndroidUtils.dip2px(helper.getConvertView().getContext(), 50);
        DebugLog.d("measuredWidth:" + measuredWidth);
        int onePicWidth = measuredWidth / 5;
        LayoutInflater inflater = LayoutInflater.from(helper.getConvertView().getContext());
        fl_images.removeAllViews();
        List<MealImageItem> imageList = getImageList(list);
        // The grid is hidden when no entry has an image.
        if (imageList.size() != 0) {
            helper.setVisibility(R.id.fl_images, View.VISIBLE);
            for (int i = 0; i < imageList.size(); i++) {
                final MealImageItem meal_image = imageList.get(i);
                View view = inflater.inflate(R.layout.view_layout_repair_salon_salon_layout_image_item, null);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(onePicWidth, onePicWidth);
                view.setLayoutParams(params);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
                Glide.with(helper.getConvertView().getContext()).load(getFormatPath(meal_image.getPath(), onePicWidth))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.default_loading_image)
                        .centerCrop()
                        .into(imageView);

                TextView mTag = (TextView) view.findViewById(R.id.tv_tag);
                mTag.setText("" + meal_image.getTagName());
                mTag.setBackgroundResource(MealIconResourceUtil.getMealTagBgResource(meal_image.getTagName()));
                // Each thumbnail is inflated fresh, so the badge starts from its layout default
                // and is only switched on here.
                if (meal_image.isOnlyMe()) {
                    ImageView mOnlyMe = (ImageView) view.findViewById(R.id.iv_only_me);
                    mOnlyMe.setVisibility(View.VISIBLE);
                }
                // The loop index is copied into a final local so the click handler opens the
                // viewer at this image within the record's full list.
                final int index = i;

                view.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The viewer receives the record's whole image list and is started from
                        // the application's current activity.
                        Intent intent = MealPictureUtil.displayPicture(imageList, index, YsrjlApplication.getAppContext());
                        YsrjlApplication.getApp().getCurrentActivity().startActivity(intent);
                    }
                });
                fl_images.addView(view);
            }
        } else {
            helper.setVisibility(R.id.fl_images, View.GONE);
        }
    }


    /**
     * Flattens the images of all entries in order, tagging each with its entry's name and private
     * flag; null or empty lists and empty paths are skipped.
     */
    private List<MealImageItem> getImageList(List<MealInfo> list) {
        List<MealImageItem> newList = new ArrayList<>();
        for (MealInfo mealInfo : list) {
            List<String> imageList = mealInfo.getImageList();
            if (imageList == null || imageList.size() == 0) {
                continue;
            }
            for (String path : imageList) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                newList.add(new MealImageItem(path, mealInfo.getName(), mealInfo.getOnlyShowMe() == 1));
            }
        }
        return newList;

    }

    /**
     * A path containing "http" is rewritten to a resized remote URL at the thumbnail width; any
     * other path is used unchanged.
     */
    String getFormatPath(String path, int imageWidth) {
        if (path.contains("http")) {
            return DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), path, imageWidth);
        } else {
            return path;
        }
    }
}
