/*
 * Hosts the app's five tab fragments in one container and switches between them by hiding all of
 * them and showing one. A switch is driven either by the bottom radio group or by a posted
 * tab-select event. The fragment list is filled by savedInstanceState before any switch and is
 * indexed by the TAB_ constants; currentTab is saved across recreation so the same tab reappears.
 * In process the activity creates a MainPresenter, which checks for updates and uploads the push
 * token; on each resume it fetches the count that shows or hides the learning badge. The activity
 * also opens picture pickers for EventBus requests and routes the chosen image paths back, either
 * straight to the chains fragment or as a result event.
 */
package com.peldadex.ysrjlapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPicture;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPictureResult;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectPicture;
import com.peldadex.ysrjlapp.external.eventbus.MainPageBottomTabSelectEvent;
import com.peldadex.ysrjlapp.ui.base.BaseActivity;
import com.peldadex.ysrjlapp.ui.base.BaseLazyFragment;
import com.peldadex.ysrjlapp.ui.chains.ChainsFragment;
import com.peldadex.ysrjlapp.ui.common.BottomSelectPictureModeDialog;
import com.peldadex.ysrjlapp.ui.common.BottomSelectPictureModeFragment;
import com.peldadex.ysrjlapp.ui.foodSearch.FoodSearchFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.LearningFragment;
import com.peldadex.ysrjlapp.ui.mall.MallFragment;
import com.peldadex.ysrjlapp.ui.personal.PersonalFragment;
import com.peldadex.ysrjlapp.utils.CommonUtils;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IMainView for presenter callbacks and listens to its own tab radio group.
 */
public class MainActivity extends BaseActivity<MainPresenter> implements IMainView, RadioGroup.OnCheckedChangeListener {

    /**
     * Bundle key under which onSaveInstanceState stores currentTab and savedInstanceState reads it
     * back.
     */
    public static final String OUT_STATE_KEY_TAB_POS = "tab_pos";
    /**
     * Used here only to size the badge offset: the screen width divided by this gives one tab's
     * width.
     */
    public static final int TABS_COUNT = 5;
    private FrameLayout fl_container;
    private RadioGroup rg_tabs;
    private View tv_learning_badge;

    /**
     * These request codes tell onActivityResult which picker returned: 101 results go to the
     * chains fragment, and 102 results are re-posted as an event.
     */
    private static final int PICTURE_REQUEST_CODE = 101;
    private static final int COMMON_TEMPLATE_PICTURE_REQUEST_CODE = 102;
    /**
     * Id carried by the EventChainsSelectPicture event that opened the picker. It is stored on a
     * camera or album click, handed to the chains fragment with the result, and reset to empty
     * afterwards or on cancel.
     */
    private String selectPictureTagId = "";

