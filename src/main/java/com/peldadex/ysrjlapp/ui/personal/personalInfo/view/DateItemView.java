/*
 * Shows a date answer as text and lets the user change it through a wheel date picker dialog.
 * setListener builds one dialog per view, registers this view as its commit listener, and opens it
 * on a click guarded by NoDoubleClickListener, seeded from the text already shown. fillView copies
 * the first stored answer into the text. The dialog's commit callback writes the picked date back
 * to the text and, as a single AnswerOption, to the answer. The shown text and the answer both use
 * year, month and day joined by hyphens, which is the form the click handler splits apart again.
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
import com.peldadex.ysrjlapp.widget.wheel.WheelDatePickerDialog;

import java.util.List;

public class DateItemView extends BaseItemView implements WheelDatePickerDialog.CommitLisenter {
    private TextView tv_value;
    private WheelDatePickerDialog dialog;

    public DateItemView(Context context) {
        super(context);
    }

    public DateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setListener(Context context) {
        // Uses tv_value, so it depends on initView having run before this.
        dialog = new WheelDatePickerDialog(context);
        dialog.setOnCommitListenter(this);
        tv_value.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String date = tv_value.getText().toString().trim();

                if (!TextUtils.isEmpty(date)) {
                    // Text in the form year-month-day yields three strings, passed to the dialog
                    // in that order.
                    String[] split = date.split("-");

                    dialog.setData(split[0], split[1], split[2]);
                } else {
                    // With nothing shown yet, the picker opens at a fixed starting date.
                    dialog.setData("2000", "01", "01");
                }
                dialog.show();
            }
        });
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        tv_value = findViewById(R.id.tv_value);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_layout_personal_info_question_item_content_date;
    }

    @Override
    protected void fillView(List<AnswerOption> answers) {
        if (answers != null && answers.size() != 0) {
            tv_value.setText(answers.get(0).getAnswer());
        }
    }

    @Override
    public void setData(String data) {
    }


    @Override
    public void setOnCommitListener(String year, String month, String day) {

        // Same hyphen-joined form the click handler splits, so reopening the dialog starts from
        // this pick.
        tv_value.setText(year + "-" + month + "-" + day);

        setAnswer(new AnswerOption(year + "-" + month + "-" + day));


    }
}
