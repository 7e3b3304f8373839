/*
 * Searches foods by name and lists the matches. An optional "name" extra pre-fills the search box.
 * process then searches at once if the trimmed box is non-empty, and otherwise focuses the box.
 * The keyboard's search action also calls the presenter's search, which reads the box through
 * getSearchWord and returns matches through onSearchResult. Tapping a match sends it to the
 * presenter's clickFood. The clear icon and the cancel text both empty the box and the results,
 * and the clear icon is shown only while the box holds non-blank text.
 */
package com.peldadex.ysrjlapp.ui.foodSearch.search;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.Food;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class FoodSearchActivity extends BasePagerActivity<FoodSearchActivityPresenter> implements IFoodSearchActivityView {
    private LinearLayout ll_search_key;
    private TextView tv_search_key;
    private RecyclerView rv;
    private AppCompatEditText et_search;
    private TextView tv_cancel;
    private FrameLayout fl_search_close;
    private FoodSearchResultAdapter mAdapter;

    /**
     * 启动页面
     *
     * @param activity
     */
    public static void startPage(Activity activity, String name) {
        Intent intent = new Intent(activity, FoodSearchActivity.class);
        // initView reads this key to pre-fill the search box.
        intent.putExtra("name", name);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("食物搜索");
    }

    @Override
    protected void initView() {
        et_search = mFinder.find(R.id.et_search);
        tv_cancel = mFinder.find(R.id.tv_cancel);
        ll_search_key = mFinder.find(R.id.ll_search_key);
        tv_search_key = mFinder.find(R.id.tv_search_key);

        fl_search_close = mFinder.find(R.id.fl_search_close);

        rv = mFinder.find(R.id.rv);
        ViewUtils.setLayoutManager(getCpxActivity(), RecyclerView.VERTICAL, rv, false);
        // setListener and buildEmptyLayout use mAdapter and rv, so they depend on this having run
        // first.
        mAdapter = new FoodSearchResultAdapter(rv);
        rv.setAdapter(mAdapter);


        String name = getIntent().getStringExtra("name");
        // The pre-filled text is what getSearchWord later returns, which is how process can start
        // a search without typing.
        et_search.setText(name + "");

    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(getCpxActivity(), rv);
        // onSearchResult shows this message on an empty result. The presenter also reports
        // failures as an empty list, so a failed search shows it too.
        mEmptyLayout.setEmptyMessage("当前暂无查询到该食物");
    }

    @Override
    protected void setListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query. Returning false leaves the event
                // unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.search();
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
                // The box text is read and trimmed, so whitespace alone keeps the clear icon
                // hidden: "  " hides it and " a" shows it.
                if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    fl_search_close.setVisibility(View.GONE);
                } else {
                    fl_search_close.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both clicks reach this activity's onClick override, which treats them the same way.
        tv_cancel.setOnClickListener(this);
        fl_search_close.setOnClickListener(this);
        mAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View itemView, int position) {
                Food item = mAdapter.getItem(position);
                // A null item is skipped here, and the presenter checks for null again.
                if (item == null) return;
                mPresenter.clickFood(item);
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new FoodSearchActivityPresenter(this);

        // getSearchWord trims, so a pre-filled name made only of spaces focuses the box instead of
        // searching.
        if (!TextUtils.isEmpty(getSearchWord())) {
            // 搜索
            mPresenter.search();
        } else {
            et_search.requestFocus();
        }
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Calling super first keeps any handling the base class does for other views.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.fl_search_close || id == R.id.tv_cancel) {
            clear();
        }
    }

    private void clear() {
        // Setting empty text fires the TextWatcher, which hides the clear icon.
        et_search.setText("");
        ll_search_key.setVisibility(View.GONE);
        // A fresh empty list removes the rows, and mEmptyLayout.clear then hides any message, so a
        // cleared search shows a blank list rather than the not-found text.
        mAdapter.setDatas(new ArrayList<Food>());
        mEmptyLayout.clear();
    }

    @Override
    public String getSearchWord() {
        return et_search.getText().toString().trim();
    }

    @Override
    public void onSearchResult(String keyWord, List<Food> list) {
        // Null and empty both count as no result. The keyword row is hidden and the not-found
        // message is shown.
        if (list == null || list.size() == 0) {
            // 空
            ll_search_key.setVisibility(View.GONE);
            tv_search_key.setText("");
            mEmptyLayout.showEmpty();
        } else {
            ll_search_key.setVisibility(View.VISIBLE);
            // keyWord holds the box text as it reads when the reply is handled, not as it read
            // when the request was sent.
            tv_search_key.setText(keyWord + "");
            mEmptyLayout.clear();
        }
        // The adapter gets the list on both branches, including a null list.
        mAdapter.setDatas(list);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_search;
    }
}
