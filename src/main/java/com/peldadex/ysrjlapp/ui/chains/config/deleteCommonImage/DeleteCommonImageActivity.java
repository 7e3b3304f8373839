/*
 * Screen that lists the user's common images in a four-column grid, lets them tick several, and
 * hands the ticked ones to the presenter for deletion. The presenter fetches the list and calls
 * back onLoadInfo or onLoadError. The adapter owns the selection and calls onSelectStatusChanged
 * after each toggle, which keeps the confirm button's enabled state and count in step. setListener
 * and buildEmptyLayout depend on initView having already created the adapter and found ll_content.
 */
package com.peldadex.ysrjlapp.ui.chains.config.deleteCommonImage;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.MealCommonConfig;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.FullyGridLayoutManager;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.List;

public class DeleteCommonImageActivity extends BasePagerActivity<DeleteCommonImagePresenter> implements IDeleteCommonImageView, DeleteCommonImageAdapter.AdapterListener {
    private LinearLayout ll_content;
    private RecyclerView rv;
    private Button btn_confirm;

    private DeleteCommonImageAdapter imageAdapter;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("删除图片");
    }

    @Override
    protected void initView() {
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
        rv = (RecyclerView) mFinder.find(R.id.rv);
        btn_confirm = (Button) mFinder.find(R.id.btn_confirm);

        // Four columns matches the adapter, which sizes each cell as a quarter of the list width.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getCpxActivity(), 4);
        rv.setLayoutManager(layoutManager);
        imageAdapter = new DeleteCommonImageAdapter(rv);
        rv.setAdapter(imageAdapter);

        // Called once here so the button starts disabled with the plain label, before any data or
        // selection exists.
        onSelectStatusChanged();
    }

    @Override
    protected void setListener() {
        imageAdapter.setListener(this);
        btn_confirm.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                List<MealCommonConfig> selectResult = imageAdapter.getSelectResult();
                // The button is already disabled when nothing is ticked; this guard also stops an
                // empty delete request from being sent.
                if (selectResult.size() == 0) {
                    return;
                }
                mPresenter.deleteTemplate(selectResult);
            }
        });
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty/error view is attached over ll_content, and its retry button reloads the list
        // through getInfo.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setShowEmptyImage(false);
        mEmptyLayout.setEmptyMessage("当前暂无图片").setErrorButtonClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mPresenter.getInfo();
            }
        });

    }

    @Override
    protected void process() {
        mPresenter = new DeleteCommonImagePresenter(this);
        mPresenter.getInfo();
    }

    @Override
    public void onLoadInfo(List<MealCommonConfig> goodsList) {
        imageAdapter.setDatas(goodsList);
        // isEmpty is checked after setDatas, so the choice between the empty view and the content
        // reflects the newly loaded list.
        if (imageAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
            ll_content.setVisibility(View.INVISIBLE);
        } else {
            mEmptyLayout.clear();
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadError(ApiError error) {
        ll_content.setVisibility(View.INVISIBLE);
        mEmptyLayout.showError(error);
    }

    @Override
    public void onSelectStatusChanged() {
        // The count is recomputed from the adapter each time rather than kept in a counter. For
        // example, three ticked images give an enabled button labelled 删除(3).
        List<MealCommonConfig> selectResult = imageAdapter.getSelectResult();
        if (selectResult.size() == 0) {
            btn_confirm.setEnabled(false);
            btn_confirm.setText("删除");
        } else {
            btn_confirm.setEnabled(true);
            btn_confirm.setText("删除(" + selectResult.size() + ")");
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_delete_common_image;
    }


}
