/*
 * Collects sex, birthday, height, weight and an activity level for a metabolic-rate calculation,
 * then shows the returned figures. Each picker or selector stores its value in a field of this
 * activity and then calls onDateChanged. That method redraws the labels and enables the commit
 * button only when commitEnable finds all five inputs present. The presenter reads these fields
 * back through the getters and may push a saved earlier form and result through onLoadInfo and
 * onCaculateComplate. It also opens the activity-level sheet and runs the calculation when commit
 * passes the same check.
 */
package com.peldadex.ysrjlapp.ui.personal.bmr;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.personal.Birthday;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.personal.bfr.CaculateSexSelectView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.RulerSelectHeightDialog;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.RulerSelectWeightDialog;
import com.peldadex.ysrjlapp.widget.wheel.WheelDatePickerDialog;

public class BMRCaculateActivity extends BasePagerActivity<BMRCaculatePresenter> implements IBMRCaculateView {

    private CaculateSexSelectView sex_layout;
    private LinearLayout ll_birthday, ll_height, ll_weight, ll_result, ll_sport;
    private TextView tv_birthday, tv_height, tv_weight, tv_result_empty, tv_total, tv_base, tv_run, tv_sport;
    private Button btn_commit;
    /**
     * SEX_NONE marks a sex that has not been chosen; commitEnable rejects it, so the button stays
     * disabled until a sex is picked or restored.
     */
    private int sex = BusinessConstants.Sex.SEX_NONE;
    private Birthday birthday;
    private AnswerOption sport;
    /**
     * Height and weight are kept as the strings the ruler dialogs return, with null or empty
     * meaning not yet chosen; the cm and kg units are added only when the labels are drawn.
     */
    private String height;
    private String weight;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("代谢率计算");
    }

    @Override
    protected void initView() {
        sex_layout = mFinder.find(R.id.sex_layout);
        ll_birthday = mFinder.find(R.id.ll_birthday);
        tv_birthday = mFinder.find(R.id.tv_birthday);
        ll_height = mFinder.find(R.id.ll_height);
        tv_height = mFinder.find(R.id.tv_height);
        ll_weight = mFinder.find(R.id.ll_weight);
        tv_weight = mFinder.find(R.id.tv_weight);
        ll_sport = mFinder.find(R.id.ll_sport);
        tv_sport = mFinder.find(R.id.tv_sport);
        tv_result_empty = mFinder.find(R.id.tv_result_empty);
        ll_result = mFinder.find(R.id.ll_result);
        tv_total = mFinder.find(R.id.tv_total);
        tv_base = mFinder.find(R.id.tv_base);
        tv_run = mFinder.find(R.id.tv_run);
        btn_commit = mFinder.find(R.id.btn_commit);
    }

    @Override
    protected void setListener() {
        // Every input handler below follows the same pattern: store the new value, then call
        // onDateChanged so the labels and the commit button state follow it.
        sex_layout.setListener(new CaculateSexSelectView.SexChangedListener() {
            @Override
            public void onSexChanged(int sex) {
                BMRCaculateActivity.this.sex = sex;
                onDateChanged();
            }
        });
        ll_birthday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                WheelDatePickerDialog dialog = new WheelDatePickerDialog(getCpxActivity());
                dialog.setOnCommitListenter(new WheelDatePickerDialog.CommitLisenter() {
                    @Override
                    public void setOnCommitListener(String year, String month, String day) {
                        birthday = new Birthday(year, month, day);
                        onDateChanged();
                    }
                });
                // The wheel opens on the current birthday when one exists, otherwise on
                // 2000-01-01; a confirmed pick replaces birthday with a new object.
                if (birthday != null) {
                    dialog.setData(birthday.getYear(), birthday
                            .getMonth(), birthday.getDay());
                } else {
                    dialog.setData("2000", "01", "01");
                }
                dialog.show();
            }
        });
        ll_height.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                RulerSelectHeightDialog dialog = new RulerSelectHeightDialog();
                // With an empty height the ruler keeps its own starting value; the confirmed value
                // is stored exactly as returned, without a unit.
                if (!TextUtils.isEmpty(height)) {
                    dialog.setValue(height);
                }
                dialog.setListener(new RulerSelectHeightDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirm(String value) {
                        height = value;
                        onDateChanged();
                    }
                });
                dialog.show(getSupportFragmentManager(), "height");
            }
        });
        ll_weight.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                RulerSelectWeightDialog dialog = new RulerSelectWeightDialog();
                if (!TextUtils.isEmpty(weight)) {
                    dialog.setValue(weight);
                }
                dialog.setListener(new RulerSelectWeightDialog.ConfirmListener() {
                    @Override
                    public void onClickConfirm(String value) {
                        weight = value;
                        onDateChanged();
                    }
                });
                dialog.show(getSupportFragmentManager(), "weight");
            }
        });
        ll_sport.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The presenter owns the activity-level option list, so it either opens the sheet
                // or first loads the options, and it reports the choice back through
                // onSelectSportOption.
                mPresenter.clickSelectSport();
            }
        });
        btn_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // This check repeats even though the button is disabled while inputs are missing,
                // because caculate builds its request from the getters and reads the birthday
                // fields without a null test.
                if (commitEnable()) {
                    mPresenter.caculate();
                }
            }
        });
    }

    @Override
    protected void process() {
        // Constructing the presenter may call onLoadInfo and onCaculateComplate at once with the
        // saved form, and those calls need the views found in initView. The onDateChanged call
        // after it sets the button state even when nothing was saved.
        mPresenter = new BMRCaculatePresenter(this);
        onDateChanged();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bmr_caculate;
    }

    @Override
    public void onLoadInfo(int sex, Birthday birthday, String height, String weight, AnswerOption sport) {
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.sport = sport;
        onDateChanged();
    }

    @Override
    public void onCaculateComplate(RecipeRecommendationInfo result) {
        // A null result hides the figures and shows the empty-result text; otherwise the total,
        // base and activity figures are converted to strings and the result block is shown.
        if (result != null) {
            ll_result.setVisibility(View.VISIBLE);
            tv_result_empty.setVisibility(View.GONE);
            tv_total.setText(result.getBmrNumber() + "");
            tv_base.setText(result.getBmrNumberBase() + "");
            tv_run.setText(result.getBmrNumberRun() + "");
        } else {
            tv_result_empty.setVisibility(View.VISIBLE);
            ll_result.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectSportOption(AnswerOption sport) {
        this.sport = sport;
        onDateChanged();
    }

    @Override
    public Birthday getBirthday() {
        return birthday;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public String getHeight() {
        return height;
    }

    @Override
    public String getWeight() {
        return weight;
    }

    @Override
    public AnswerOption getSport() {
        return sport;
    }

    /**
     * A label is only overwritten when its field has a value, so a missing value leaves the
     * label's existing text. The button is then enabled with white text, or disabled with D23
     * text, according to commitEnable.
     */
    private void onDateChanged() {
        sex_layout.setSex(sex);
        if (!TextUtils.isEmpty(height)) {
            tv_height.setText(height + "cm");
        }
        if (birthday != null) {
            tv_birthday.setText(birthday.getYear() + "年" + birthday.getMonth() + "月" + birthday.getDay() + "日");
        }
        if (!TextUtils.isEmpty(weight)) {
            tv_weight.setText(weight + "kg");
        }
        if (sport != null) {
            tv_sport.setText(sport.getAnswer() + "");
        }
        if (commitEnable()) {
            btn_commit.setEnabled(true);
            btn_commit.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            btn_commit.setEnabled(false);
            btn_commit.setTextColor(ResourceUtils.getColor(R.color.D23));
        }

    }

    /**
     * Returns true only when sex is not SEX_NONE and birthday, sport, height and weight are all
     * set; an empty string counts as missing for height and weight.
     */
    private boolean commitEnable() {
        if (sex == BusinessConstants.Sex.SEX_NONE) {
            return false;
        }
        if (birthday == null) {
            return false;
        }

        if (sport == null) {
            return false;
        }
        if (TextUtils.isEmpty(height)) {
            return false;
        }
        if (TextUtils.isEmpty(weight)) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }
}
