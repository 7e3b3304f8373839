/*
 * Binds cart rows to a swipeable list and keeps two SKU-keyed selection sets: one for checkout,
 * holding only enabled items, and one for delete mode, which may hold any item. setDatas rebuilds
 * the checkout set from each item's select flag and empties the delete set. Taps on a row's select
 * area toggle the current mode's set and report to the CartListener. The count view and the swipe
 * delete button also route their events to that listener, which the activity implements. Totals,
 * counts and selected lists are derived on demand from the sets and the current data.
 */
package com.peldadex.ysrjlapp.ui.mall.cart;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.adapter.CpxOnItemChildClickListener;
import com.peldadex.framework.adapter.CpxViewHolderHelper;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallCartProduct;
import com.peldadex.ysrjlapp.bean.article.ProductSpecification;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;
import com.peldadex.ysrjlapp.ui.mall.common.ArticleCountView;
import com.peldadex.ysrjlapp.widget.adapter.CpxSwipeRecyclerViewAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MallArticleCartAdapter extends CpxSwipeRecyclerViewAdapter<MallCartProduct> implements CpxOnItemChildClickListener {

    // 普通模式
    public static final int SELECT_TYPE_NORMAL = 0;
    // 删除模式
    public static final int SELECT_TYPE_DELETE = 1;

    // 0 普通模式，1 删除模式
    private int selectType = SELECT_TYPE_NORMAL;

    // 可选择的数据集合
    private HashSet<String> normalSelect;
    // 删除数据集合
    private HashSet<String> deleteSelect;
    // 可选商品，去除不能选择的
    private int normalItemCount = 0;

    /**
     * Receives selection, count and swipe-delete events; every call site checks it for null.
     */
    private CartListener listener;

    public MallArticleCartAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.recycle_item_mall_product_cart);
        normalSelect = new HashSet<>();
        deleteSelect = new HashSet<>();
        // The adapter handles its own child clicks in onItemChildClick.
        setOnItemChildClickListener(this);
    }

    public void setSelectType(int selectType) {
        // Entering delete mode starts with nothing ticked, while the checkout set is kept across
        // mode switches.
        if (selectType == SELECT_TYPE_DELETE) {
            deleteSelect.clear();
        }
        this.selectType = selectType;
        notifyDataSetChanged();
    }

    @Override
    public void setDatas(List<MallCartProduct> datas) {
        normalSelect.clear();
        deleteSelect.clear();
        normalItemCount = 0;

        // Only enabled items count towards normalItemCount and may start ticked; a disabled item
        // whose select flag is 1 stays out. Because the sets hold SKUs, rows sharing a SKU share
        // one selection.
        for (MallCartProduct item : datas) {
            if (item.isEnable()) {
                normalItemCount++;
                if (item.getSelect() == 1) {
                    normalSelect.add(item.getSku());
                }
            }
        }
        super.setDatas(datas);
    }

    /**
     * 获取可选商品总数
     *
     * @return
     */
    public int getNormalItemCount() {
        return normalItemCount;
    }

    /**
     * 获取可选商品选择的总数
     *
     * @return
     */
    public int getNormalSelectCount() {
        return normalSelect.size();
    }

    /**
     * 获取删除的商品总数
     *
     * @return
     */
    public int getDeleteSelectCount() {
        return deleteSelect.size();
    }

    /**
     * 获取选中的商品数据
     *
     * @return
     */
    public List<MallCartProduct> getNormalSelectList() {
        List<MallCartProduct> list = new ArrayList<>();

        // Walks the data in list order, so the result follows display order rather than the order
        // in which items were ticked.
        for (MallCartProduct item : getDatas()) {
            if (normalSelect.contains(item.getSku())) {
                list.add(item);
            }
        }
        return list;
    }

    public List<MallCartProduct> getDeletelSelectList() {
        List<MallCartProduct> list = new ArrayList<>();

        for (MallCartProduct item : getDatas()) {
            if (deleteSelect.contains(item.getSku())) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 获取可选商品选中金额
     *
     * @return
     */
    public String getNormalSelectAmount() {
        // BigDecimal keeps the sum free of floating-point error. Rows priced 12.5 with count 2 and
        // priced 3 with count 1 give 28.0. An empty selection gives 0, and toPlainString keeps the
        // text out of exponent notation.
        BigDecimal amount = BigDecimal.ZERO;

        List<MallCartProduct> list = getNormalSelectList();
        for (MallCartProduct item : list) {
            BigDecimal itemAmount = new BigDecimal(item.getPrice()).multiply(new BigDecimal(item.getCount()));
            amount = amount.add(itemAmount);
        }
        return amount.toPlainString();
    }

    @Override
    protected void setItemChildListener(CpxViewHolderHelper viewHolderHelper) {
        super.setItemChildListener(viewHolderHelper);
        // Registers the select area and the swipe delete button so their clicks reach
        // onItemChildClick.
        viewHolderHelper.setOnItemChildClickListener(R.id.fl_select);
        viewHolderHelper.setOnItemChildClickListener(R.id.btn_delete);
    }

    @Override
    protected void fillData(CpxViewHolderHelper helper, final int position, final MallCartProduct data) {
        // The image URL is requested for a 92 dp width, and the image is shown center-cropped with
        // a rounded-corner transform of 5.
        String url = DefaultGlideLoader.getImageOssUrlWithWidthScaleDpSize(helper.getConvertView().getContext(), data.getImage(), 92);
        Glide.with(helper.getConvertView().getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.default_loading_image)
                .centerCrop()
                .transform(new GlideRoundTransformCenterCrop(mInflater.getContext(),5))
                .into(helper.getImageView(R.id.iv_article_image));

        helper.setText(R.id.tv_article_name, data.getName());

        List<ProductSpecification> specificationList = data.getSpecificationList();
        // With no specifications, the text is cleared and hidden but keeps its space in the
        // layout.
        if (specificationList.size() != 0) {
            helper.setVisibility(R.id.tv_article_specification, View.VISIBLE);
            helper.setText(R.id.tv_article_specification, getSpecificationString(specificationList));
        } else {
            helper.setVisibility(R.id.tv_article_specification, View.INVISIBLE);
            helper.setText(R.id.tv_article_specification, "");
        }

        helper.setText(R.id.tv_article_price, ResourceUtils.getString(R.string.rmb) + data.getPrice());

        ArticleCountView acv_count = (ArticleCountView) helper.getView(R.id.acv_count);
        acv_count.setCount(Integer.valueOf(data.getCount()));

        // A new listener is attached on every bind, so it captures this row's data and position.
        // It only forwards the count to the CartListener.
        acv_count.setListener(new ArticleCountView.CountListener() {
            @Override
            public void onCountChanged(int count) {
                if (listener != null) {
                    listener.onItemCountChanged(data, count, position);
                }
            }
        });

        // The mode decides whether the checkout set or the delete set drives the tick icon.
        if (selectType == SELECT_TYPE_NORMAL) {
            fillNormalData(helper, position, data);
        } else {
            fillDeleteData(helper, position, data);
        }
    }

    private String getSpecificationString(List<ProductSpecification> specificationList) {
        StringBuilder builder = new StringBuilder();
        for (ProductSpecification item : specificationList) {
            // Each name is preceded by a comma and substring(1) drops the first one, so names A
            // and B give A,B. fillData calls this only with a non-empty list.
            builder.append(",");
            builder.append(item.getName());
        }
        return builder.substring(1);
    }

    private void fillNormalData(CpxViewHolderHelper helper, int position, MallCartProduct item) {
        // In checkout mode disabled items show the disabled label and hide both the tick and the
        // count control, so they cannot be selected or changed.
        if (!item.isEnable()) {
            helper.setVisibility(R.id.tv_disable, View.VISIBLE);
            helper.setVisibility(R.id.iv_select_status, View.GONE);
            helper.setVisibility(R.id.acv_count, View.GONE);
        } else {
            helper.setVisibility(R.id.tv_disable, View.GONE);
            helper.setVisibility(R.id.iv_select_status, View.VISIBLE);
            helper.setVisibility(R.id.acv_count, View.VISIBLE);

            if (normalSelect.contains(item.getSku())) {
                helper.setImageResource(R.id.iv_select_status, R.mipmap.radio_icon_checked);
            } else {
                helper.setImageResource(R.id.iv_select_status, R.mipmap.radio_icon_normal);
            }
        }
    }

    private void fillDeleteData(CpxViewHolderHelper helper, int position, MallCartProduct item) {
        // In delete mode every row shows a tick, disabled ones included, so those can be removed
        // too.
        helper.setVisibility(R.id.tv_disable, View.GONE);
        helper.setVisibility(R.id.iv_select_status, View.VISIBLE);

        if (!item.isEnable()) {
            helper.setVisibility(R.id.acv_count, View.GONE);
        } else {
            helper.setVisibility(R.id.acv_count, View.VISIBLE);
        }

        if (deleteSelect.contains(item.getSku())) {
            helper.setImageResource(R.id.iv_select_status, R.mipmap.radio_icon_checked);
        } else {
            helper.setImageResource(R.id.iv_select_status, R.mipmap.radio_icon_normal);
        }
    }

    public void setListener(CartListener listener) {
        this.listener = listener;
    }

    public interface CartListener {
        void onSelectChanged();

        void onItemCountChanged(MallCartProduct item, int count, int position);

        /**
         * 左滑删除按钮回调
         *
         * @param positiong 当前item的位置
         */
        void onSwipeDeleteClick(int positiong);
    }

    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {
        if (childView.getId() == R.id.fl_select) {
            MallCartProduct item = getDatas().get(position);
            if (selectType == SELECT_TYPE_NORMAL) {
                // In checkout mode, taps on disabled rows are ignored and do not notify the
                // listener.
                if (item.isEnable()) {
                    if (normalSelect.contains(item.getSku())) {
                        normalSelect.remove(item.getSku());
                    } else {
                        normalSelect.add(item.getSku());
                    }
                    notifyItemChanged(position);
                    if (listener != null) {
                        listener.onSelectChanged();
                    }
                }
            } else {

                // In delete mode any row can be toggled.
                if (deleteSelect.contains(item.getSku())) {
                    deleteSelect.remove(item.getSku());
                } else {
                    deleteSelect.add(item.getSku());
                }
                notifyItemChanged(position);

                if (listener != null) {
                    listener.onSelectChanged();
                }
            }
        } else if (childView.getId() == R.id.btn_delete) {
            // The swiped row is closed first, then the listener decides whether to delete.
            closeItem(position);
            if (listener != null) {
                listener.onSwipeDeleteClick(position);
            }
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipe;
    }

    /**
     * 用选中状态设置改变所有项的选中状态
     *
     * @param isAllSelect
     */
    public void setSelectAll(boolean isAllSelect) {
        // Selecting all in checkout mode adds only enabled items, while in delete mode it adds
        // every item. Clearing empties only the current mode's set. The listener is not called
        // here, so the caller redraws its own bottom bar.
        if (isAllSelect) {
            for (MallCartProduct item : getDatas()) {
                if (selectType == SELECT_TYPE_NORMAL) {
                    if (item.isEnable()) {
                        normalSelect.add(item.getSku());
                    }
                } else {
                    deleteSelect.add(item.getSku());
                }
            }
        } else {
            if (selectType == SELECT_TYPE_NORMAL)
                normalSelect.clear();
            else
                deleteSelect.clear();
        }
        notifyDataSetChanged();
    }


}
