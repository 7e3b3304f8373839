/*
 * Runs a keyword food search for one meal. The search box and the intent's keyword drive
 * SelectFoodSearchPresenter, which pages results back through onLoadInfo into
 * SelectFoodSearchAdapter; SmartRefreshLayout is used only for load-more. Tapping a row or its add
 * button opens FoodEditBottomDialog, whose save puts the food into the shared FoodCart. The cart
 * badge and the rows are then kept current by the EventBus handlers at the bottom. The intent
 * extras written by startPage are the state shared across methods, read back for the toolbar
 * title, the dialog and the first search.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.external.eventbus.EventCustomerFoodEnergyAddEdit;
import com.peldadex.ysrjlapp.external.eventbus.EventCustomerFoodEnergyDelete;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodCartAdded;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodCartDelete;
import com.peldadex.ysrjlapp.external.eventbus.EventFoodImageChanged;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class SelectFoodSearchActivity extends BasePagerActivity<SelectFoodSearchPresenter> implements ISelectFoodSearchView, OnLoadMoreListener {

    /************************************************************ view ***********************************************************************/

    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private SelectFoodSearchAdapter mAdapter;
    private AppCompatEditText et_search;
    private FrameLayout fl_cart;
    private ImageView iv_cart_icon;
    private Animation foodAddAnimation;
    private TextView tv_cart_count;
    private Button btn_commit;


    /**
     * Packs the meal's name, date, id and starting keyword as extras. getMealName, getDate and
     * process read the name, date and keyword back by these same keys, so renaming a key here
     * means renaming it there too.
     */
    public static void startPage(Context context, String date, String name, String mealId, String keyword) {
        Intent intent = new Intent(context, SelectFoodSearchActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("date", date);
        intent.putExtra("id", mealId);
        intent.putExtra("keyword", keyword);
        AppUtils.startActivity(context, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("添加" + getMealName());
    }

    @Override
    protected void initView() {
        // Loaded once and reused for every cart-added bump on iv_cart_icon.
        foodAddAnimation = AnimationUtils.loadAnimation(getCpxActivity(), R.anim.food_cart_add);
        et_search = (AppCompatEditText) mFinder.find(R.id.et_search);
        srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
        rv = (RecyclerView) mFinder.find(R.id.rv);
        fl_cart = (FrameLayout) mFinder.find(R.id.fl_cart);
        iv_cart_icon = (ImageView) mFinder.find(R.id.iv_cart_icon);
        tv_cart_count = (TextView) mFinder.find(R.id.tv_cart_count);
        btn_commit = (Button) mFinder.find(R.id.btn_commit);
        ViewUtils.setLayoutManager(getCpxActivity(), 1, rv, false);

        mAdapter = new SelectFoodSearchAdapter(rv);
        rv.setAdapter(mAdapter);

        // Pull-to-refresh is off: a new search starts only from the keyboard search action or from
        // process, while the footer drives paging through onLoadMore.
        srl.setEnableRefresh(false);
        srl.setEnableHeaderTranslationContent(true);
        srl.setEnableFooterFollowWhenNoMoreData(true);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // Built over srl with a text-only no-results message; showEmpty and onLoadError decide
        // when it appears.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setShowEmptyImage(false);
        mEmptyLayout.setEmptyMessage("没有搜索到食物~");
    }

    @Override
    protected void setListener() {
        //设置上拉加载的监听器
        srl.setOnLoadMoreListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Empty or blank input is ignored, and only the IME search action starts a new
                // first-page search. False is returned in every case, so the action is never
                // consumed here.
                String keyword = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return false;
                }
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    mPresenter.loadInfo(keyword, true);
                }
                return false;
            }
        });

        mAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View view, int position) {
                // Row taps and the add button open the same edit dialog; the null check guards a
                // position that has no item.
                if (mAdapter.getItem(position) != null) {
                    showEditDialog(mAdapter.getItem(position));
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new CpxOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_add:
                        showEditDialog(mAdapter.getItem(position));
                        break;
                    // The adapter makes fl_detail visible only for type 2 foods, so this branch
                    // opens the custom-food editor with that food's id.
                    case R.id.fl_detail:
                        FoodEnergy itemCustomer = mAdapter.getItem(position);
                        AddEditCustomerFoodActivity.startPage(getCpxActivity(), itemCustomer.getId());

                        break;
                }
            }
        });
        fl_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Shows the cart as a bottom sheet placed in the cart_bottomsheet container.
                new FoodCartBottomDialog().show(getSupportFragmentManager(), R.id.cart_bottomsheet);
            }
        });
        btn_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Committing only closes the screen, because each saved food was already put into
                // FoodCart by the edit dialog's save callback.
                finish();
            }
        });
    }

    @Override
    protected void process() {
        // The listeners set up above look up mPresenter only when they fire, not when they are
        // registered.
        mPresenter = new SelectFoodSearchPresenter(this);
        String key = getIntent().getStringExtra("keyword");
        et_search.setText(key);

        // The keyword from startPage is searched as given, without the empty check the keyboard
        // path applies. The cart badge is then filled from FoodCart's current count.
        mPresenter.loadInfo(key, true);
        refreshCartCount();
    }


    @Override
    public void onLoadInfo(List<FoodEnergy> list, boolean isRefresh) {

        // A refresh replaces all rows and sets the no-more-data state from hasNext. A load-more
        // appends its rows and closes the footer; for example, a page reporting isNext false ends
        // paging with finishLoadMoreWithNoMoreData.
        if (isRefresh) {
            mAdapter.setDatas(list);
            if (mPresenter != null) {
                srl.setNoMoreData(!mPresenter.hasNext());
            } else {
                srl.setNoMoreData(true);
            }
        } else {
            mAdapter.addMoreDatas(list);
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs after both branches, so a first page with no rows shows the no-results message and
        // any rows hide it.
        showEmpty();
    }

    @Override
    public void onLoadError(ApiError apiError) {
        // The presenter sends only refresh failures here; a failed load-more arrives as an empty
        // page through onLoadInfo instead.
        mEmptyLayout.showEmpty();
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_search_food;
    }


    private void showEmpty() {
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        } else {
            mEmptyLayout.clear();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Paging reads the box's current text and continues from the presenter's minId cursor, as
        // set by the last response.
        String keyword = et_search.getText().toString().trim();
        mPresenter.loadInfo(keyword, false);
    }


    /**
     * The dialog gets the meal date and name and hides delete, so onClickDelete has nothing to do.
     * A save adds the edited food to FoodCart and closes the dialog; the badge isn't touched here,
     * only in process and the event handlers.
     */
    private void showEditDialog(FoodEnergy itemCustomer) {
        FoodEditBottomDialog editFragment = new FoodEditBottomDialog();
        editFragment.setDateAndName(getDate(), getMealName());
        editFragment.setFoodEnergy(itemCustomer);
        editFragment.setShowDelete(false);
        editFragment.setActionListener(new FoodEditBottomDialog.ActionListener() {
            @Override
            public void onClickSave(FoodEnergy mealFoodEnergy) {
                FoodCart.getInstance().add(mealFoodEnergy);
                editFragment.close();
            }

            @Override
            public void onClickDelete(FoodEnergy mealFoodEnergy) {

            }
        });
        editFragment.show(getSupportFragmentManager(), "editFragment");
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    /**
     * 获取餐食名称
     */
    private String getMealName() {
        return getIntent().getStringExtra("name");
    }

    private String getDate() {
        return getIntent().getStringExtra("date");

    }


    /************************************************************ eventbus ***********************************************************************/

    //添加编辑完成
    public void onEventMainThread(EventCustomerFoodEnergyAddEdit event) {
        //精确食材更新完成
        if (event.isEdit()) {
            // Only edits are applied, matched by id; a newly added custom food is not inserted
            // into the current results.
            mAdapter.updateItem(event.getFoodEnergy());
        }

    }

    //删除了精确食物
    public void onEventMainThread(EventCustomerFoodEnergyDelete event) {

        // A deleted custom food leaves both the results and the cart; the cart removal is given a
        // FoodEnergy built from the id alone.
        mAdapter.deleteItem(event.getFoodEnergyId());
        FoodCart.getInstance().remove(new FoodEnergy(event.getFoodEnergyId()));
        refreshCartCount();

    }

    /**
     * Each cart addition updates the badge and replays the shared bump animation on the cart icon.
     */
    public void onEventMainThread(EventFoodCartAdded event) {
        refreshCartCount();
        iv_cart_icon.startAnimation(foodAddAnimation);
    }

    public void onEventMainThread(EventFoodImageChanged event) {
        // Image changes are applied in place to the row with that id, if such a row is present.
        mAdapter.updateImage(event.getId(), event.getImage(), event.isSystem());
    }

    public void onEventMainThread(EventFoodCartDelete event) {
        refreshCartCount();
    }


    private void refreshCartCount() {
        //更新快捷菜单数量
        int count = FoodCart.getInstance().getCount();
        // Zero hides the badge with INVISIBLE, which keeps its layout space, and clears the text;
        // otherwise a count of 3 shows as "3".
        if (count == 0) {
            //没有数据  设置隐藏
            tv_cart_count.setVisibility(View.INVISIBLE);
            tv_cart_count.setText("");
        } else {
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText("" + count);
        }

    }

}
