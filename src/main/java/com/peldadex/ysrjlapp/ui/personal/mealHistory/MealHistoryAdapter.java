/*
 * Binds each meal record row: a header with the customer name, formatted business date and round
 * avatar, then one text line per meal, a grid of meal photos and the reply thread. Rows are
 * recycled, so the meal lines, photo grid and reply list each clear their container and rebuild
 * child views on every bind, and the photos and replies are hidden when there is nothing to show.
 * Photos from all meals of a record are flattened into one list that both the grid and the
 * full-screen viewer use, so a tapped tile's index matches the viewer's position.
 */
package com.peldadex.ysrjlapp.ui.personal.mealHistory;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.peldadex.ysrjlapp.bean.chains.ChainsReplyInfo;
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

public class MealHistoryAdapter extends CpxRecyclerViewAdapter<ChainsInfo> {


    public MealHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_meal_history_item);
    }

    @Override
    protected void setItemChildListener(final CpxViewHolderHelper helper) {
        super.setItemChildListener(helper);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, int position, ChainsInfo chainsInfo) {
        //头像昵称
        helper.setText(R.id.tv_customer_name, chainsInfo.getCustomerName() + "");
        // businessAt is turned into a string before DateUtils.formatDate reformats it as
        // year-month-day.
        helper.setText(R.id.tv_date, "" + DateUtils.formatDate(chainsInfo.getBusinessAt() + "", DateUtils.ymd));
        Glide.with(helper.getConvertView().getContext())
                .load(chainsInfo.getCustomerAvatar())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.avatar_default)
                .centerCrop()
                .transform(new GlideCircleTransform(helper.getConvertView().getContext()))
                .into(helper.getImageView(R.id.iv_customer_avatar));

        // Meal text and photos both come from the record's content list; replies take the whole
        // record because each reply line needs the customer's name.
        addMeal(helper, chainsInfo.getContent());
        addImage(helper, chainsInfo.getContent());
        addReply(helper, chainsInfo);

    }

    private void addReply(CpxViewHolderHelper helper, ChainsInfo chainsInfo) {
        List<ChainsReplyInfo> replyList = chainsInfo.getReplyInfo();

        // The label and the list are hidden together when there are no replies, and are shown
        // again otherwise, since a recycled row may carry the hidden state.
        if (replyList == null || replyList.size() == 0) {
            helper.setVisibility(R.id.tv_reply_label, View.GONE);
            helper.setVisibility(R.id.ll_reply_list, View.GONE);
            return;
        }
        helper.setVisibility(R.id.tv_reply_label, View.VISIBLE);
        helper.setVisibility(R.id.ll_reply_list, View.VISIBLE);
        LinearLayout ll_reply = (LinearLayout) helper.getView(R.id.ll_reply_list);
        // Reply views left from an earlier binding of this row are removed before the new ones are
        // added.
        ll_reply.removeAllViews();

        for (ChainsReplyInfo replyInfo : replyList) {
            SalonReplyLayoutItem replyView = new SalonReplyLayoutItem(helper.getConvertView().getContext());

            // The record's customer name is passed so each reply can show who asked or who was
            // answered.
            replyView.setData(replyInfo, chainsInfo.getCustomerName());
            ll_reply.addView(replyView);
        }

    }

    private void addMeal(CpxViewHolderHelper helper, List<MealInfo> data) {
        LinearLayout textView = (LinearLayout) helper.getView(R.id.ll_meal_list);
        textView.removeAllViews();

        // Meals with empty text get no line, though their photos still reach the grid through
        // getImageList.
        for (MealInfo mealInfo : data) {
            if (TextUtils.isEmpty(mealInfo.getText())) {
                continue;
            }
            TextView textItem = new TextView(helper.getConvertView().getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = AndroidUtils.dip2px(helper.getConvertView().getContext(), 10);
            textItem.setLayoutParams(layoutParams);
            textItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textItem.setTextColor(ResourceUtils.getColor(R.color.D25));
            textItem.setText(getMealText(mealInfo));
            textView.addView(textItem);
        }

    }

    /**
     * Builds "name(at): text" with only the label part in black. For example, name "Lunch", at
     * "noon" and text "rice" give "Lunch(noon): rice", with the span over the first 12 characters.
     * When at is empty the brackets are left out, and EXCLUSIVE_EXCLUSIVE keeps the text appended
     * after the span from taking its colour.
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

        String name = stringBuilder.toString();
        builder.append(name);
        int nameLength = name.length();
        builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.black)), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" " + mealInfo.getText());

        return builder;
    }

    private void addImage(CpxViewHolderHelper helper, List<MealInfo> list) {
        FlexboxLayout flexboxLayout = (FlexboxLayout) helper.getView(R.id.fl_images);

        // Tiles are square and five to a row: the screen width less 50dp, divided by 5. On a 1080
        // px screen at density 3, 50dp is 150 px, so each tile is (1080 − 150) / 5 = 186 px.
        int measuredWidth = AndroidUtils.getScreenWidth() - AndroidUtils.dip2px(helper.getConvertView().getContext(), 50);
        DebugLog.d("measuredWidth:" + measuredWidth);
        int width = measuredWidth / 5;

        LayoutInflater inflater = LayoutInflater.from(helper.getConvertView().getContext());
        flexboxLayout.removeAllViews();

        final List<MealImageItem> imageList = getImageList(list);
        // The grid is hidden when no meal has a usable image URL, and is made visible again
        // otherwise for recycled rows.
        if (imageList.size() == 0) {
            helper.setVisibility(R.id.fl_images, View.GONE);
            return;
        }
        helper.setVisibility(R.id.fl_images, View.VISIBLE);

        for (int i = 0; i < imageList.size(); i++) {
            MealImageItem imageItem = imageList.get(i);
            View view = inflater.inflate(R.layout.view_layout_repair_salon_salon_layout_image_item, null);

            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(width, width);
            view.setLayoutParams(layoutParams);

            ImageView imageView = view.findViewById(R.id.iv_image);

            Glide.with(helper.getConvertView().getContext())
                    .load(getFormatPath(imageItem.getPath(), width))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.mipmap.default_loading_image)
                    .centerCrop()
                    .into(imageView);
            TextView tv_tag = view.findViewById(R.id.tv_tag);
            tv_tag.setText(imageItem.getTagName() + "");

            tv_tag.setBackgroundResource(MealIconResourceUtil.getMealTagBgResource(imageItem.getTagName()));

            // The marker is only ever turned on here; each tile is a freshly inflated view, so it
            // starts from the layout's own visibility.
            if (imageItem.isOnlyMe()) {
                ImageView iv_only_me = view.findViewById(R.id.iv_only_me);
                iv_only_me.setVisibility(View.VISIBLE);
            }


            // Copied into a final local so each click handler keeps its own tile position; the
            // viewer gets the full list and this index, and is started from the application's
            // current activity.
            final int index = i;
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = MealPictureUtil.displayPicture(imageList, index, YsrjlApplication.getAppContext());
                    YsrjlApplication.getApp().getCurrentActivity().startActivity(intent);
                }
            });

            flexboxLayout.addView(view);

        }
    }


    /**
     * Flattens every meal's images in order, skipping null or empty lists and empty URLs; each
     * item keeps its meal's name as its tag and is marked only-me when getOnlyShowMe() returns 1.
     */
    private List<MealImageItem> getImageList(List<MealInfo> list) {

        List<MealImageItem> imageItems = new ArrayList<>();


        for (MealInfo mealInfo : list) {

            List<String> imageList = mealInfo.getImageList();

            if (imageList == null || imageList.size() == 0) {
                continue;
            }


            for (String imageUrl : imageList) {

                if (TextUtils.isEmpty(imageUrl)) {
                    continue;
                }
                imageItems.add(new MealImageItem(imageUrl, mealInfo.getName(), mealInfo.getOnlyShowMe() == 1));
            }

        }


        return imageItems;
    }

    /**
     * Paths without "http" in them are returned unchanged, while the rest are passed with the tile
     * width in pixels to DefaultGlideLoader to get the URL that is actually loaded.
     */
    String getFormatPath(String imgUrl, int w) {

        if (!imgUrl.contains("http")) {
            return imgUrl;
        }

        String image = DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), imgUrl, w);


        return image;
    }


}
