/*
 * Checkbox-style row showing one AnswerOption's answer text, with a select flag mirrored by the
 * status icon. Choice views build these rows and read getInfo and isSelect to find and report the
 * chosen option.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;

public class SexItemView extends LinearLayout {
    private TextView tv_name;
    private ImageView iv_status;

    private AnswerOption option;
    private boolean select = false;

    public SexItemView(Context context) {
        this(context,null);
    }

    public SexItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SexItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the row layout into this LinearLayout itself, so the lookups that follow find
        // its children.
        inflate(context, R.layout.view_layout_personal_info_question_item_content_sex_item, this);

        iv_status = findViewById(R.id.iv_status);
        tv_name = findViewById(R.id.tv_name);
    }
    public AnswerOption getInfo() {
        return option;
    }

    public void setInfo(AnswerOption option) {
        this.option = option;
        // Appending "" turns the answer into text, showing "null" when it is null; each newly set
        // option starts unchecked.
        tv_name.setText(option.getAnswer()+"");
        setSelect(false);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        // The flag and the icon change together, so isSelect always matches what the row shows.
        this.select = select;

        if(select){
            iv_status.setImageResource(R.drawable.shape_checkbox_checked);
        }else{
            iv_status.setImageResource(R.drawable.shape_checkbox_normal);
        }
    }
}
