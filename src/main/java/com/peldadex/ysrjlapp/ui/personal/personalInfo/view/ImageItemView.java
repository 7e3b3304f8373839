/*
 * Shows a picture answer as a four-column grid and keeps the answer list in step with the grid.
 * Filling from stored answers, setData with a JSON array of URLs, and a delete from the adapter
 * all rebuild the answer as one AnswerOption per URL, in grid order. A click on the add cell does
 * not pick pictures here; it posts an EventBus event carrying this item's tag id and the current
 * URLs, and setData is the entry point that takes a URL list back in. Tapping a picture starts a
 * viewer activity built by SSPictureUtil at that position.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoSelectPicture;
import com.peldadex.ysrjlapp.ui.common.FullyGridLayoutManager;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ImageItemView extends BaseItemView implements PictureViewAdapter.ItemListener {
    private RecyclerView rv_picture;
    private PictureViewAdapter pictureViewAdapter;

    public ImageItemView(Context context) {
        super(context);
    }

    public ImageItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        rv_picture = findViewById(R.id.rv);
        // Nested scrolling is turned off, so the grid's scrolling is not nested into its parent.
        rv_picture.setNestedScrollingEnabled(false);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4);
        rv_picture.setLayoutManager(manager);

        pictureViewAdapter = new PictureViewAdapter(context);
        rv_picture.setAdapter(pictureViewAdapter);
        pictureViewAdapter.setItemListener(this);
        // The line count matches the four columns of the layout manager, and nine is passed as the
        // adapter's maximum image count.
        pictureViewAdapter.setLineCount(4);
        pictureViewAdapter.setMaxImageCount(9);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_image;
    }

    @Override
    protected void fillView(List<AnswerOption> answers) {
        // An empty or null answer list still reaches setDatas, clearing the grid and setting an
        // empty answer.
        List<String> urls = new ArrayList<>();
        if (answers != null && answers.size() != 0) {
            for (AnswerOption answer : answers) {
                urls.add(answer.getAnswer());
            }
        }
        pictureViewAdapter.setDatas(urls);
        List<AnswerOption> options = new ArrayList<>();
        for (String url : urls) {
            options.add(new AnswerOption(url));
        }
        setAnswer(options);
    }

    @Override
    public void setData(String data) {
        // data must be a JSON array of strings; for example, ["a.jpg","b.jpg"] gives two
        // AnswerOptions in that order.
        List<String> urls = JSON.parseArray(data, String.class);
        pictureViewAdapter.setDatas(urls);
        List<AnswerOption> options = new ArrayList<>();
        for (String url : urls) {
            options.add(new AnswerOption(url));
        }
        setAnswer(options);
    }

    @Override
    public void onDeleteItem() {
        // The answer follows the grid, so a removed picture is not submitted.
        setData(JSON.toJSONString(pictureViewAdapter.getDatas()));
    }

    @Override
    public void onClickAddItem() {
        // The event carries the tag id identifying this item and the URLs already in the grid.
        EventBus.getDefault().post(new EventPersonalInfoSelectPicture(getTagId(), pictureViewAdapter.getDatas()));
    }

    @Override
    public void onClickItem(String url, int pos) {
        List<String> urls = new ArrayList<>();
        // pos is the tapped index into the same list passed here.
        Intent intent = SSPictureUtil.displayPicture(pictureViewAdapter.getDatas(), pos, getContext());
        getContext().startActivity(intent);
    }


}
