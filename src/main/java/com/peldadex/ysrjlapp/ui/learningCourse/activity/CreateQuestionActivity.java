/*
 * Lets the user write a question with up to nine pictures, then either create it, paying first if
 * required, or edit an existing one; an "id" extra selects edit mode. initView builds a
 * four-column picture grid, and setListener, which needs the adapter made there, wires item
 * clicks, long-press dragging and the send and modify buttons. process creates the presenter and
 * loads either the existing question or the pay options. The presenter reads the form through
 * getId, getContentString, isNameGone and getImageList and reports back through onLoadInfo,
 * onLoadPayOptionInfo and onLoadError. needPay and optionInfo, set by onLoadPayOptionInfo, decide
 * what the send button does.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.QAInfo;
import com.peldadex.ysrjlapp.bean.QAPayOptionInfo;
import com.peldadex.ysrjlapp.config.BusinessConstants;
import com.peldadex.ysrjlapp.external.eventbus.EventDeletePicture;
import com.peldadex.ysrjlapp.ui.common.BottomSelectPictureModeFragment;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.common.pay.BasePayActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.CreateQuestionPictureItemDecoration;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ICreateQuestionView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.CreateQuestionPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.OnRecyclerItemClickListener;
import com.peldadex.ysrjlapp.ui.learningCourse.view.QuestionPictureViewAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.QuestionPictureViewTouchHelperCallback;
import com.peldadex.ysrjlapp.ui.learningCourse.view.SelectPayTypeDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.MealPictureUtil;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 提问界面（创建及编辑）
 */
public class CreateQuestionActivity extends BasePayActivity<CreateQuestionPresenter> implements ICreateQuestionView {

    private RecyclerView rv;
    private TextView tv_delete;
    //底部创建相关
    private LinearLayout ll_create;
    private FrameLayout fl_bottom;
    private LinearLayout ll_bottom_left;
    private TextView tv_bottom_label;
    private LinearLayout ll_bottom_price;
    private TextView tv_bottom_price;
    private TextView tv_bottom_count;
    private Button btn_send;
    //编辑相关
    private Button btn_modify;

    /**
     * Holds the picture paths together with the question text and the anonymity state;
     * getContentString, isNameGone and getImageList all read from it.
     */
    private QuestionPictureViewAdapter pictureViewAdapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * onActivityResult matches this code to accept results from both the camera and album pickers.
     */
    private static final int PICTURE_REQUEST_CODE = 1;
    /**
     * The same limit goes to the adapter and to both picker intents, so the grid and the picker
     * count against one nine-image total.
     */
    private static final int SELECT_PIC_MAX = 9;

    //需要付费标志
    private boolean needPay = false;

    //所需支付信息
    private QAPayOptionInfo optionInfo;

