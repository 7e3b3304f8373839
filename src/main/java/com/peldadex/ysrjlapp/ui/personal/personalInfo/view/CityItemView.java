/*
 * Region-picker question. Tapping the value opens a WheelCityPickerDialog preset from the current
 * "province/city/district" text. When the dialog commits, the three parts are joined with "/" and
 * become both the displayed text and the single answer. The dialog is created in setListener,
 * which BaseItemView's constructor calls after initView, so tv_value is already found. setData has
 * no effect for this item.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.widget.wheel.WheelCityPickerDialog;

import java.util.List;

/**
 * 地区选择器
 */

public class CityItemView extends BaseItemView implements WheelCityPickerDialog.CommitLisenter {

    private TextView tv_value;
    private WheelCityPickerDialog dialog;
    public CityItemView(Context context) {
        super(context);
    }

    public CityItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        dialog = new WheelCityPickerDialog(context);
        dialog.setOnCommitListenter(this);
        tv_value.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                //设置初始值
                String value = tv_value.getText().toString().trim();
                if(!TextUtils.isEmpty(value)){
                    // The -1 limit keeps trailing empty parts: "A/B/" gives ["A","B",""], length
                    // 3, so the dialog is still preset. Fewer than three parts means the dialog
                    // opens with no preset.
                    String[] values = value.split("/", -1);
                    if (values.length >= 3) {
                        dialog.setData(values[0],values[1],values[2]);
                    }
                }
                dialog.show();
            }
        });
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        tv_value = (TextView) findViewById(R.id.tv_value);
    }

    @Override
    protected void fillView(List<AnswerOption> answerList) {
        if (answerList == null || answerList.size() == 0) {
            return;
        }
        tv_value.setText(answerList.get(0).getAnswer());
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public void setOnCommitListener(String province, String city, String district) {
        tv_value.setText(province+"/"+city+"/"+district);
        // Uses the default setAnswer, so EventPersonalInfoChanged is posted with the new region.
        setAnswer(new AnswerOption(province+"/"+city+"/"+district));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_city;
    }
}
