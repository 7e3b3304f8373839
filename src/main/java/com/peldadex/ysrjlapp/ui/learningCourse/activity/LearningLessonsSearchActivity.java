/*
 * Lets the user type a word, search lesson content by it page by page, and act on each result. The
 * keyboard's search action stores the trimmed word in mSearchWord and asks the presenter for a
 * first page. The presenter answers through onSearchResult, which replaces or appends the
 * adapter's list and sets the footer's no-more-data state from hasNext, while onLoadMore asks for
 * further pages of the stored word. Row taps and child taps go to the presenter, with
 * Utils.isFastClick dropping repeats, and a changed recommend status comes back through
 * onItemEssenceChanged, which patches that row in place. The cancel button closes the page and the
 * close icon empties the box and the list.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.lessons.LearningListMergeInfo;
import com.peldadex.ysrjlapp.bean.lessons.VideoInfo;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.learningCourse.adapter.LearningLessonsSearchAdapter;
import com.peldadex.ysrjlapp.ui.learningCourse.fragment.EssenceSettingFragment;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILearningLessonsSearchView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.LearningLessonsSearchPresenter;
import com.peldadex.ysrjlapp.utils.Utils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class LearningLessonsSearchActivity extends BasePagerActivity<LearningLessonsSearchPresenter>
        implements ILearningLessonsSearchView, CpxOnItemChildClickListener, OnLoadMoreListener {
    private AppCompatEditText et_search;
    private TextView tv_cancel;
    private TextView tv_search_result_tips;
    private FrameLayout fl_search_close;

    private RecyclerView rv;
    private SmartRefreshLayout srl;
    private LearningLessonsSearchAdapter mAdapter;
    /**
     * Word of the last submitted search; it starts empty and only changes when the keyboard's
     * search action fires, so paging stays on the word whose first page is shown.
     */
    private String mSearchWord = "";

    @Override
    protected void initToolBar() {
    }

    @Override
    protected void initView() {
        et_search = mFinder.find(R.id.et_search);
        tv_cancel = mFinder.find(R.id.tv_cancel);
        tv_search_result_tips = mFinder.find(R.id.tv_search_result_tips);
        fl_search_close = mFinder.find(R.id.fl_search_close);

        srl = mFinder.find(R.id.srl);

        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv, false);
        mAdapter = new LearningLessonsSearchAdapter(rv);


        rv.setAdapter(mAdapter);
        // Pull-down refresh is off: a new search only starts from the keyboard, and the layout is
        // used just for its load-more footer.
        srl.setEnableRefresh(false);
        srl.setEnableHeaderTranslationContent(true);
        // Keeps the footer visible under the list after setNoMoreData(true), so the end of the
        // results is shown.
        srl.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty and error views are attached over the refresh layout, so they cover the result
        // list; only the text is shown, with no image.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setShowEmptyImage(false);
        mEmptyLayout.setEmptyMessage("没有搜到相关内容哦～");
    }

    @Override
    protected void setListener() {
        srl.setOnLoadMoreListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false in every case, so the editor's own handling still runs, even after
                // a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AndroidUtils.hideSoftKeyboard(getCpxActivity());
                    mSearchWord = getSearchWord();
                    // true marks a first page, which onSearchResult uses to replace the list
                    // rather than append to it.
                    mPresenter.search(mSearchWord, true);
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The close icon shows only while the box holds non-blank text; because of trim, a
                // box of spaces counts as empty.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    fl_search_close.setVisibility(View.GONE);
                } else {
                    fl_search_close.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both clicks reach onClick, which first passes them to the base class.
        tv_cancel.setOnClickListener(this);
        fl_search_close.setOnClickListener(this);
        mAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View view, int position) {
                LearningListMergeInfo item = mAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Repeat taps inside Utils.isFastClick's window are dropped, so one item isn't
                // opened twice.
                if (!Utils.isFastClick()) {
                    mPresenter.clickItem(item);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void process() {
        mPresenter = new LearningLessonsSearchPresenter(this);
        // Focus goes to the search box on open so typing can start at once.
        et_search.requestFocus();
    }

    @Override
    public String getSearchWord() {
        return et_search.getText().toString().trim();
    }

    @Override
    public void onSearchResult(String word, List<LearningListMergeInfo> dataList, boolean isRefresh) {
        // For a first page the list is replaced, and the footer is marked finished when the
        // presenter has no next page; with no presenter, paging is treated as over.
        if(isRefresh){
            mAdapter.setDatas(dataList);
            if (mPresenter != null) {
                srl.setNoMoreData(!mPresenter.hasNext());
            } else {
                srl.setNoMoreData(true);
            }
        }else{
            // For a further page, rows are appended and the footer either ends its loading state
            // or switches to no-more-data; for example, a last page where hasNext is false stops
            // further load-more calls.
            mAdapter.addMoreDatas(dataList);
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs after both branches, so an empty first page shows the nothing-found message and
        // hides the result tip.
        showEmpty();
    }

    /**
     * 显示空页面
     */
    private void showEmpty() {
        // A null adapter is treated the same as an empty one.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
            tv_search_result_tips.setVisibility(View.GONE);
        } else {
            mEmptyLayout.clear();
            tv_search_result_tips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemEssenceChanged(int position, int essence) {
        LearningListMergeInfo info = mAdapter.getDatas().get(position);
        // Type 2 rows keep the status on their video info and type 4 rows on their article info;
        // for any other type nothing is set, but the row is still redrawn.
        if (info.getType() == 2) {
            mAdapter.getDatas().get(position).getVideoInfo().setRecommendStatus(essence);
        } else if (info.getType() == 4) {
            mAdapter.getDatas().get(position).getArticleInfo().setRecommendStatus(essence);
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel: {
                // Cancel closes the page without clearing anything.
                finish();
            }
            break;
            case R.id.fl_search_close: {
                clear();
            }
            break;
        }
    }

    /**
     * 清除搜索
     */
    private void clear() {
        // Clearing the text also hides the close icon through the text watcher; mSearchWord keeps
        // the old word.
        et_search.setText("");
        tv_search_result_tips.setVisibility(View.GONE);
        // An empty list with a cleared empty layout leaves a blank page rather than the
        // nothing-found message.
        mAdapter.setDatas(new ArrayList<LearningListMergeInfo>());
        mEmptyLayout.clear();
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        final LearningListMergeInfo item = mAdapter.getItem(position);
        if (item == null) {
            return;
        }

        // The row's current status is read from the article info for type 4 and from the video
        // info for type 2; any other type uses 0. The value seeds the setting sheet below.
        int essence = 0;

        if (item.getType() == 4) {
            essence = item.getArticleInfo().getRecommendStatus();
        } else if (item.getType() == 2) {
            essence = item.getVideoInfo().getRecommendStatus();
        }

        if (Utils.isFastClick()) {
            return;
        }

        switch (childView.getId()) {
            case R.id.fl_set_arrow: {
                // The sheet reports the chosen value, and it is sent along with the row and its
                // position.
                new EssenceSettingFragment().setEssence(essence).setSettingListener(new EssenceSettingFragment.EssenceSettingListener() {
                    @Override
                    public void onSettingEssence(int essence) {
                        mPresenter.setEssence(item, essence, position);
                    }
                }).show(getSupportFragmentManager(), "EssenceSettingFragment");
            }
            break;
            case R.id.fl_set_essence: {
                // The dialog can't be dismissed by an outside tap or by back, so the user must
                // pick a button; only the positive button sends status 1.
                MaterialDialogUtils.getCustomeDialogBuilder(getCpxActivity()
                ).content("确定要设置该内容为精华内容吗?")
                        .canceledOnTouchOutside(false).cancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //精华
                                mPresenter.setEssence(item, 1, position);
                            }
                        }).show();
            }
            break;
            case R.id.fl_video: {
                // Builds a one-item list holding this row's video, opened at index 0, and passes
                // the presenter's paging state along with it.
                ArrayList<VideoInfo> list = new ArrayList<>();
                list.add(item.getVideoInfo());
                mPresenter.clickVideo(mPresenter.getMinId(), mPresenter.hasNext(), list, 0);
            }
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Uses the word of the last search, so edits made to the box since then do not change the
        // word the next page is requested for.
        mPresenter.search(mSearchWord, false);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        // The activity itself is the context that the presenter and helpers are given.
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_learning_lessons_search;
    }

}
