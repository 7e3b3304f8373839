/*
 * Shows one specification group as a title plus a wrapping row of clickable items and allows at
 * most one choice within the group. Selection lives on the ProductSpecification objects tagged
 * onto their item views, not in this view: clicks rewrite each item's select flag, and
 * inflateLayout then redraws every item from those flags. Each click on an enabled item is
 * reported to the listener, which SpecificationGroupLayout uses to pass changes upward.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.ProductSpecification;
import com.peldadex.ysrjlapp.bean.article.ProductSpecificationGroup;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class SpecificationGroupView extends LinearLayout implements View.OnClickListener {


    private TextView tv_goup_name;
    private FlexboxLayout fl_items;

    private String selectId = "";
    /**
     * The group given to setInfo, returned unchanged by getGroup.
     */
    private ProductSpecificationGroup group;
    private SpecificationChangeListener listener;

    public SpecificationGroupView(Context context) {
        this(context, null);
    }

    public SpecificationGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecificationGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the title and flexbox become its direct
        // content.
        inflate(context, R.layout.view_layout_product_detail_specification_group, this);
        tv_goup_name = (TextView) findViewById(R.id.tv_goup_name);
        fl_items = (FlexboxLayout) findViewById(R.id.fl_items);
    }


    public void setListener(SpecificationChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Items are appended without clearing fl_items, so each instance takes a single group; initial
     * highlighting comes from the select flags already in the data.
     */
    public void setInfo(ProductSpecificationGroup group) {
        this.group = group;
        tv_goup_name.setText(group.getName());
        List<ProductSpecification> specificationList = group.getSpecificationList();
        for (ProductSpecification specification : specificationList) {
            LinearLayout itemView = getItemView(specification);
            fl_items.addView(itemView);
        }
        inflateLayout();
    }

    /**
     * Restyles each item from its model: enabled and selected gets the checked background with
     * color B1, enabled but unselected gets the normal background with D3, and disabled gets the
     * normal background with D6.
     */
    private void inflateLayout() {
        int childCount = fl_items.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) fl_items.getChildAt(i);
            TextView tv_specification = (TextView) linearLayout.findViewById(R.id.tv_name);
            ProductSpecification productSpecification = (ProductSpecification) linearLayout.getTag();
            if (productSpecification.getEnable() == 1) {
                //可用
                if (productSpecification.getSelect() == 1) {
                    tv_specification.setBackground(ResourceUtils.getDrawable(R.drawable.shape_article_specification_item_checked));
                    tv_specification.setTextColor(ResourceUtils.getColor(R.color.B1));
                } else {
                    tv_specification.setBackground(ResourceUtils.getDrawable(R.drawable.shape_article_specification_item_normal));
                    tv_specification.setTextColor(ResourceUtils.getColor(R.color.D3));
                }

            } else {
                tv_specification.setBackground(ResourceUtils.getDrawable(R.drawable.shape_article_specification_item_normal));
                tv_specification.setTextColor(ResourceUtils.getColor(R.color.D6));

            }
        }
    }

    /**
     * The item is inflated without a parent, so fl_items supplies its layout params when it is
     * added; the tag carries the model object that onClick and the selection queries read back.
     */
    private LinearLayout getItemView(ProductSpecification specification) {
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_layout_product_detail_specification_item, null);
        TextView tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvName.setText(specification.getName());
        itemView.setTag(specification);
        itemView.setOnClickListener(this);
        return itemView;
    }

    @Override
    public void onClick(View v) {

        ProductSpecification productSpecification = (ProductSpecification) v.getTag();

        // Disabled items ignore clicks entirely, with no state change, no redraw and no listener
        // call.
        if (productSpecification.getEnable() == 0) {
            //规格不可用
            return;
        }
        // The flag is saved here because the loop below clears every item's flag, including this
        // one.
        int oldSelect = productSpecification.getSelect();

        int childCount = fl_items.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) fl_items.getChildAt(i);
           ProductSpecification productSpec = (ProductSpecification) linearLayout.getTag();
          productSpec.setSelect(0);
        }


        // Setting the flag only when it was 0 makes the click a toggle: clicking A while A is
        // selected leaves nothing selected, while clicking B while A is selected leaves only B.
        if (oldSelect == 0) {
            productSpecification.setSelect(1);
        }
        inflateLayout();
        if (listener != null) {
            listener.onSpecificationChanged();
        }

    }

    public ProductSpecificationGroup getGroup() {
        return group;
    }

    /**
     * Returns the first item whose select flag is 1, or null when none is; if the initial data
     * marks several items, the earliest one wins.
     */
    public ProductSpecification getSelectSpecification() {
        int childCount = fl_items.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) fl_items.getChildAt(i);
            ProductSpecification productSpec = (ProductSpecification) linearLayout.getTag();
            if (productSpec.getSelect() == 1) {
                return productSpec;
            }
        }
        return null;
    }

    public interface SpecificationChangeListener {
        void onSpecificationChanged();
    }
}