    /**
     * These are positions in the fragments list, not button order: personal is 3 and mall is 4,
     * matching the order in which savedInstanceState appends them.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_LESSON_AND_COURSE = 1;
    public static final int TAB_FOOD_SEARCH = 2;
    public static final int TAB_MALL = 4;
    public static final int TAB_PERSON = 3;

    public int currentTab = TAB_HOME;
    private List<BaseLazyFragment> fragments = new ArrayList<>();

    private ChainsFragment chainsFragment;
    private LearningFragment lessonAndCourseFragment;
    private FoodSearchFragment foodSearchFragment;
    private PersonalFragment personalFragment;
    private MallFragment mallFragment;

    @Override
    protected void initToolBar() {

    }

    @Override
    protected void initView() {

        // Must run first, because it fills the fragments list and, after recreation, restores
        // currentTab; showOrHideFragment below reads both.
        savedInstanceState();

        fl_container = (FrameLayout) mFinder.find(R.id.fl_container);
        rg_tabs = (RadioGroup) mFinder.find(R.id.rg_tabs);
        tv_learning_badge = mFinder.find(R.id.tv_learning_badge);

        // The add transaction committed in savedInstanceState is queued ahead of this hide/show
        // transaction, so the fragments exist when it runs.
        showOrHideFragment(currentTab);
        initBadgeLocation();
    }

    /**
     * 保存fragment状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab index is stored; the FragmentManager restores the fragments themselves, and
        // they are found again by tag.
        outState.putInt(OUT_STATE_KEY_TAB_POS, currentTab);
    }

    /**
     * On a fresh start, creates the fragments and adds them tagged by class name. After recreation
     * the FragmentManager has already restored them, so they are looked up by the same tags
     * instead of being added twice. The list order must match the TAB_ indices: 0 chains, 1
     * learning, 2 food search, 3 personal, 4 mall.
     */
    private void savedInstanceState() {
        // Clearing first keeps the list at five entries if this runs again on the same instance.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        Bundle bundle = getSavedInstanceState();
        if (bundle == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            chainsFragment = ChainsFragment.getInstance();
            lessonAndCourseFragment = LearningFragment.getInstance();
            foodSearchFragment = FoodSearchFragment.getInstance();
            personalFragment = PersonalFragment.getInstance();
            mallFragment = MallFragment.getInstance();
            ft.add(R.id.fl_container, chainsFragment, ChainsFragment.class.getName());
            ft.add(R.id.fl_container, lessonAndCourseFragment, LearningFragment.class.getName());
            ft.add(R.id.fl_container, foodSearchFragment, FoodSearchFragment.class.getName());
            ft.add(R.id.fl_container, personalFragment, PersonalFragment.class.getName());
            ft.add(R.id.fl_container, mallFragment, MallFragment.class.getName());
            // Commits even if the activity state has already been saved, instead of throwing.
            ft.commitAllowingStateLoss();

        } else {
            //恢复fragment页面
            currentTab = bundle.getInt(OUT_STATE_KEY_TAB_POS);
            chainsFragment = (ChainsFragment) getSupportFragmentManager().findFragmentByTag(ChainsFragment.class.getName());
            personalFragment = (PersonalFragment) getSupportFragmentManager().findFragmentByTag(PersonalFragment.class.getName());
            lessonAndCourseFragment = (LearningFragment) getSupportFragmentManager().findFragmentByTag(LearningFragment.class.getName());
            foodSearchFragment = (FoodSearchFragment) getSupportFragmentManager().findFragmentByTag(FoodSearchFragment.class.getName());
            mallFragment = (MallFragment) getSupportFragmentManager().findFragmentByTag(MallFragment.class.getName());
        }
        fragments.add(chainsFragment);
        fragments.add(lessonAndCourseFragment);
        fragments.add(foodSearchFragment);
        fragments.add(personalFragment);
        fragments.add(mallFragment);
    }

    public void initBadgeLocation() {
        // One tab width times 1.7 places the badge seven tenths of the way across the second tab
        // slot; a 1080-pixel-wide screen gives 1080 / 5 = 216, then 216 * 1.7 = 367.2.
        float marginLeft = AndroidUtils.getScreenWidth() / MainActivity.TABS_COUNT * 1.7f;
        tv_learning_badge.setX(marginLeft);
        tv_learning_badge.setY(5);
    }