    /**
     * A null or empty id opens create mode and a non-empty id opens edit mode; initToolBar and
     * process both branch on getId.
     */
    public static final void startPage(Activity context, String id) {
        Intent intent = new Intent(context, CreateQuestionActivity.class);
        intent.putExtra("id", id);
        AppUtils.startActivity(context, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        if (!TextUtils.isEmpty(getId())) {
            setSimpleToolBar("修改提问");
        } else {
            setSimpleToolBar("我要提问");
        }
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) mFinder.find(R.id.rv);
        tv_delete = (TextView) mFinder.find(R.id.tv_delete);

        ll_create = (LinearLayout) mFinder.find(R.id.ll_create);
        fl_bottom = (FrameLayout) mFinder.find(R.id.fl_bottom);
        ll_bottom_left = (LinearLayout) mFinder.find(R.id.ll_bottom_left);
        tv_bottom_label = (TextView) mFinder.find(R.id.tv_bottom_label);
        ll_bottom_price = (LinearLayout) mFinder.find(R.id.ll_bottom_price);
        tv_bottom_price = (TextView) mFinder.find(R.id.tv_bottom_price);
        tv_bottom_count = (TextView) mFinder.find(R.id.tv_bottom_count);

        rv.setNestedScrollingEnabled(false);
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The decoration and the GridLayoutManager both assume four columns, so change them
        // together with the span of 4 below.
        rv.addItemDecoration(new CreateQuestionPictureItemDecoration(4, AndroidUtils.dip2px(getCpxActivity(), 3)));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getCpxActivity(), 4);
        // View type 2 takes all four columns and so sits on its own row, while every other item
        // takes one cell. The lookup runs only during layout, after pictureViewAdapter has been
        // assigned below.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 内容项占满一行
                if (pictureViewAdapter.getItemViewType(position) == 2)
                    return 4;
                else
                    return 1;
            }
        });
        rv.setLayoutManager(gridLayoutManager);
        pictureViewAdapter = new QuestionPictureViewAdapter(getCpxActivity());
        pictureViewAdapter.setMaxImageCount(SELECT_PIC_MAX);
        rv.setAdapter(pictureViewAdapter);
        btn_send = (Button) mFinder.find(R.id.btn_send);
        btn_modify = (Button) mFinder.find(R.id.btn_modify);
    }

    @Override
    protected void setListener() {
        // The ItemTouchHelper and the DragListener set further down must use this one callback
        // object.
        QuestionPictureViewTouchHelperCallback callback = new QuestionPictureViewTouchHelperCallback(pictureViewAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rv);
        rv.addOnItemTouchListener(new OnRecyclerItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                AndroidUtils.hideSoftKeyboard(getCpxActivity());
                // A fast repeat tap is dropped only after the keyboard has been hidden.
                if (AndroidUtils.isFastDoubleClick()) {
                    return;
                }
                // View type 1 opens the picture-source sheet, and any other type opens the viewer
                // at this position.
                int position = vh.getAdapterPosition();
                // 添加图片项
                if (pictureViewAdapter.getItemViewType(position) == 1) {
                    clickAddPicture();
                } else {
                    onClickItem(pictureViewAdapter.getDatas().get(position), position);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                AndroidUtils.hideSoftKeyboard(getCpxActivity());
                int position = vh.getAdapterPosition();
                // 仅图片项可拖动
                if (pictureViewAdapter.getItemViewType(position) == 0) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });

        // During a drag the bottom bar is swapped for the delete strip. deleteState switches its
        // colour and text as the item enters or leaves the delete state, and clearView refreshes
        // the add item once the drag ends.
        callback.setDragListener(new QuestionPictureViewTouchHelperCallback.DragListener() {
            @Override
            public void deleteState(boolean isDelete) {
                if (isDelete) {
                    tv_delete.setBackgroundResource(R.color.R1);
                    tv_delete.setText(getResources().getString(R.string.post_delete_tv_d));
                } else {
                    tv_delete.setText(getResources().getString(R.string.post_delete_tv_s));
                    tv_delete.setBackgroundResource(R.color.R5);
                }
            }

            @Override
            public void dragState(boolean isStart) {
                if (isStart) {
                    tv_delete.setVisibility(View.VISIBLE);
                    fl_bottom.setVisibility(View.GONE);
                } else {
                    tv_delete.setVisibility(View.GONE);
                    fl_bottom.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void clearView() {
                pictureViewAdapter.refrushAddItemStatus();
            }
        });

        btn_send.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (AndroidUtils.isFastDoubleClick())
                    return;
                // commitCheck runs first. Paid sends then show the pay-type sheet and hand the
                // chosen type to goPay, while free sends commit directly.
                if (!mPresenter.commitCheck())
                    return;

                if (needPay) {
                    //需要付费
                    SelectPayTypeDialog dialog = new SelectPayTypeDialog();
                    // optionInfo is non-null here, because needPay becomes true only in the branch
                    // of onLoadPayOptionInfo where optionInfo is not null.
                    dialog.setPayType(optionInfo.getPayTypeList());
                    dialog.setListener(new SelectPayTypeDialog.PayTypeResultListener() {
                        @Override
                        public void onSelectPayType(BusinessConstants.PayType payType) {
                            mPresenter.goPay(payType);
                        }
                    });
                    dialog.show(getSupportFragmentManager(), R.id.bottomsheet);
                } else {
                    //直接创建
                    mPresenter.commit();
                }


            }
        });
        // In edit mode the button skips commitCheck and payment and goes straight to commit.
        btn_modify.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (AndroidUtils.isFastDoubleClick())
                    return;
                mPresenter.commit();
            }
        });
    }

    /**
     * Subtracting 1 turns an adapter position into an index in the image list, which has no header
     * entry; for example, a tap at adapter position 1 opens the viewer at image 0.
     */
    public void onClickItem(String original, int position) {
        ArrayList<String> showImageList = new ArrayList<>();
        //去除header项
        showImageList.addAll(pictureViewAdapter.getImageList());
        startActivity(MealPictureUtil.displayPictureWithDelete(showImageList, position - 1, getCpxActivity(), false));
    }

    @Override
    protected void process() {
        // Edit mode loads the stored question and shows only the modify button. Create mode shows
        // the create bar and requests pay options, whose answer sets needPay.
        mPresenter = new CreateQuestionPresenter(this);
        if (!TextUtils.isEmpty(getId())) {
            mPresenter.loadInfo();
            ll_create.setVisibility(View.GONE);
            btn_modify.setVisibility(View.VISIBLE);
        } else {
            ll_create.setVisibility(View.VISIBLE);
            btn_modify.setVisibility(View.GONE);
            mPresenter.getPayOption();
        }
    }


    /**
     * 点击添加按钮
     */
    private void clickAddPicture() {

        BottomSelectPictureModeFragment dialog = new BottomSelectPictureModeFragment();
        dialog.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
            @Override
            public void clickCamera() {
                // The current image list and the limit are passed along so the picker knows what
                // is already chosen and how many more may be added.
                startActivityForResult(SSPictureUtil.selectPictureByCamera(pictureViewAdapter.getImageList(), SELECT_PIC_MAX,
                        getCpxActivity()), PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickAlbum() {
                startActivityForResult(SSPictureUtil.selectPictureByBucket(pictureViewAdapter.getImageList(), SELECT_PIC_MAX,
                        getCpxActivity()), PICTURE_REQUEST_CODE);
            }

            @Override
            public void clickCancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), R.id.bottomsheet);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICTURE_REQUEST_CODE) {
                // The picker returns its selection as the serializable "imgList" extra. An upload
                // starts for a non-empty selection before the grid is refreshed.
                List<String> selectImageList = (List<String>) data.getSerializableExtra("imgList");
                if (selectImageList.size() != 0) {
                    PictureUploadUtil.getInstance().startUploadPicture(selectImageList, null);
                }
                // 数据刷新,将选择照片与上次已选择照片加载到列表中
                pictureViewAdapter.setDatas(getFormatImageList(selectImageList));
            }
        }
    }

    /**
     * 获取去重后的照片
     *
     * @return 返回去重后照片
     */
    private List<String> getFormatImageList(List<String> selectImageList) {
        // The LinkedHashSet keeps first-seen order, so existing pictures stay first and repeats
        // are dropped; for example, existing [a, b] plus selected [b, c] gives [a, b, c].
        List<String> selectList = pictureViewAdapter.getImageList();
        Set<String> imageSet = new LinkedHashSet<>();
        imageSet.addAll(selectList);
        imageSet.addAll(selectImageList);
        return new ArrayList<>(imageSet);
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    public String getContentString() {
        return pictureViewAdapter.getQuestionContent();
    }

    @Override
    public boolean isNameGone() {
        return pictureViewAdapter.isGoneName();
    }

    @Override
    public List<String> getImageList() {
        return pictureViewAdapter.getImageList();
    }

    @Override
    public void onLoadInfo(QAInfo info) {
        //填充问答信息
        pictureViewAdapter.setQuestionInfo(info.getAnonymous() == 1, info.getQuestionContent());
        // anonymous == 1 sets the adapter's hidden-name state above, so isNameGone reports it when
        // the question is edited.
        pictureViewAdapter.setDatas(info.getQuestionImage());
    }

    @Override
    public void onLoadPayOptionInfo(QAPayOptionInfo optionInfo) {
        // A null option or systemFree == 1 counts as free. INVISIBLE hides the price area but
        // keeps its space. Otherwise a positive totalCount allows asking without paying; for
        // example, 3 shows "3" beside the count label, while 0 shows the price and sets needPay.
        this.optionInfo = optionInfo;
        // The bottom bar is shown only once the pay options have arrived.
        fl_bottom.setVisibility(View.VISIBLE);
        //展示支付信息（无需付费不显示）
        if (optionInfo == null || optionInfo.getSystemFree() == 1) {
            //无需付费
            ll_bottom_left.setVisibility(View.INVISIBLE);
            needPay = false;
        } else {
            //需要付费
            ll_bottom_left.setVisibility(View.VISIBLE);
            int count = optionInfo.getTotalCount();
            if (count > 0) {
                //有次数,直接可提问
                needPay = false;
                btn_send.setText("立即提问");
                ll_bottom_price.setVisibility(View.GONE);
                tv_bottom_count.setVisibility(View.VISIBLE);
                tv_bottom_label.setText(R.string.create_question_bottom_label_count);
                tv_bottom_count.setText("" + count);
            } else {
                //需要付费
                needPay = true;
                btn_send.setText("付费提问");
                ll_bottom_price.setVisibility(View.VISIBLE);
                tv_bottom_count.setVisibility(View.GONE);
                tv_bottom_label.setText(R.string.create_question_bottom_label_price);
                tv_bottom_price.setText("" + optionInfo.getPrice());
            }
        }

    }

    @Override
    public void onLoadError(ApiError error) {
        toast(error.getMsg());
    }


    /**
     * 删除订阅事件
     */
    public void onEventMainThread(EventDeletePicture event) {
        // Removes the picture whose path the event carries, which keeps the grid in step with
        // deletions reported by EventDeletePicture.
        pictureViewAdapter.removeItem(event.getPath());
    }


    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_question;
    }

    @Override
    protected boolean hasBottomSheet() {
        // Both bottom dialogs here are shown into R.id.bottomsheet, which this flag requests.
        return true;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError(ApiError error) {

    }

    @Override
    public void loadFinished() {

    }

    @Override
    protected boolean needDivider() {
        return false;
    }


}
