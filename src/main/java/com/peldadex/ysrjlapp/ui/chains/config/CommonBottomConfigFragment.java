/*
 * Shows a bottom dialog where the user picks common text and image templates for one meal and
 * confirms the choice. process creates the presenter and asks it for both template lists;
 * onLoadInfo fills the two adapters and marks the data loaded. Two tabs switch on selectIndex, 0
 * for text and 1 for images, and setLayoutByIndex redraws labels, panels and the confirm button
 * from it. The dialog registers on EventBus in initView and unregisters in preClose, and it
 * receives picture-selection and image-deletion events in between. Confirm posts an
 * EventChainsCommonTempleteConfirm built from mealInfo and the adapters' selections, then
 * dismisses.
 */
package com.peldadex.ysrjlapp.ui.chains.config;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteConfirm;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteImageDeleted;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPicture;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsCommonTempleteSelectPictureResult;
import com.peldadex.ysrjlapp.ui.base.BaseBottomDialogFragment;
import com.peldadex.ysrjlapp.ui.chains.config.deleteCommonImage.DeleteCommonImageActivity;
import com.peldadex.ysrjlapp.ui.common.FullyGridLayoutManager;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommonBottomConfigFragment extends BaseBottomDialogFragment<CommonBottomConfigPresenter> implements View.OnClickListener, ICommonBottomConfigView {
    /**
     * Must be set through setMealInfo before the confirm button is pressed with a selection,
     * because getSaveInfo calls getId() on it.
     */
    private MealInfo mealInfo;

    private FrameLayout fl_close;

    private FrameLayout ll_text, ll_image;
    private TextView tv_text_label, tv_image_label;
    private View tag_text, tag_image;

    private FrameLayout fl_text;
    private RecyclerView rv_text; // 列表
    private LinearLayout ll_text_empty; // 空列表

    private FrameLayout fl_image;
    private RecyclerView rv_image;

    private Button btn_confirm;
    /**
     * Current tab: 0 shows the text list and 1 the image grid; any other value only resets both
     * labels and leaves the panels as they were.
     */
    private int selectIndex = 0;

    private CommonTextConfigAdapter textAdapter;
    private CommonImageConfigAdapter imageAdapter;
    /**
     * Stays false until the first onLoadInfo, so setTextEmpty does not toggle the empty view
     * before the text adapter holds data.
     */
    private boolean isLoaded = false;

    public void setMealInfo(MealInfo mealInfo) {
        this.mealInfo = mealInfo;
    }

    @Override
    protected void preClose() {
        super.preClose();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chains_common_config;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in preClose, so the two onEventMainThread handlers fire
        // only between these two points.
        EventBus.getDefault().register(this);

        fl_close = mFinder.find(R.id.fl_close);

        ll_text = mFinder.find(R.id.ll_text);
        ll_image = mFinder.find(R.id.ll_image);
        tv_text_label = mFinder.find(R.id.tv_text_label);
        tv_image_label = mFinder.find(R.id.tv_image_label);
        tag_text = mFinder.find(R.id.tag_text);
        tag_image = mFinder.find(R.id.tag_image);

        fl_text = mFinder.find(R.id.fl_text);
        rv_text = mFinder.find(R.id.rv_text);
        ll_text_empty = mFinder.find(R.id.ll_text_empty);

        fl_image = mFinder.find(R.id.fl_image);
        rv_image = mFinder.find(R.id.rv_image);

        btn_confirm = mFinder.find(R.id.btn_confirm);


        rv_text.setItemAnimator(null);
        rv_image.setItemAnimator(null);

        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.VERTICAL, rv_text, true);
        textAdapter = new CommonTextConfigAdapter(rv_text);
        rv_text.setAdapter(textAdapter);

        // Images are laid out in a grid of four columns.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getCpxActivity(), 4);
        rv_image.setLayoutManager(layoutManager);
        imageAdapter = new CommonImageConfigAdapter(rv_image);
        rv_image.setAdapter(imageAdapter);

        // Runs before any data arrives, so the text tab is shown without an empty-view change and
        // the button reads plain 确定.
        setLayoutByIndex();
    }

    @Override
    protected void setListener() {
        super.setListener();
        ll_text.setOnClickListener(this);
        ll_image.setOnClickListener(this);
        ll_text_empty.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);


        // Uses the adapters built in initView, so this must run after it.
        textAdapter.setListener(new CommonTextConfigAdapter.AdapterListener() {
            @Override
            public void onClickAdd() {
                InputMealTextTemplateDialog dialog = new InputMealTextTemplateDialog(getCpxActivity());
                dialog.setClickListener(new InputMealTextTemplateDialog.ClickListener() {
                    @Override
                    public void onClickConfirm(String content) {
                        mPresenter.addTxtTemplate(content);
                    }
                });
                dialog.show();
            }

            @Override
            public void onSwipeDeleteClick(int position) {
                // The item is captured before the dialog opens, so confirming deletes the template
                // that was swiped even if the list reloads meanwhile.
                final MealCommonConfig item = textAdapter.getItem(position);
                MaterialDialogUtils.getSimpleDialogBuilder(mActivity)
                        .content("确定删除模板？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mPresenter.deleteTemplate(item);
                            }
                        }).show();
            }
        });


        imageAdapter.setListener(new CommonImageConfigAdapter.AdapterListener() {
            @Override
            public void onClickAdd() {
                // Picking is left to whoever handles this event; the chosen paths come back as
                // EventChainsCommonTempleteSelectPictureResult to the onEventMainThread handler
                // below.
                EventBus.getDefault().post(new EventChainsCommonTempleteSelectPicture());
            }

            @Override
            public void onItemStatusChanged() {
                // Selecting or unselecting an image updates the count shown on the confirm button.
                setBottomBtn();
            }

            @Override
            public void onClickDelete() {
                // A deletion reported through EventChainsCommonTempleteImageDeleted makes this
                // dialog reload both lists.
                AppUtils.startActivity(getCpxActivity(), DeleteCommonImageActivity.class);
            }
        });

        fl_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new CommonBottomConfigPresenter(this);

        // Starts the first load of both template lists; the adapters stay empty until onLoadInfo
        // is called back.
        mPresenter.getInfo();
    }

    @Override
    public void onLoadError(ApiError apiError) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_text:
                selectIndex = 0;
                setLayoutByIndex();
                break;
            case R.id.ll_image:
                selectIndex = 1;
                setLayoutByIndex();
                break;
            case R.id.btn_confirm:
                // 在这里保存下信息
                EventChainsCommonTempleteConfirm save = getSaveInfo();
                // getSaveInfo returns null when neither a text nor any image is selected, so
                // nothing is posted and the dialog stays open.
                if (save == null) {
                    Toasts.showShort("还未选择任何模板!");
                    return;
                }
                EventBus.getDefault().post(save);
                dismiss();
                break;
            case R.id.ll_text_empty:
                // Same flow as the adapter's add button: the entered text goes to addTxtTemplate,
                // whose success reloads both lists.
                InputMealTextTemplateDialog dialog = new InputMealTextTemplateDialog(getCpxActivity());
                dialog.setClickListener(new InputMealTextTemplateDialog.ClickListener() {
                    @Override
                    public void onClickConfirm(String content) {
                        mPresenter.addTxtTemplate(content);
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Resets both tab labels to normal weight, color D4 and a hidden marker, then highlights only
     * the selected one and shows its panel.
     */
    private void setLayoutByIndex() {
        // 两个按钮都重置一下
        tv_text_label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_text_label.setTextColor(ResourceUtils.getColor(R.color.D4));
        tag_text.setVisibility(View.INVISIBLE);

        tv_image_label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tv_image_label.setTextColor(ResourceUtils.getColor(R.color.D4));
        tag_image.setVisibility(View.INVISIBLE);

        if (selectIndex == 0) {
            tv_text_label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_text_label.setTextColor(ResourceUtils.getColor(R.color.B1));
            tag_text.setVisibility(View.VISIBLE);

            fl_text.setVisibility(View.VISIBLE);
            fl_image.setVisibility(View.GONE);

            // 设置空布局
            setTextEmpty();
        } else if (selectIndex == 1) {
            tv_image_label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_image_label.setTextColor(ResourceUtils.getColor(R.color.B1));
            tag_image.setVisibility(View.VISIBLE);

            fl_text.setVisibility(View.GONE);
            fl_image.setVisibility(View.VISIBLE);
        }
        setBottomBtn();
    }

    /**
     * Switches between the text list and its empty placeholder using INVISIBLE, so the hidden view
     * keeps its space; onLoadInfo makes the same switch with GONE.
     */
    private void setTextEmpty() {
        if (!isLoaded) {
            // 如果还没有加载完成,就不设置这些
            return;
        }
        if (textAdapter.isEmpty()) {
            rv_text.setVisibility(View.INVISIBLE);
            ll_text_empty.setVisibility(View.VISIBLE);
        } else {
            rv_text.setVisibility(View.VISIBLE);
            ll_text_empty.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public FragmentActivity getCpxActivity() {
        return getActivity();
    }

    /**
     * 获取保存的信息
     *
     * @return
     */
    public EventChainsCommonTempleteConfirm getSaveInfo() {
        // A selection counts if the text is non-empty or at least one image is chosen; for
        // example, no text and two images still yields an event carrying both values.
        String txt = textAdapter.getSelectResult();
        List<String> imgList = imageAdapter.getSelectResult();

        if (TextUtils.isEmpty(txt) && (imgList == null || imgList.size() == 0)) {
            return null;
        }

        EventChainsCommonTempleteConfirm save =
                new EventChainsCommonTempleteConfirm(mealInfo.getId(), txt, imgList);
        return save;
    }

    @Override
    public void onLoadInfo(List<MealCommonConfig> txtTemplate, List<MealCommonConfig> imageTemplate) {
        // Fills the text list and sets its empty view directly, since isLoaded is still false on
        // the first call and setTextEmpty would return early.
        textAdapter.setDatas(txtTemplate);
        if (textAdapter.isEmpty()) {
            ll_text_empty.setVisibility(View.VISIBLE);
            rv_text.setVisibility(View.GONE);
        } else {
            ll_text_empty.setVisibility(View.GONE);
            rv_text.setVisibility(View.VISIBLE);
        }

        imageAdapter.setDatas(imageTemplate);

        setBottomBtn();

        // Set last, so later tab switches let setTextEmpty manage the empty view.
        isLoaded = true;
    }

    /**
     * On the text tab the label is always 确定; on the image tab it adds the count of selected
     * images, so three selected gives 确定(3) and none gives 确定.
     */
    private void setBottomBtn() {
        if (selectIndex == 0) {
            btn_confirm.setText("确定");
        } else {
            List result = imageAdapter.getSelectResult();
            if (result.size() == 0) {
                btn_confirm.setText("确定");
            } else {
                btn_confirm.setText("确定(" + result.size() + ")");
            }
        }
    }

    @Override
    public void close() {
        super.close();
    }


    /**
     * 选择了图片
     *
     * @param event
     */
    public void onEventMainThread(EventChainsCommonTempleteSelectPictureResult event) {
        // 开始上传图片
        mPresenter.onSelectPicture(event.getImgList());
    }

    /**
     * 图片被删除了,需要重新刷新一下列表
     *
     * @param event
     */
    public void onEventMainThread(EventChainsCommonTempleteImageDeleted event) {
        // 直接刷新一下列表
        mPresenter.getInfo();
    }

}
