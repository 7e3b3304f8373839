/*
 * Header view with two tappable entries: a shopping recommendation and an essence course link.
 * setInfo stores the config and shows each entry only when its text is present, hiding it
 * otherwise. The click handlers read the stored config at the moment of the tap, so the
 * recommendation page opens with the id from the latest setInfo call. Both pages are started from
 * the application's current activity rather than from this view's context.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.lessons.LessonRecommendationInfo;
import com.peldadex.ysrjlapp.bean.lessons.ShoppingRecommendationInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLearningRecommendationConfig;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.LessonsListActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.activity.ShoppingRecommendationActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.MarqueeTextView;

public class LearningListTopADView extends FrameLayout {

    /**
     * Set by setInfo and read by the shopping entry's click handler.
     */
    private EventLearningRecommendationConfig config;

    private LinearLayout ll_shopping_recommendation;
    private TextView tv_shopping_recommendation_title;
    private LinearLayout ll_essence_course;
    private MarqueeTextView tv_essence_course_title;

    public LearningListTopADView(@NonNull Context context) {
        this(context, null);
    }

    public LearningListTopADView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LearningListTopADView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_learning_list_top_ad, this);
        ll_shopping_recommendation = findViewById(R.id.ll_shopping_recommendation);
        tv_shopping_recommendation_title = findViewById(R.id.tv_shopping_recommendation_title);
        ll_essence_course = findViewById(R.id.ll_essence_course);
        tv_essence_course_title = findViewById(R.id.tv_essence_course_title);


        ll_shopping_recommendation.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The recommendation page is started from the current activity,
                // passing the recommendation id.
                ShoppingRecommendationActivity.startPage(YsrjlApplication.getApp().getCurrentActivity(),
                        config.getShoppingRecommendationInfo().getId());
            }
        });
        ll_essence_course.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Opens the lesson list without passing anything from config.
                AppUtils.startActivity(YsrjlApplication.getApp().getCurrentActivity(), LessonsListActivity.class);
            }
        });
    }

    /**
     * config must not be null, because its getters are called directly. Calling this again
     * replaces the stored config and re-evaluates both entries.
     */
    public void setInfo(EventLearningRecommendationConfig config) {
        this.config = config;
        ShoppingRecommendationInfo info = config.getShoppingRecommendationInfo();
        // A null info or an empty title hides the whole shopping row.
        if (info == null || TextUtils.isEmpty(info.getTitle())) {
            ll_shopping_recommendation.setVisibility(View.GONE);
        } else {
            ll_shopping_recommendation.setVisibility(View.VISIBLE);
            tv_shopping_recommendation_title.setText(info.getTitle() + "");
        }

        LessonRecommendationInfo lessonInfo = config.getLessonRecommendationInfo();
        // The course row follows the same rule, using the lesson info's access name as its title.
        // For example, a null lessonInfo hides the course row even when the shopping row is shown.
        if (lessonInfo == null || TextUtils.isEmpty(lessonInfo.getAccessName())) {
            ll_essence_course.setVisibility(View.GONE);
        } else {
            ll_essence_course.setVisibility(View.VISIBLE);
            tv_essence_course_title.setText(lessonInfo.getAccessName() + "");
        }
    }
}
