/*
 * Lists foods for one meal, split into the user's custom foods and common foods, and lets the user
 * pick them into the shared FoodCart singleton. SelectFoodPresenter loads pages into onLoadInfo,
 * and SelectFoodAdapter lays them out. Picks go through FoodEditBottomDialog into the cart, and
 * EventBus events keep the list and the cart badge in step with changes made on other screens.
 * Commit posts the cart contents as an EventChainsSelectFoodResult keyed by the meal id, then
 * empties the cart and finishes.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.external.eventbus.EventChainsSelectFoodResult;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectFoodActivity extends BasePagerActivity<SelectFoodPresenter> implements ISelectFoodView, OnLoadMoreListener {

    private AppCompatEditText et_search;
    private SmartRefreshLayout srl;
    private RecyclerView rv;
    private Button btn_commit;
    private SelectFoodAdapter mAdapter;
    private ImageView iv_cart_icon;
    private TextView tv_cart_count;
    private FrameLayout fl_cart;
    private Animation foodAddAnimation;

    /**
     * The extras "name", "date" and "id" are read back by getMealName, getDate and getMealId, so
     * these keys must stay in step with those getters.
     */
    public static void startPage(Context context, String date, String mealName, String mealId) {
        Intent intent = new Intent(context, SelectFoodActivity.class);
        intent.putExtra("name", mealName);
        intent.putExtra("date", date);
        intent.putExtra("id", mealId);
        AppUtils.startActivity(context, intent);
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The title is a fixed label followed by the meal name taken from the intent.
        setSimpleToolBar("添加" + getMealName());
    }

    @Override
    protected void initView() {
        foodAddAnimation = AnimationUtils.loadAnimation(getCpxActivity(), R.anim.food_cart_add);
        et_search = (AppCompatEditText) mFinder.find(R.id.et_search);
        srl = (SmartRefreshLayout) mFinder.find(R.id.srl);
        rv = (RecyclerView) mFinder.find(R.id.rv);
        fl_cart = (FrameLayout) mFinder.find(R.id.fl_cart);
        iv_cart_icon = (ImageView) mFinder.find(R.id.iv_cart_icon);
        tv_cart_count = (TextView) mFinder.find(R.id.tv_cart_count);
        btn_commit = (Button) mFinder.find(R.id.btn_commit);
        ViewUtils.setLayoutManager(this, DividerItemDecoration.VERTICAL, rv, false);
        mAdapter = new SelectFoodAdapter(rv);
        rv.setAdapter(mAdapter);
        // Pull-to-refresh is turned off, so the list is only ever extended by load-more; a full
        // reload happens only through process().
        srl.setEnableRefresh(false);
        srl.setEnableHeaderTranslationContent(true);
        srl.setEnableFooterFollowWhenNoMoreData(true);

        // Sets the badge right away, because the cart is a singleton and may already hold items
        // when this screen opens.
        refreshCartCount();

    }

    @Override
    protected void buildEmptyLayout(){
        super.buildEmptyLayout();
        // Built on the refresh layout so the empty and error states replace the list area.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), srl);
        mEmptyLayout.setEmptyMessage("当前暂无食物");
    }

    @Override
    protected void setListener() {
        srl.setOnLoadMoreListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action with a non-blank trimmed keyword opens the search
                // page. Returning false lets the editor keep its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = et_search.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        SelectFoodSearchActivity.startPage(getCpxActivity(), getDate(), getMealName(), getMealId(), keyword);
                    }
                }
                return false;
            }
        });

        mAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View itemView, int position) {
                FoodEnergy foodEnergy = mAdapter.getItem(position);
                // Section headers (-100) and the add row (-101) have negative types, so this check
                // limits row taps to real food items.
                if (foodEnergy != null && foodEnergy.getType() > 0) {
                    showEditDialog(mAdapter.getItem(position));
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new CpxOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                switch (childView.getId()) {
                    case R.id.ll_add:
                        // An empty id opens the screen for creating a new custom food. The detail
                        // case below passes the food's id to edit an existing one.
                        AddEditCustomerFoodActivity.startPage(getCpxActivity(), "");
                        break;
                    case R.id.fl_add:
                        showEditDialog(mAdapter.getItem(position));
                        break;
                    case R.id.fl_detail:
                        FoodEnergy foodEnergy = mAdapter.getItem(position);
                        AddEditCustomerFoodActivity.startPage(getCpxActivity(), foodEnergy.getId());
                        break;
                }
            }
        });

        fl_cart.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                FoodCartBottomDialog dialog = new FoodCartBottomDialog();
                dialog.show(getSupportFragmentManager(), R.id.cart_bottomsheet);
            }
        });

        btn_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // An empty cart still posts a result, with an empty list, so the listener always
                // hears back for this meal id. The cart is cleared only after its contents have
                // been posted.
                if (FoodCart.getInstance().getCount() == 0) {
                    EventBus.getDefault().post(new EventChainsSelectFoodResult(getMealId(), new ArrayList<>()));
                } else {
                    EventBus.getDefault().post(new EventChainsSelectFoodResult(getMealId(), FoodCart.getInstance().getAll()));
                }
                FoodCart.getInstance().clear();
                finish();
            }
        });
    }

    @Override
    protected void process() {
        // The presenter is created here rather than earlier, and the true argument resets the
        // paging cursor and shows the loading state.
        mPresenter = new SelectFoodPresenter(this);
        mPresenter.loadInfo(true);
    }


    @Override
    public void onLoadInfo(List<FoodEnergy> customerList, List<FoodEnergy> commonList, boolean requestRefresh) {
        if (requestRefresh) {
            // A refresh replaces both lists. Load-more below appends only common foods, because
            // later pages bring no new custom foods into view.
            mAdapter.setList(customerList, commonList);
            if (mPresenter != null) {
                // The presenter stores hasNext before it calls back, so this reads the flag for
                // the page just received.
                srl.setNoMoreData(!mPresenter.hasNext());
            } else {
                srl.setNoMoreData(true);
            }
        } else {
            mAdapter.addCommonList(commonList);
            if (mPresenter.hasNext()) {
                srl.finishLoadMore();
            } else {
                srl.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs after every load, including a failed load-more, which arrives here with empty
        // lists.
        showEmpty();
    }

    @Override
    public void onLoadError(ApiError error) {
        // Only a failed first load reaches this method. A failed load-more comes back through
        // onLoadInfo instead.
        mEmptyLayout.showError(error);
    }

    private void showEmpty() {
        // The empty state depends on the adapter's own isEmpty check, not on the raw server lists.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
        }else{
            mEmptyLayout.clear();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // False keeps the current cursor, so the presenter fetches the page after the last one
        // received.
        mPresenter.loadInfo(false);
    }

    private void showEditDialog(FoodEnergy foodEnergy) {
        FoodEditBottomDialog dialog = new FoodEditBottomDialog();
        dialog.setDateAndName(getDate(), getMealName());
        dialog.setFoodEnergy(foodEnergy);
        // Delete is hidden because this dialog only adds foods to the cart.
        dialog.setShowDelete(false);
        dialog.setActionListener(new FoodEditBottomDialog.ActionListener() {
            @Override
            public void onClickSave(FoodEnergy energy) {
                // Saving puts the edited food into the cart. The badge update and icon animation
                // come through EventFoodCartAdded, not from this call.
                FoodCart.getInstance().add(energy);
                dialog.close();
            }

            @Override
            public void onClickDelete(FoodEnergy foodEnergy) {

            }
        });
        dialog.show(getSupportFragmentManager(), "editFragment");
    }

    private String getMealId(){
        return getIntent().getStringExtra("id");
    }
    private String getMealName() {
        return getIntent().getStringExtra("name");
    }

    private String getDate() {
        return getIntent().getStringExtra("date");
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_food;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected boolean hasBottomSheet(){
        return true;
    }

    /**
     * An edit replaces the matching displayed row. A new custom food is appended to the custom
     * list, which rebuilds the whole list.
     */
    public void onEventMainThread(EventCustomerFoodEnergyAddEdit event) {
        if (event.isEdit()) {
            mAdapter.updateItem(event.getFoodEnergy());
        } else {
            List<FoodEnergy> list = new ArrayList<>();
            list.add(event.getFoodEnergy());
            mAdapter.addCustomerList(list);
        }
    }

    public void onEventMainThread(EventCustomerFoodEnergyDelete event) {
        // The food is removed from the list and from the cart. The cart removal uses a FoodEnergy
        // built from the id alone, and the badge is recomputed afterwards.
        mAdapter.deleteItem(event.getFoodEnergyId());
        FoodCart.getInstance().remove(new FoodEnergy(event.getFoodEnergyId()));
        refreshCartCount();
    }

    public void onEventMainThread(EventFoodImageChanged event) {
        mAdapter.updateImage(event.getId(),event.getImage(),event.isSystem());

    }

    public void onEventMainThread(EventFoodCartAdded event) {
        refreshCartCount();
        // The same loaded animation instance is reused for every add.
        iv_cart_icon.startAnimation(foodAddAnimation);
    }

    public void onEventMainThread(EventFoodCartDelete event) {
        refreshCartCount();
    }

    private void refreshCartCount(){
        int count = FoodCart.getInstance().getCount();
        if(count == 0){
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the cart icon
            // does not move when the count drops to zero. For example, a count of 3 shows "3".
            tv_cart_count.setVisibility(View.INVISIBLE);
            tv_cart_count.setText("");
        }else{
            tv_cart_count.setVisibility(View.VISIBLE);
            tv_cart_count.setText(count + "");
        }
    }
}
