/*
 * Builds a personal info questionnaire from question data and submits the answers. process creates
 * the presenter and asks it to load; onLoadQuestioinList makes one item view per question, chosen
 * by type and id, adds them to ll_content, fills them, shows the scroll view and posts
 * EventPersonalInfoChanged. Each such event re-runs validation to enable or disable the save
 * button and asks the presenter to recompute the derived items, whose values come in through the
 * onLoad callbacks. Saving validates all items, then either commits directly or first asks for
 * confirmation, depending on the answer to question -84. Picture items raise a select-picture
 * event; the item's tag id is held in selectPictureTagId until onActivityResult routes the chosen
 * images back to that item.
 */
package com.peldadex.ysrjlapp.ui.personal.personalInfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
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
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalInfoActivity extends BasePagerActivity<PersonalInfoPresenter> implements IPersonalInfoView {

    /**
     * Request code for the picture pickers; 0x65 is 101, and onActivityResult accepts only results
     * with this code.
     */
    private static final int PICTURE_REQUEST_CODE = 0x00000065;
    /**
     * Tag id of the picture item awaiting a selection, or empty when none is pending; set by the
     * camera or album choice and cleared on cancel or after an OK result.
     */
    private String selectPictureTagId = "";

    private MyLinearLayout ll_content;//问题条目父容器
    private ScrollView sv_content;
    private Button btn_save;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("个人资料填写");
    }

    @Override
    protected void initView() {
        sv_content = (ScrollView) mFinder.find(R.id.sv_content);
        // The form stays hidden, though still laid out, until the questions arrive.
        sv_content.setVisibility(View.INVISIBLE);
        ll_content = (MyLinearLayout) mFinder.find(R.id.ll_content);
        btn_save = (Button) mFinder.find(R.id.btn_save);
        btn_save.setEnabled(false);//初始化状态下，保存按钮不可点击
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();

        // The empty/error layout wraps sv_content, and its error button retries the load through
        // the presenter.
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

                // Stops at the first item that fails its check and toasts that item's tip.
                if (!commitCheck(true)) {
                    return;
                }

                BaseItemView baseItemView = getMustCheckView();//获取必须确认的条目
                // Without a -84 item, the answers are committed right away.
                QuestionInfo questionInfo = null == baseItemView ? null : baseItemView.getQuestionInfo();

                if (null == questionInfo) {
                    mPresenter.checkImageAndCommit(getCommitInfo());
                    return;
                }

                List<AnswerOption> answerOptions = questionInfo.getAnswerList();
                // If the -84 item has no answer, pressing save does nothing.
                if (null == answerOptions || answerOptions.size() == 0) {
                    return;
                }

                AnswerOption answerOption = answerOptions.get(0);

                // 选项id为1时直接提交，否则弹窗确认
                if (answerOption.getId() == 1) {
                    mPresenter.checkImageAndCommit(getCommitInfo());
                } else {

                    // The dialog shows the -84 question's title. "是" forces the -84 answer to
                    // option 1 before committing; "否" only closes the dialog, and nothing is
                    // committed.
                    MaterialDialogUtils.getSimpleDialogBuilder(getCpxActivity())
                            .title("提示")
                            .content(questionInfo.getTitle() + "")
                            .positiveText("是")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    // The list is built from each item's getQuestionInfo(), in
                                    // layout order.
                                    List<QuestionInfo> questionInfoList = getCommitInfo();

                                    for (QuestionInfo item : questionInfoList) {
                                        if (item.getId() == -84) {
                                            List<AnswerOption> iAnswerOptions = item.getAnswerOptionList();
                                            List<AnswerOption> iAnswerList;
                                            // Each option with id 1 replaces the answer list with
                                            // a single-element list holding it. For example,
                                            // options [id 1, id 2] give the answer [option id 1];
                                            // if several options had id 1, the last one wins.
                                            for (AnswerOption item1 : iAnswerOptions) {
                                                if (item1.getId() == 1) {
                                                    iAnswerList = new ArrayList<>();
                                                    iAnswerList.add(item1);
                                                    item.setAnswerList(iAnswerList);
                                                }
                                            }
                                        }
                                    }


                                    mPresenter.checkImageAndCommit(questionInfoList);

                                }
                            })
                            .negativeText("否")
                            .show();


                }
            }
        });
    }

    @Override
    protected void process() {

        // The presenter must exist before the load call, so it is created here just before
        // loading.
        mPresenter = new PersonalInfoPresenter(this);
        mPresenter.loadPersonalInfo();
    }

    @Override
    public void onLoadQuestioinList(List<QuestionInfo> questionInfos) {

        BaseItemView baseItemView;
        // Each question gets a view from getItemView and its index i as its position, and is added
        // in list order.
        for (int i = 0; i < questionInfos.size(); i++) {
            baseItemView = getItemView(questionInfos.get(i));
            baseItemView.setQuestionInfo(questionInfos.get(i), i);
            ll_content.addViewLyaout(baseItemView);
        }
        ll_content.requestLayout();
        ll_content.invalidate();

        // fillLayout runs in a second pass, only after every item has been added and a layout
        // requested.
        for (int i = 0; i < ll_content.getChildCount(); i++) {

            ((BaseItemView) ll_content.getChildAt(i)).fillLayout();
        }

        mEmptyLayout.clear();
        sv_content.setVisibility(View.VISIBLE);
        // Posting the change event makes this activity's handler set the save button state and
        // start the auto calculation for the freshly built form.
        EventBus.getDefault().post(new EventPersonalInfoChanged());
    }

    @Override
    public void onLoadError(ApiError error) {
        // On failure the error view is shown and the form is hidden again.
        mEmptyLayout.showError(error);
        sv_content.setVisibility(View.INVISIBLE);
    }

    //自动计算内容
    @Override
    public void onLoadBMI(String data) {
        // Only auto-calculated items with id -96 receive the value, through setData; the same scan
        // is used for RFM (-79) and BMR (-78).
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView itemView = (BaseItemView) ll_content.getChildAt(i);
            if (itemView instanceof AutoCaculateItemView && itemView.getQuestionInfo().getId() == -96) {
                itemView.setData(data);
            }
        }
    }

    //自动计算内容
    @Override
    public void onLoadRFM(String data) {
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView itemView = (BaseItemView) ll_content.getChildAt(i);
            if (itemView instanceof AutoCaculateItemView && itemView.getQuestionInfo().getId() == -79) {
                itemView.setData(data);
            }
        }
    }

    //自动计算内容
    @Override
    public void onLoadBMR(String data) {
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView itemView = (BaseItemView) ll_content.getChildAt(i);
            if (itemView instanceof AutoCaculateItemView && itemView.getQuestionInfo().getId() == -78) {
                itemView.setData(data);
            }
        }
    }

    //自动计算内容
    @Override
    public void onLoadCaculateInfo(Map<Integer, String> caculateMap) {

        // Unlike the single-value callbacks, this one writes through setDataNoEvent to every
        // auto-calculated item that has an entry in the map.
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            BaseItemView itemView = (BaseItemView) ll_content.getChildAt(i);
            if (itemView instanceof AutoCaculateItemView) {
                AutoCaculateItemView autoCaculateItemView = (AutoCaculateItemView) itemView;
                QuestionInfo questionInfo = itemView.getQuestionInfo();

                // Missing or empty map values leave the item unchanged. For example, {-96:"22.5",
                // -79:""} updates only the BMI item.
                if (caculateMap.containsKey(questionInfo.getId()) && !TextUtils.isEmpty(caculateMap.get(questionInfo.getId()))) {
                    autoCaculateItemView.setDataNoEvent(caculateMap.get(questionInfo.getId()));
                }

            }
        }
    }

    //检测所有条目是否可以提交
    @Override
    public boolean commitCheck(boolean showToast) {
        // Items are checked in layout order, and the first failure decides the result; a form with
        // no items returns true.
        BaseItemView baseItemView;
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            baseItemView = (BaseItemView) ll_content.getChildAt(i);

            if (!baseItemView.commitCheck()) {

                if (showToast) {
                    Toasts.showShort(baseItemView.checkTips());
                }

                return false;
            }
        }
        return true;
    }

    //获取id为-84的条目
    public BaseItemView getMustCheckView() {
        // Returns the first item whose question id is -84, or null if there is none.
        BaseItemView baseItemView;
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            baseItemView = (BaseItemView) ll_content.getChildAt(i);

            if (baseItemView.getQuestionInfo().getId() == -84) {
                return baseItemView;
            }

        }
        return null;

    }

    //获取全部问题以及答案
    @Override
    public List<QuestionInfo> getCommitInfo() {
        // One entry per child view, in layout order.
        List<QuestionInfo> questionInfoList = new ArrayList<>();
        int count = ll_content.getChildCount();
        for (int i = 0; i < count; i++) {
            questionInfoList.add(((BaseItemView) ll_content.getChildAt(i)).getQuestionInfo());
        }
        return questionInfoList;
    }

    /**
     * 根据问题类型获取问题展示布局
     *
     */
    private BaseItemView getItemView(QuestionInfo questionInfo) {

        // Dispatches on question type, then on id for input questions; the inner switch always
        // returns, so it never falls into the next case. For example, type INPUT with id -98 gives
        // HeightItemView, and a single choice with 3 options gives SingleChoiceItemView, while 2
        // or fewer give the horizontal variant. Unknown types get InputItemView.
        switch (questionInfo.getType()) {
            case BusinessConstants.PersonalQuestionType.TYPE_INPUT://问题类型 1、问答题
                switch (questionInfo.getId()) {
                    case -68:
                        return new EggInputItemView(getCpxActivity());
                    case -98://身高
                        return new HeightItemView(getCpxActivity());
                    case -82://地理数据
                        return new CityItemView(getCpxActivity());

                    case -97://体重
                    case -83:
                        return new WeightItemView(getCpxActivity());

                    case -81:
                        return new LengthItemView(getCpxActivity());

                    case -74:
                    case -96:// BMI
                    case -79:// RFM
                    case -78:// BMR
                        return new AutoCaculateItemView(getCpxActivity());// 自动计算

                    case -77: //手机号码
                        return new PhoneNumberInputItemView(getCpxActivity());

                    default:
                        return new InputItemView(getCpxActivity());
                }

            case BusinessConstants.PersonalQuestionType.TYPE_SINGLE_CHOICE://问题类型 2、单选
                if (questionInfo.getAnswerOptionList().size() > 2) {
                    return new SingleChoiceItemView(getCpxActivity());
                } else {
                    return new SingleChoiceHorizontalItemView(getCpxActivity());
                }
            case BusinessConstants.PersonalQuestionType.TYPE_MULTIPLE_CHOICE://问题类型 3、多选
                return new MultipleChoiceItemView(getCpxActivity());

            case BusinessConstants.PersonalQuestionType.TYPE_SEX://问题类型 5、性别选择
                return new SexChoiceItemView(getCpxActivity());

            case BusinessConstants.PersonalQuestionType.TYPE_DATE://问题类型 7、日期选择题
                return new DateItemView(getCpxActivity());

            case BusinessConstants.PersonalQuestionType.TYPE_PICTURE://问题类型 8、上传图片题
                return new ImageItemView(getCpxActivity());

            default:
                return new InputItemView(getCpxActivity());
        }
    }

    /**
     * greenrobot EventBus handler that runs on the main thread; it opens the sheet for choosing
     * camera or album for the picture item named by the event.
     */
    public void onEventMainThread(final EventPersonalInfoSelectPicture event) {

        BottomSelectPictureModeFragment bottomSelectPictureModeFragment = new BottomSelectPictureModeFragment();
        bottomSelectPictureModeFragment.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
            @Override
            public void clickCamera() {
                // The tag id is stored only when a source is picked, so that onActivityResult can
                // find the item; the event's current image list goes to the picker.
                selectPictureTagId = event.getId();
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
                // Cancelling clears the pending item, so no later result is routed to it.
                selectPictureTagId = "";
            }
        });
        // The sheet is shown in the R.id.bottomsheet container; hasBottomSheet returns true for
        // this screen.
        bottomSelectPictureModeFragment.show(getSupportFragmentManager(), R.id.bottomsheet);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for PICTURE_REQUEST_CODE are handled; any other result leaves
        // selectPictureTagId as it was.
        if (resultCode == RESULT_OK && requestCode == PICTURE_REQUEST_CODE) {
            // The picked paths come back in the "imgList" extra; an empty list skips both the
            // upload and the update.
            List<String> imgList = (List<String>) data.getSerializableExtra("imgList");
            if (imgList.size() != 0) {
                // 开始上传图片
                PictureUploadUtil.getInstance().startUploadPicture(imgList, null);
                // The upload is started with a null callback. Each item whose tag id matches the
                // pending one, ignoring case, then gets the paths as a JSON array, for example
                // ["a.jpg","b.jpg"].
                int count = ll_content.getChildCount();
                BaseItemView baseItemView;
                for (int i = 0; i < count; i++) {
                    baseItemView = (BaseItemView) ll_content.getChildAt(i);

                    if (baseItemView.getTagId().equalsIgnoreCase(selectPictureTagId)) {
                        baseItemView.setData(JSON.toJSONString(imgList));
                    }

                }
            }
            // Reset after an OK result, whether or not any images were returned.
            selectPictureTagId = "";
        }
    }

    /**
     * greenrobot EventBus handler that runs on the main thread; it keeps the save button in step
     * with validation, which runs without toasts, and then asks the presenter to recompute the
     * derived items.
     */
    public void onEventMainThread(EventPersonalInfoChanged event) {

        if (commitCheck(false)) {
            btn_save.setEnabled(true);
        } else {
            btn_save.setEnabled(false);
        }

        mPresenter.startAutoCaculate();


    }

    @Override
    public FragmentActivity getCpxActivity() {
        // The activity itself serves as the context for the item views, dialogs and pickers.
        return PersonalInfoActivity.this;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

}
