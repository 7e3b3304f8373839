/*
 * Shows the food cart as a bottom sheet with one row per selected food and the summed energy.
 * process takes a snapshot from the FoodCart singleton, fills the adapter and fixes the list
 * height once there are more than five foods. Deleting a row asks for confirmation, then removes
 * the food from the cart and from the adapter, recomputes the total from the cart and closes the
 * sheet when nothing is left. setViewListener uses mAdapter, so initView must have run before it.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.ui.base.BaseBottomSheetFragment;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 类描述：底部弹框的食物购物车
 */
public class FoodCartBottomDialog extends BaseBottomSheetFragment implements View.OnClickListener {


    private RecyclerView rv;
    private TextView tv_total;

    private FoodCartAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();

        this.rv = (RecyclerView) mFinder.find(R.id.rv);
        this.tv_total = (TextView) mFinder.find(R.id.tv_total);

        ViewUtils.setLayoutManager(getActivity(), 1, this.rv, false);
        mAdapter = new FoodCartAdapter(rv);
        rv.setAdapter(mAdapter);
        // With animations off, a deleted row disappears at once instead of animating out.
        rv.setItemAnimator(null);
    }

    @Override
    protected void setViewListener() {

        mAdapter.setOnItemChildClickListener(new CpxOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {

                MaterialDialogUtils.getSimpleDialogBuilder(getActivity())
                        .content("确定要删除当前食物吗？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                // The position comes from the original click, and the item is read
                                // only after the user confirms.
                                FoodEnergy foodEnergy = mAdapter.getItem(position);

                                // The cart is updated before the total is recomputed, because
                                // setTotalEnergy sums the cart and not the adapter.
                                FoodCart.getInstance().remove(foodEnergy);

                                mAdapter.removeItem(position);

                                setTotalEnergy();
                                // Asks the list to measure and lay itself out again after the row
                                // is gone.
                                rv.requestLayout();

                                if (mAdapter.isEmpty()) {
                                    dismiss();
                                }

                            }
                        })
                        .show();
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void process() {
        List<FoodEnergy> foodList = FoodCart.getInstance().getAll();

        ViewGroup.LayoutParams params = this.rv.getLayoutParams();

        // With five or fewer foods the list keeps the height from its layout file; above five it
        // is fixed at 300 dp. Deletions never undo this while the sheet is open.
        if (foodList.size() > 5) {
            params.height = AndroidUtils.dip2px(getActivity(), 300);
            rv.setLayoutParams(params);
            DebugLog.d("" + params.height);
        }


        mAdapter.setDatas(foodList);
        setTotalEnergy();
    }


    /**
     * Sums each food's computed energy from the cart, not from the adapter. The values are added
     * as BigDecimal and printed with toPlainString, so 120.5 and 80 give 200.5 with no exponent
     * notation. An empty cart shows 0, and every food needs a non-null getCaculated result.
     */
    private void setTotalEnergy() {
        List<FoodEnergy> datas = FoodCart.getInstance().getAll();
        if (datas.size() == 0) {
            tv_total.setText(String.format(ResourceUtils.getString(R.string.food_cart_total_energy), "0"));

        } else {
            BigDecimal bigDecimal = new BigDecimal(0);

            for (FoodEnergy food : datas
                    ) {

                FoodEnergyBaseInfo caculated = food.getCaculated();

                BigDecimal item = new BigDecimal(caculated.getEnergy());

                bigDecimal = bigDecimal.add(item);
            }
            tv_total.setText(String.format(ResourceUtils.getString(R.string.food_cart_total_energy), bigDecimal.toPlainString()));

        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_food_cart;
    }
}
