/*
 * Builds a questionnaire form from the question list the presenter loads: one item view per
 * question, picked by question type and, for input questions, by question id, added to ll_content
 * in list order. The children of ll_content are then the only store the activity reads for
 * validation, for the list it commits and for writing back auto-calculated values. Each
 * EventPersonalInfoChanged re-checks every item to enable or disable the save button and asks the
 * presenter to start its calculation. A picture request from an item opens a camera-or-album
 * sheet, remembers that item's tag id and routes the chosen images back to it when the picker
 * returns.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.QuestionInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoChanged;
import com.peldadex.ysrjlapp.external.eventbus.EventPersonalInfoSelectPicture;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.BottomSelectPictureModeFragment;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.AutoCaculateItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.BaseItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.CityItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.DateItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.EggInputItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.HeightItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.ImageItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.InputItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.LengthItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.MultipleChoiceItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.PhoneNumberInputItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.SexChoiceItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.SingleChoiceHorizontalItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.SingleChoiceItemView;
import com.peldadex.ysrjlapp.ui.personal.personalInfo.view.WeightItemView;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.MyLinearLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalNutritionalInfoActivity extends BasePagerActivity<PersonalNutritionalInfoPresenter> implements IPersonalNutritionalInfoView {

    private Button btn_save;
    /**
     * Holds only BaseItemView children, one for each question in list order; the casts throughout
     * the class depend on this.
     */
    private MyLinearLayout ll_content;
    private ScrollView sv_content;

    //选择拍照的id
    private String selectPictureTagId = "";
    //拍照请求码
    private final static int PICTURE_REQUEST_CODE = 101;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_nutritional_info;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("个人资料填写");
    }

    @Override
    protected void initView() {
        sv_content = (ScrollView) mFinder.find(R.id.sv_content);
        // The form stays hidden and the save button disabled until onLoadQuestioinList has built
        // the items.
        sv_content.setVisibility(View.INVISIBLE);
        ll_content = (MyLinearLayout) mFinder.find(R.id.ll_content);
        btn_save = (Button) mFinder.find(R.id.btn_save);
        btn_save.setEnabled(false);
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty layout covers sv_content; its error button simply runs the load again.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), sv_content);
        mEmptyLayout.setEmptyMessage("暂时没有信息");
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadPersonalInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        btn_save.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Validation runs again with tips on click, showing the first failing item's
                // message, before the current answers go to the presenter.
                if (!commitCheck(true)) {
                    return;
                }
                mPresenter.checkImageAndCommit(getCommitInfo());
            }
        });
    }

    @Override
    protected void process() {
        // The presenter is created here rather than earlier, and the first load starts at once.
        mPresenter = new PersonalNutritionalInfoPresenter(this);
        mPresenter.loadPersonalInfo();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public void onLoadQuestioinList(List<QuestionInfo> list) {
        // Each view receives its question and position i before it is added, so item order matches
        // the question list.
        for (int i = 0; i < list.size(); i++) {
            QuestionInfo info = list.get(i);
            BaseItemView baseItemView = getItemView(info);
            baseItemView.setQuestionInfo(info, i);
            ll_content.addViewLyaout(baseItemView);
        }
        ll_content.requestLayout();
        ll_content.invalidate();
        // fillLayout runs on every child in a second pass, only after all items are in the layout.
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            BaseItemView child = (BaseItemView) ll_content.getChildAt(i);
            child.fillLayout();
        }
        mEmptyLayout.clear();
        sv_content.setVisibility(View.VISIBLE);
        // Posting the change event once the form is built runs the handler below, so the save
        // button state and the calculation follow the loaded answers.
        EventBus.getDefault().post(new EventPersonalInfoChanged());
    }

    @Override
    public void onLoadError(ApiError apiError) {
        mEmptyLayout.showError(apiError);
        sv_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onLoadCaculateInfo(Map<Integer, String> info) {
        // Only AutoCaculateItemView items are touched; each looks up its question id in the map,
        // and a missing or empty value leaves the item as it is. Example: with a map holding text
        // only for the id of the second such item, the first keeps its value.
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView baseItemView = (BaseItemView) ll_content.getChildAt(i);
            if (baseItemView instanceof AutoCaculateItemView) {
                AutoCaculateItemView view = (AutoCaculateItemView) baseItemView;
                QuestionInfo info1 = baseItemView.getQuestionInfo();
                if (info.containsKey(info1.getId()) && !TextUtils.isEmpty(info.get(info1.getId()))) {
                    view.setDataNoEvent(info.get(info1.getId()));
                }
            }
        }
    }

    @Override
    public boolean commitCheck(boolean hasTips) {
        // Stops at the first item that fails, so at most one tip is shown; an empty form passes.
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView baseItemView = (BaseItemView) ll_content.getChildAt(i);
            boolean commitCheck = baseItemView.commitCheck();
            if (!commitCheck) {
                if (hasTips) {
                    Toasts.showShort(baseItemView.checkTips());
                }
                return false;
            }
        }
        return true;
    }

    public BaseItemView getMustCheckView() {
        // Returns the first item whose question id is -84, or null when no such item exists.
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView baseItemView = (BaseItemView) ll_content.getChildAt(i);
            if (baseItemView.getQuestionInfo().getId() == -84) {
                return baseItemView;
            }
        }
        return null;
    }

    @Override
    public List<QuestionInfo> getCommitInfo() {
        // Collects what each item's getQuestionInfo returns, in layout order; this is the list
        // handed to checkImageAndCommit on save.
        List<QuestionInfo> commit = new ArrayList<>();
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView baseItemView = (BaseItemView) ll_content.getChildAt(i);
            commit.add(baseItemView.getQuestionInfo());
        }
        return commit;
    }

    private BaseItemView getItemView(QuestionInfo info) {
        // Chooses the item view by question type; unknown types fall back to a plain
        // InputItemView.
        switch (info.getType()) {
            case BusinessConstants.PersonalQuestionType.TYPE_INPUT:
                // input questions with dedicated views, chosen by question id
                switch (info.getId()) {
                    case -81:
                        return new LengthItemView(getCpxActivity());
                    case -82:
                        return new CityItemView(getCpxActivity());
                    case -74:
                    case -96:
                    case -79:
                    case -78:
                        return new AutoCaculateItemView(getCpxActivity());
                    case -97:
                    case -83:
                        return new WeightItemView(getCpxActivity());
                    case -77:
                        return new PhoneNumberInputItemView(getCpxActivity());
                    case -68:
                        return new EggInputItemView(getCpxActivity());
                    case -98:
                        return new HeightItemView(getCpxActivity());
                    default:
                        return new InputItemView(getCpxActivity());
                }
            case BusinessConstants.PersonalQuestionType.TYPE_MULTIPLE_CHOICE:
                return new MultipleChoiceItemView(getCpxActivity());
            case BusinessConstants.PersonalQuestionType.TYPE_SINGLE_CHOICE:
                // Single-choice questions with more than two options get the vertical list and the
                // rest the horizontal one: three options give SingleChoiceItemView, two give
                // SingleChoiceHorizontalItemView.
                if (info.getAnswerOptionList().size() > 2) {
                    return new SingleChoiceItemView(getCpxActivity());
                } else {
                    return new SingleChoiceHorizontalItemView(getCpxActivity());
                }
            case BusinessConstants.PersonalQuestionType.TYPE_DATE:
                return new DateItemView(getCpxActivity());
            case BusinessConstants.PersonalQuestionType.TYPE_SEX:
                return new SexChoiceItemView(getCpxActivity());
            case BusinessConstants.PersonalQuestionType.TYPE_PICTURE:
                return new ImageItemView(getCpxActivity());
            default:
                return new InputItemView(getCpxActivity());
        }
    }

    /**
     * Records the requesting item's tag id only once camera or album is chosen, and clears it on
     * cancel, so onActivityResult knows which item the pictures belong to.
     */
    public void onEventMainThread(final EventPersonalInfoSelectPicture event) {
        BottomSelectPictureModeFragment fragment = new BottomSelectPictureModeFragment();
        fragment.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
            @Override
            public void clickCamera() {
                selectPictureTagId = event.getId();

                // The event's current image list goes to the picker along with the limit 9.
                Intent intent = SSPictureUtil.selectPictureByCamera(event.getImgList(), 9, getCpxActivity());
                startActivityForResult(intent, PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickAlbum() {
                selectPictureTagId = event.getId();
                Intent intent = SSPictureUtil.selectPictureByBucket(event.getImgList(), 9, getCpxActivity());
                startActivityForResult(intent, PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickCancel() {
                selectPictureTagId = "";
            }
        });

        fragment.show(getSupportFragmentManager(), R.id.bottomsheet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results for PICTURE_REQUEST_CODE with RESULT_OK are handled.
        if (resultCode == RESULT_OK && requestCode == PICTURE_REQUEST_CODE) {
            List<String> imgList = (List<String>) data.getSerializableExtra("imgList");
            if (imgList.size() != 0) {
                // A non-empty list starts uploading straight away with no listener, and every item
                // whose tag id matches, ignoring case, receives the list as a JSON string.
                PictureUploadUtil.getInstance().startUploadPicture(imgList, null);
                int count = ll_content.getChildCount();
                for (int i = 0; i < count; i++) {
                    BaseItemView baseItemView = (BaseItemView) ll_content.getChildAt(i);
                    if (baseItemView.getTagId().equalsIgnoreCase(selectPictureTagId)) {
                        baseItemView.setData(JSON.toJSONString(imgList));
                    }
                }
            }
            // The tag id is cleared after each handled result, even an empty one, so a later
            // result cannot reach the earlier item.
            selectPictureTagId = "";
        }
    }

    public void onEventMainThread(EventPersonalInfoChanged event) {
        // Checks silently, with no tips, and enables saving only when every item passes.
        boolean isAllCheck = commitCheck(false);
        if (isAllCheck) {
            btn_save.setEnabled(true);
        } else {
            btn_save.setEnabled(false);
        }
        // Every change also asks the presenter to start its auto-calculation.
        mPresenter.startAutoCaculate();
    }
}
