/*
 * Shows a bottom sheet that lists activity-level options and reports the tapped one through a
 * listener. The caller must hand in the list, the selected id and the listener before showing the
 * sheet. initView builds the list view and adapter from the given options. process then passes the
 * selected id to the adapter and sets the data again so the highlight takes effect. Tapping any
 * item or the close button dismisses the sheet.
 */
package com.peldadex.ysrjlapp.ui.personal.bmr;

import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SportOptionFragment extends BaseBottomSheetFragment {

    private FrameLayout fl_close;
    private RecyclerView rv;
    /**
     * The list and selectId start empty, so a sheet shown without setOptionInfo or setSelectId
     * lists nothing and highlights nothing.
     */
    private List<AnswerOption> list = new ArrayList<>();
    private SportOptionAdapter mAdapter;
    private OnSelectOptionListener listener;
    private String selectId = "";

    public void setOptionInfo(List<AnswerOption> list) {
        this.list = list;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    @Override
    protected void initView() {
        fl_close = mFinder.find(R.id.fl_close);
        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, rv, true);
        mAdapter = new SportOptionAdapter(rv);
        rv.setAdapter(mAdapter);
        mAdapter.setDatas(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sport_options_dialog;
    }

    @Override
    protected void setViewListener() {
        super.setViewListener();
        fl_close.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        mAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View view, int position) {
                // The listener is called only for a non-null item and only when one is set, but
                // every item tap dismisses the sheet.
                AnswerOption item = mAdapter.getItem(position);
                if (item != null && listener != null) {
                    listener.onSelectOption(item);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void process() {
        mAdapter.setSelectId(selectId);
        mAdapter.setDatas(list);
    }

    public void setListener(OnSelectOptionListener listener) {
        this.listener = listener;
    }

    public interface OnSelectOptionListener {
        public void onSelectOption(AnswerOption selectId);
    }

}
