/*
 * Personal tab page. It shows the user's nickname, avatar and VIP state, a calorie figure with
 * three nutrient slots, and the diet plan, and its menu rows open the related screens. process
 * creates the PersonalPresenter and requests the profile and the logoff configuration.
 * onResumeProcess requests recommendations, nutrition and a server profile refresh each time it
 * runs. Results come back through the IPersonalView callbacks: onLoadPersonalInfo stores the
 * profile in userInfo, and onLoadRecommendationInfo reads that field to decide whether the
 * nutrition section is shown, so the section follows whichever profile arrived last.
 */
package com.peldadex.ysrjlapp.ui.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.account.UserInfo;
import com.peldadex.ysrjlapp.bean.recipe.PersonalRecipeRecommendationInfo;
import com.peldadex.ysrjlapp.bean.recipe.RecipeNutritionalComposition;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;
import com.peldadex.ysrjlapp.external.glide.GlideCircleTransform;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.VipPayActivity;
import com.peldadex.ysrjlapp.ui.mall.orderList.MallOrderListActivity;
import com.peldadex.ysrjlapp.ui.personal.bfr.BFRCaculateActivity;
import com.peldadex.ysrjlapp.ui.personal.bmr.BMRCaculateActivity;
import com.peldadex.ysrjlapp.ui.personal.mealCustomHistory.MealCustomHistoryActivity;
import com.peldadex.ysrjlapp.ui.personal.mealHistory.MealHistoryActivity;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.PersonalInfoActivity;
import com.peldadex.ysrjlapp.ui.personal.repairSalon.RepairSalonHistoryActivity;
import com.peldadex.ysrjlapp.ui.personal.setting.SettingActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseLazyFragment<PersonalPresenter> implements IPersonalView, View.OnClickListener {

    private ImageView iv_avatar;
    private TextView tv_phone, tv_open_vip, tv_cal, tv_cal_unit, tv_cal_none;
    private View avatar_vip_bg;
    private FrameLayout fl_open_vip;

    /**
     * The menu rows send their clicks to onClick. ll_nutritional_layout holds the three nutrient
     * slots, and ll_nutritional is the part hidden for non-VIP users.
     */
    private LinearLayout ll_personal_info, ll_setting, ll_tizhi, ll_daixie, ll_yinshijilu, ll_gexinghua, ll_budaka, ll_order, ll_nutritional_layout, ll_nutritional, ll_get_diet_plan;
    private LinearLayout ll_vip_renew;
    private DietPlanView view_diet_plan;
    /**
     * The last profile passed to onLoadPersonalInfo, possibly null; onLoadRecommendationInfo shows
     * or hides the nutrition section based on it.
     */
    private UserInfo userInfo;

    public static PersonalFragment getInstance() {
        PersonalFragment fragment = new PersonalFragment();
        return fragment;
    }

    @Override
    protected void initView() {
        iv_avatar = (ImageView) mFinder.find(R.id.iv_avatar);
        avatar_vip_bg = mFinder.find(R.id.avatar_vip_bg);
        tv_phone = (TextView) mFinder.find(R.id.tv_phone);
        fl_open_vip = (FrameLayout)mFinder.find(R.id.fl_open_vip);
        tv_open_vip = (TextView) mFinder.find(R.id.tv_open_vip);
        ll_vip_renew = (LinearLayout) mFinder.find(R.id.ll_vip_renew);

        ll_setting = (LinearLayout) mFinder.find(R.id.ll_setting);
        ll_personal_info = (LinearLayout) mFinder.find(R.id.ll_personal_info);
        ll_tizhi = (LinearLayout) mFinder.find(R.id.ll_tizhi);
        ll_daixie = (LinearLayout) mFinder.find(R.id.ll_daixie);
        ll_yinshijilu = (LinearLayout) mFinder.find(R.id.ll_yinshijilu);
        ll_gexinghua = (LinearLayout) mFinder.find(R.id.ll_gexinghua);
        ll_budaka = (LinearLayout) mFinder.find(R.id.ll_budaka);
        ll_order = (LinearLayout) mFinder.find(R.id.ll_order);
        tv_cal = (TextView) mFinder.find(R.id.tv_cal);
        tv_cal_unit = (TextView) mFinder.find(R.id.tv_cal_unit);
        tv_cal_none = (TextView) mFinder.find(R.id.tv_cal_none);

        ll_nutritional_layout = (LinearLayout) mFinder.find(R.id.ll_nutritional_layout);
        ll_nutritional = (LinearLayout) mFinder.find(R.id.ll_nutritional);
        ll_get_diet_plan = (LinearLayout) mFinder.find(R.id.ll_get_diet_plan);
        view_diet_plan = (DietPlanView) mFinder.find(R.id.view_diet_plan);

        // The calorie value and unit start hidden, and only a recommendation with a usable calorie
        // figure shows them.
        tv_cal.setVisibility(View.GONE);
        tv_cal_unit.setVisibility(View.GONE);


        // Must run after ll_nutritional_layout is looked up; the slots it adds are what
        // onLoadRecommendationInfo later fills by index.
        initNutritionalCompositionLayout();
    }

    @Override
    protected void setViewListener() {
        ll_personal_info.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_tizhi.setOnClickListener(this);
        ll_daixie.setOnClickListener(this);
        ll_yinshijilu.setOnClickListener(this);
        ll_gexinghua.setOnClickListener(this);
        ll_budaka.setOnClickListener(this);
        ll_get_diet_plan.setOnClickListener(this);
        tv_open_vip.setOnClickListener(this);
        ll_vip_renew.setOnClickListener(this);

        ll_order.setOnClickListener(this);
    }

    /**
     * Adds exactly three slots, each with layout weight 1 so they share the spare space evenly.
     * Because each slot is inflated with a null parent, the params passed to addView are the ones
     * used.
     */
    private void initNutritionalCompositionLayout() {
        for (int i = 0; i < 3; i++) {
            View view = getLayoutInflater().inflate(R.layout.view_layout_personal_nutritional_composition_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            ll_nutritional_layout.addView(view, params);
        }
    }

    @Override
    protected void process() {
        // mPresenter is assigned only here, so onResumeProcess and the diet plan click depend on
        // process having run first.
        mPresenter = new PersonalPresenter(this);
        mPresenter.loadPersonalInfo();
        mPresenter.loadLogoffConfig();
    }

    @Override
    protected void onResumeProcess() {
        super.onResumeProcess();
        // Each call issues all three requests again; the results return through the callbacks
        // below.
        mPresenter.loadMealRecommendationInfo();
        mPresenter.loadNutritionalInfo();
        mPresenter.loadPersonalInfoFromServer();
    }

    /* -------------------------------------------- interface view ---------------------------------------------*/

    @Override
    public FragmentActivity getCpxActivity() {
        return mActivity;
    }

    /*----------------------loadPersonalInfo-------------------*/

    @Override
    public void onLoadPersonalInfo(UserInfo userInfo) {
        // Stored before the null check, so a null profile also clears the field and later
        // recommendation results hide the nutrition section.
        this.userInfo = userInfo;
        if (userInfo != null) {
            tv_phone.setText("" + userInfo.getNickName());
            // Loads the avatar with Glide, using the default image as placeholder, centre-cropping
            // it and passing it through GlideCircleTransform, with the source data kept in the
            // disk cache.
            Glide.with(getContext()).load(userInfo.getAvatar()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.mipmap.avatar_default).centerCrop().transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())}).into(iv_avatar);
            // Cases: vipStatus 1 with vipActivityStatus 1 shows the avatar VIP background and the
            // renew row. vipStatus 1 with any other activity status shows only the background. Any
            // other vipStatus shows the open-VIP entry only when vipActivityStatus is 1, and never
            // shows the background or the renew row.
            if (userInfo.getVipStatus() == 1) {
                fl_open_vip.setVisibility(View.GONE);
                avatar_vip_bg.setVisibility(View.VISIBLE);
                if (userInfo.getVipActivityStatus()==1){
                    ll_vip_renew.setVisibility(View.VISIBLE);
                }else{
                    ll_vip_renew.setVisibility(View.GONE);
                }
            } else {
                if (userInfo.getVipActivityStatus()==1){
                    fl_open_vip.setVisibility(View.VISIBLE);
                }else{
                    fl_open_vip.setVisibility(View.GONE);
                }
                ll_vip_renew.setVisibility(View.GONE);
                avatar_vip_bg.setVisibility(View.GONE);
            }

        } else {
            // With no profile, every VIP view is hidden and the avatar falls back to the default
            // image.
            tv_phone.setText("");
            iv_avatar.setImageResource(R.mipmap.avatar_default);
            fl_open_vip.setVisibility(View.GONE);
            avatar_vip_bg.setVisibility(View.GONE);
            ll_vip_renew.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadRecommendationInfo(RecipeRecommendationInfo recipeRecommendationInfo, PersonalRecipeRecommendationInfo personalRecipeRecommendationInfo) {
        // Only a missing profile or vipStatus 0 hides the section; in that case the calorie views
        // are left as they were.
        if (userInfo == null || userInfo.getVipStatus() == 0) {
            ll_nutritional.setVisibility(View.GONE);
        } else {
            if (recipeRecommendationInfo == null) {
                ll_nutritional.setVisibility(View.GONE);
                tv_cal.setVisibility(View.GONE);
                tv_cal_unit.setVisibility(View.GONE);
                tv_cal_none.setVisibility(View.VISIBLE);
            } else {
                ll_nutritional.setVisibility(View.VISIBLE);
                String cal = recipeRecommendationInfo.getBmrNumber();
                // A blank calorie value, or one that StringUtils.equalsZero accepts, shows the
                // placeholder text instead of the number and unit.
                if (TextUtils.isEmpty(cal) || StringUtils.equalsZero(cal)) {
                    tv_cal.setVisibility(View.GONE);
                    tv_cal_unit.setVisibility(View.GONE);
                    tv_cal_none.setVisibility(View.VISIBLE);
                } else {
                    tv_cal.setText(cal);
                    tv_cal.setVisibility(View.VISIBLE);
                    tv_cal_unit.setVisibility(View.VISIBLE);
                    tv_cal_none.setVisibility(View.GONE);
                }

                // Entry i fills slot i of the three created in initNutritionalCompositionLayout,
                // so the list may hold at most three entries; slots beyond the list keep their
                // previous content.
                List<RecipeNutritionalComposition> list = recipeRecommendationInfo.getList();
                for (int i = 0; i < list.size(); i++) {
                    RecipeNutritionalComposition nutritionalComposition = list.get(i);
                    View view = ll_nutritional_layout.getChildAt(i);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    tv_name.setText(nutritionalComposition.getName());
                    TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
                    TextView tv_none = (TextView) view.findViewById(R.id.tv_none);
                    String count = nutritionalComposition.getCount();
                    String rate = nutritionalComposition.getRate();
                    // Example: count "25" and rate "30" show "25g(30%)". An empty count or rate,
                    // or a count that equalsZero accepts, shows tv_none instead.
                    if (TextUtils.isEmpty(count) || TextUtils.isEmpty(rate) || StringUtils.equalsZero(count)) {
                        tv_value.setVisibility(View.GONE);
                        tv_none.setVisibility(View.VISIBLE);
                    } else {
                        tv_none.setVisibility(View.GONE);
                        tv_value.setVisibility(View.VISIBLE);
                        tv_value.setText(count + "g" + "(" + rate + "%" + ")");
                    }
                }
            }
        }

        // The diet plan is updated on every call, whatever the VIP state.
        if (personalRecipeRecommendationInfo != null) {
            view_diet_plan.setInfo(personalRecipeRecommendationInfo.getTextList(), personalRecipeRecommendationInfo.getEmptyText(), personalRecipeRecommendationInfo.getHeadingText());
        } else {
            // With no plan info an empty list is passed, so DietPlanView shows this prompt as its
            // empty text and hides the heading because the heading text is empty.
            view_diet_plan.setInfo(new ArrayList<>(), "获取饮食方案后，会根据您的身体情况专属定制每天要吃的食物给您", "");

        }
    }

    @Override
    public void onClick(View v) {
        // Taps for which AndroidUtils.isFastDoubleClick returns true are dropped before any screen
        // is opened.
        if (AndroidUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // The renew row and the open-VIP button fall through to the same payment screen.
            case R.id.ll_vip_renew://vip续费
            case R.id.tv_open_vip://立即开通
                AppUtils.startActivity(getCpxActivity(), VipPayActivity.class);
                break;
            case R.id.ll_personal_info://基本信息
                AppUtils.startActivity(getCpxActivity(), PersonalInfoActivity.class);
                break;
            case R.id.ll_setting://设置
                AppUtils.startActivity(getCpxActivity(), SettingActivity.class);
                break;
            case R.id.ll_tizhi://体质分析
                AppUtils.startActivity(getCpxActivity(), BFRCaculateActivity.class);
                break;

            case R.id.ll_daixie://代谢计算
                AppUtils.startActivity(getCpxActivity(), BMRCaculateActivity.class);
                break;
            case R.id.ll_yinshijilu://饮食记录
                AppUtils.startActivity(getCpxActivity(), MealHistoryActivity.class);
                break;
            case R.id.ll_gexinghua://个性化定制
                AppUtils.startActivity(getCpxActivity(), MealCustomHistoryActivity.class);
                break;
            case R.id.ll_budaka://补卡
                AppUtils.startActivity(getCpxActivity(), RepairSalonHistoryActivity.class);
                break;
            case R.id.ll_get_diet_plan://获取饮食方案
                // Unlike the other rows, this one goes through the presenter instead of opening a
                // screen directly.
                mPresenter.getMealRecommendationLimitCheck();
                break;

            case R.id.ll_order://线上商城
                AppUtils.startActivity(getCpxActivity(), MallOrderListActivity.class);
                break;
            default:
                Toasts.showShort("敬请期待");
                break;

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

}