    @Override
    protected boolean addBottomBar() {
        // Inflated with no parent, so the root's layout_ attributes are not applied; the view is
        // then placed into the base class's bottom container.
        View view = getLayoutInflater().inflate(R.layout.layout_main_bottom_bar, null);
        mBottomView.addView(view);
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the intent that first started the activity.
        setIntent(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void setListener() {
        rg_tabs.setOnCheckedChangeListener(this);
    }

    @Override
    protected void process() {
        // onResume calls mPresenter.getQaDot, so this assignment has to happen before the first
        // resume.
        mPresenter = new MainPresenter(this);
        mPresenter.checkUpdate();
        mPresenter.updatePushToken();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each bottom button id to its list index; an id not listed here changes nothing.
        switch (checkedId) {
            case R.id.rb_home:
                showOrHideFragment(TAB_HOME);
                break;
            case R.id.rb_lesson_and_course:
                showOrHideFragment(TAB_LESSON_AND_COURSE);
                break;
            case R.id.rb_food_search:
                showOrHideFragment(TAB_FOOD_SEARCH);
                break;
            case R.id.rb_personal:
                showOrHideFragment(TAB_PERSON);
                break;
            case R.id.rb_mall:
                showOrHideFragment(TAB_MALL);
                break;
        }
    }

    public void showOrHideFragment(int pos) {
        // With no fragments nothing is changed, not even currentTab.
        if (CommonUtils.isEmpty(fragments)) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every fragment is hidden first, so at most one is visible after the commit.
        for (Fragment fragment : fragments) {
            ft.hide(fragment);
        }
        currentTab = pos;
        // An index outside the list leaves every fragment hidden; for example, pos 5 with five
        // fragments shows none.
        if (currentTab >= 0 && currentTab < fragments.size()) {
            Fragment fragment = fragments.get(currentTab);
            if (fragment != null) {
                ft.show(fragment);
            }
        }
        ft.commitAllowingStateLoss();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the current tab's fragment visible again each time the activity resumes; getQaDot
        // then refreshes the learning badge.
        if (currentTab >= 0 && currentTab < fragments.size()) {
            BaseLazyFragment fragment = fragments.get(currentTab);
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
            }
        }
        mPresenter.getQaDot();
    }

    @Override
    protected String[] getPageNames() {
        return new String[]{"mainPage"};
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread for each posted event
     * of the parameter type, while this object is registered.
     */
    public void onEventMainThread(MainPageBottomTabSelectEvent event) {
        int pos = event.getPosition();
        // pos serves both as the radio group child index and as the fragment index, so the bar's
        // button order must match the TAB_ values. check does not call the listener when that
        // button is already checked, which is why showOrHideFragment is also called directly.
        rg_tabs.check(rg_tabs.getChildAt(pos).getId());
        showOrHideFragment(event.getPosition());
    }

    @Override
    public void onLoadLearningCount(Integer data) {
        // Any non-zero count shows the badge, for example 2. Zero hides it with INVISIBLE, which
        // keeps its space in the layout.
        if (data != 0) {
            tv_learning_badge.setVisibility(View.VISIBLE);
        } else {
            tv_learning_badge.setVisibility(View.INVISIBLE);
        }
    }

    // =======自定义事件=====================================================================================
    public void onEventMainThread(final EventChainsSelectPicture event) {

        // The event is ignored unless the app reports this activity as the current one.
        if (!YsrjlApplication.getApp().getCurrentActivity().equals(getCpxActivity())) {
            return;
        }
        // The chosen mode decides which picker intent starts. Both report back under
        // PICTURE_REQUEST_CODE, and the event's existing image list is passed along.
        BottomSelectPictureModeFragment frag = new BottomSelectPictureModeFragment();
        frag.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
            @Override
            public void clickCamera() {
                selectPictureTagId = event.getId();
                Intent intent = SSPictureUtil.selectPictureByCamera(event.getImgList(),
                        9, getCpxActivity());
                startActivityForResult(intent, PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickAlbum() {
                selectPictureTagId = event.getId();
                Intent intent = SSPictureUtil.selectPictureByBucket(event.getImgList(),
                        9, getCpxActivity());
                startActivityForResult(intent, PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickCancel() {
                selectPictureTagId = "";
            }
        });
        frag.show(getSupportFragmentManager(), R.id.bottomsheet);

    }

    /**
     * 通用模版选取图片
     *
     * @param event
     */
    public void onEventMainThread(EventChainsCommonTempleteSelectPicture event) {
        // Same foreground check; here the picker opens as a dialog tagged selectType, and its
        // result is not tied to any id.
        if (!YsrjlApplication.getApp().getCurrentActivity().equals(getCpxActivity())) {
            return;
        }
        BottomSelectPictureModeDialog bottomDialog = new BottomSelectPictureModeDialog();
        bottomDialog.setOnItemClickListener(new BottomSelectPictureModeDialog.OnItemClickListener() {
            @Override
            public void clickCamera() {
                Intent intent = SSPictureUtil.selectPictureByCamera(1, getCpxActivity());
                startActivityForResult(intent, COMMON_TEMPLATE_PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickAlbum() {
                Intent intent = SSPictureUtil.selectPictureByBucket(1, getCpxActivity());
                startActivityForResult(intent, COMMON_TEMPLATE_PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickCancel() {

            }
        });
        bottomDialog.show(getSupportFragmentManager(), "selectType");
    }

    // ======回调===========================================================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick returns here without clearing selectPictureTagId; the next
        // camera or album click overwrites it.
        if (resultCode != RESULT_OK) {
            return;
        }

        List<String> imgList;
        // Both pickers return their paths as a serializable list under the imgList extra.
        imgList = (List<String>) data.getSerializableExtra("imgList");

        switch (requestCode) {
            case PICTURE_REQUEST_CODE:  //从相册或拍照选取照片
                // An empty list is dropped, so the chains fragment only hears about actual
                // selections.
                if (imgList.size() != 0) {
                    chainsFragment.onSelectPictureResult(selectPictureTagId, imgList);
                }
                selectPictureTagId = "";
                break;
            case COMMON_TEMPLATE_PICTURE_REQUEST_CODE:
                if (imgList.size() != 0) {
                    // Template picks are broadcast as an EventBus event instead of being delivered
                    // to a specific fragment.
                    EventBus.getDefault().post(new EventChainsCommonTempleteSelectPictureResult(imgList));
                }
                break;
        }

    }

}
