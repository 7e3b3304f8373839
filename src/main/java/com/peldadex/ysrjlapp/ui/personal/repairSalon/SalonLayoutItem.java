/*
 * Builds one salon entry from a ChainsInfo: a round avatar, the customer name, one text row per
 * meal and a grid of meal photos. setData is the entry point. It loads the avatar, then passes the
 * same content list to addMeal and addImage. addMeal puts meals flagged onlyShowMe == 1 into a
 * second list under an icon title, and shows the two divider lines only when that list is
 * non-empty. addImage gathers every meal's non-empty image paths into one grid whose cells open a
 * picture viewer at the tapped position; both methods clear their containers first, so calling
 * setData again replaces the old rows.
 */
package com.peldadex.ysrjlapp.ui.personal.repairSalon;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.peldadex.ysrjlapp.utils.MealPictureUtil;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class SalonLayoutItem extends LinearLayout {

    /**
     * Title of the private section; getOnlyMealText draws an icon over its first character and
     * colours all seven characters.
     */
    private final String ONLY_ME_TEXT = "# 仅自己可见";

    private ImageView iv_customer_avatar;
    private TextView tv_customer_name;
    private FlexboxLayout fl_images;
    private LinearLayout ll_meal_list;
    private LinearLayout ll_only_list;
    private View line_only;
    private View line_image;
    public SalonLayoutItem(Context context) {
        this(context, null);
    }

    public SalonLayoutItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SalonLayoutItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // inflate attaches the layout to this view, so the lookups below must come after it or
        // they return null.
        inflate(context, R.layout.view_layout_repair_salon_salon_layout_item, this);
        iv_customer_avatar = (ImageView) findViewById(R.id.iv_customer_avatar);
        tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
        ll_meal_list = (LinearLayout) findViewById(R.id.ll_meal_list);
        ll_only_list = (LinearLayout) findViewById(R.id.ll_only_list);
        line_only = findViewById(R.id.line_only);
        line_image = findViewById(R.id.line_image);
        fl_images = (FlexboxLayout) findViewById(R.id.fl_images);
    }

    private void setListener() {

    }

    /**
     * getContent must not be null, because addMeal and addImage both iterate it directly.
     */
    public void setData(ChainsInfo info) {
        tv_customer_name.setText(info.getCustomerName() + "");
        // The placeholder shows while the image loads, and the circle transform crops the
        // centre-cropped bitmap to a round shape.
        Glide.with(getContext())
                .load(info.getCustomerAvatar())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.avatar_default)
                .centerCrop()
                .transform(new GlideCircleTransform(getContext()))
                .into(iv_customer_avatar);

        addMeal(info.getContent());
        addImage(info.getContent());
    }

    private void addMeal(List<MealInfo> mealInfoList) {
        // 主列表只添加非仅自己可见的菜品
        ll_meal_list.removeAllViews();
        ll_only_list.removeAllViews();
        List<MealInfo> onlyMealInfoList = new ArrayList<>();
        for (MealInfo mealInfo : mealInfoList) {
            // A meal with empty text gets no row in either list, but getImageList does not check
            // text, so its photos still appear in the grid.
            if (TextUtils.isEmpty(mealInfo.getText())) {
                continue;
            }
            // Private meals are held back so they can be added after the title row in
            // ll_only_list.
            if (mealInfo.getOnlyShowMe() == 1) {
                onlyMealInfoList.add(mealInfo);
                continue;
            }
            TextView mealTextView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 5);
            mealTextView.setLayoutParams(layoutParams);
            mealTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mealTextView.setTextColor(ResourceUtils.getColor(R.color.D25));
            mealTextView.setText(getMealText(mealInfo));
            ll_meal_list.addView(mealTextView);
        }

        // The dividers and the title row appear only when at least one private meal has text;
        // otherwise both lines are hidden.
        if (onlyMealInfoList.size() != 0) {
            line_only.setVisibility(View.VISIBLE);
            line_image.setVisibility(View.VISIBLE);
            TextView onlyShowMeTitleTextView = new TextView(getContext());
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(getContext(), 5);
            onlyShowMeTitleTextView.setLayoutParams(layoutParams);
            onlyShowMeTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            onlyShowMeTitleTextView.setText(getOnlyMealText());
            ll_only_list.addView(onlyShowMeTitleTextView);
            for (MealInfo mealInfo : onlyMealInfoList) {
                TextView mealTextView = new TextView(getContext());
                LayoutParams layoutParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams2.topMargin = AndroidUtils.dip2px(getContext(), 5);
                mealTextView.setLayoutParams(layoutParams2);
                mealTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                mealTextView.setTextColor(ResourceUtils.getColor(R.color.D25));
                mealTextView.setText(getMealText(mealInfo));
                ll_only_list.addView(mealTextView);
            }
        } else {
            line_only.setVisibility(View.GONE);
            line_image.setVisibility(View.GONE);
        }
    }

    private CharSequence getOnlyMealText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(ONLY_ME_TEXT);

        // The ImageSpan covers only index 0, the '#', so the icon replaces that character and the
        // rest stays as text.
        spannableStringBuilder.setSpan(new ImageSpan(getContext(), R.mipmap.meal_only_show_me_icon, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Five characters plus two for the leading '# ' gives 7, the full length of ONLY_ME_TEXT,
        // so the whole title, icon position included, gets colour D26.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.D26)), 0, "仅自己可见".length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Gives the meal name, an optional '(at)', a colon, then a space and the text, with only the
     * part up to the colon in black. For name 'Soup', at 'x' and text 'hot', the result is
     * 'Soup(x): hot', with the black span covering 0 to 8.
     */
    private CharSequence getMealText(MealInfo mealInfo) {
        SpannableStringBuilder mealStringBuilder = new SpannableStringBuilder();
        // getName must not be null, because StringBuilder's String constructor throws
        // NullPointerException on null.
        StringBuilder mealNameBuilder = new StringBuilder(mealInfo.getName());
        String atWords = mealInfo.getAt();
        if (!TextUtils.isEmpty(atWords)) {
            mealNameBuilder.append("(");
            mealNameBuilder.append(atWords + "");
            mealNameBuilder.append(")");
        }
        mealNameBuilder.append(":");
        String mealName = mealNameBuilder.toString();
        mealStringBuilder.append(mealName);
        mealStringBuilder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, mealName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mealStringBuilder.append(" " + mealInfo.getText());

        return mealStringBuilder;
    }

    private void addImage(List<MealInfo> mealInfoList) {
        // The cell size is a fifth of the screen width less 46dp. For example, on a 1080 px screen
        // where dip2px returns 138 for 46dp, width is 942 and each cell is 942 / 5 = 188 px after
        // integer division.
        int width = AndroidUtils.getScreenWidth() - AndroidUtils.dip2px(getContext(), 46);
        DebugLog.d("measuredWidth:" + width);
        int imageViewWidth = width / 5;
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        fl_images.removeAllViews();
        final List<MealImageItem> imageList = getImageList(mealInfoList);
        if (imageList.size() != 0 ) {
            for (int i = 0; i < imageList.size(); i++) {
                final MealImageItem imageItem = imageList.get(i);
                View item = layoutInflater.inflate(R.layout.view_layout_repair_salon_salon_layout_image_item, null);
                // Cells are square, with the same size in both directions, so five fit across the
                // measured width.
                FlexboxLayout.LayoutParams itemLayoutParams = new FlexboxLayout.LayoutParams(imageViewWidth, imageViewWidth);
                item.setLayoutParams(itemLayoutParams);
                ImageView imageView = (ImageView) item.findViewById(R.id.iv_image);
                // The same pixel size goes into the URL, so remote images are requested at roughly
                // the cell size.
                String path = getFormatPath(imageItem.getPath(), imageViewWidth);
                Glide.with(getContext())
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.mipmap.default_loading_image)
                        .centerCrop()
                        .into(imageView);

                TextView mealTagTextView = (TextView) item.findViewById(R.id.tv_tag);
                mealTagTextView.setText(imageItem.getTagName() + "");
                // The tag background is chosen from the meal name that was copied into the image
                // item.
                int mealTagBgResId = MealIconResourceUtil.getMealTagBgResource(imageItem.getTagName());
                mealTagTextView.setBackgroundResource(mealTagBgResId);

                // Each item is inflated fresh, so the private marker keeps the layout's default
                // visibility unless this turns it on.
                if (imageItem.isOnlyMe()) {
                    item.findViewById(R.id.iv_only_me).setVisibility(View.VISIBLE);;
                }
                // The loop counter is copied into a final local so the anonymous listener can
                // capture the position of this image.
                final int index = i;
                item.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    protected void onNoDoubleClick(View view) {
                        // The whole list goes to the viewer along with the position, so the viewer
                        // opens at the tapped photo. The intent is built with the application
                        // context and started from the app's current activity.
                        Intent intent = MealPictureUtil.displayPicture(imageList, index, YsrjlApplication.getAppContext());
                        YsrjlApplication.getApp().getCurrentActivity().startActivity(intent);
                    }
                });

                fl_images.addView(item);
            }
        }

        for (MealInfo mealInfo : mealInfoList) {
            List<String> imageList1 = mealInfo.getImageList();
            if (imageList1 == null || imageList1.size() == 0) {
                continue;
            }
            for (String path : imageList1) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

            }
        }
    }

    /**
     * 按菜品顺序收集所有非空图片
     * @param mealInfoList
     * @return
     */
    private List<MealImageItem> getImageList(List<MealInfo> mealInfoList) {
        List<MealImageItem> imageList = new ArrayList<>();
        for (MealInfo mealInfo : mealInfoList) {
            List<String> imageList1 = mealInfo.getImageList();
            if (imageList1 == null || imageList1.size() == 0) {
                continue;
            }
            for (String path : imageList1) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                // The private flag comes from each image's meal, so the grid marker matches the
                // split that addMeal makes for text rows.
                MealImageItem mealImageItem = new MealImageItem(path, mealInfo.getName(), mealInfo.getOnlyShowMe() == 1);
                imageList.add(mealImageItem);
            }
        }
        return imageList;
    }

    /**
     * Paths containing 'http' are turned into a URL from DefaultGlideLoader for a centre crop of
     * size pixels; any other path is returned unchanged. originPath must not be null, which holds
     * here because getImageList drops empty paths.
     */
    String getFormatPath(String originPath, int size) {
        if (originPath.contains("http")) {
            return DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), originPath, size);
        } else {
            return originPath;
        }
    }
}
