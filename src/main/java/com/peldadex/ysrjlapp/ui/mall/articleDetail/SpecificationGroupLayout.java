/*
 * Stacks one SpecificationGroupView per specification group vertically and answers questions about
 * the combined selection. It registers itself as the change listener of each group it creates and
 * passes each change to its own single listener, so a caller only has to watch this one object.
 * The query methods walk the children in order and read each group's current selection, which is
 * stored in the ProductSpecification objects themselves.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldadex.ysrjlapp.bean.article.ProductSpecification;
import com.peldadex.ysrjlapp.bean.article.ProductSpecificationGroup;

import java.util.ArrayList;
import java.util.List;

public class SpecificationGroupLayout extends LinearLayout implements SpecificationGroupView.SpecificationChangeListener {


    /**
     * The single outer listener; while it is null, changes are not passed on.
     */
    private SpecificationChangeListener listener;

    public SpecificationGroupLayout(Context context) {
        this(context, null);
    }

    public SpecificationGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecificationGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setListener(SpecificationChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Existing children are removed first, so calling again replaces the groups instead of adding
     * to them; groups appear top to bottom in list order.
     */
    public void setInfo(List<ProductSpecificationGroup> specification) {
        removeAllViews();
        for (ProductSpecificationGroup group : specification) {
            SpecificationGroupView specificationGroupView = new SpecificationGroupView(getContext());
            specificationGroupView.setInfo(group);
            specificationGroupView.setListener(this);
            addView(specificationGroupView);
        }
    }

    /**
     * Returns each group's selected item in group order and skips groups with nothing selected, so
     * the result can be shorter than the number of groups.
     */
    public List<ProductSpecification> getSelectSpecification() {
        int childCount = getChildCount();
        List<ProductSpecification> productSpecifications = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            // Each child is cast to SpecificationGroupView, which holds as long as children are
            // added only through setInfo.
            SpecificationGroupView childAt = (SpecificationGroupView) getChildAt(i);
            ProductSpecification productSpecification = childAt.getSelectSpecification();
            if (productSpecification != null) {
                productSpecifications.add(productSpecification);
            }

        }
        return productSpecifications;
    }


    /**
     * Builds new group objects that copy level, id and name, each holding a one-element list with
     * that group's selection; for a group with nothing selected that entry is null, so the result
     * length always equals the child count.
     */
    public List<ProductSpecificationGroup> getSelectSpecificationGroup() {
        int childCount = getChildCount();
        List<ProductSpecificationGroup> productSpecifications = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            SpecificationGroupView childAt = (SpecificationGroupView) getChildAt(i);
            ProductSpecificationGroup group = childAt.getGroup();
            ProductSpecificationGroup productSpec = new ProductSpecificationGroup();
            productSpec.setLevel(group.getLevel());
            productSpec.setId(group.getId());
            productSpec.setName(group.getName());
            List<ProductSpecification> specifications = new ArrayList<>();
            ProductSpecification productSpecification = childAt.getSelectSpecification();
            specifications.add(productSpecification);
            productSpec.setSpecificationList(specifications);

            productSpecifications.add(productSpec);
        }
        return productSpecifications;
    }

    /**
     * Returns true only when every group has a selection; with no groups it returns true.
     */
    public boolean isAllGroupSelect() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SpecificationGroupView childAt = (SpecificationGroupView) getChildAt(i);
            ProductSpecification productSpecification = childAt.getSelectSpecification();
            if (productSpecification == null) {
                return false;
            }

        }
        return true;
    }

    @Override
    public void onSpecificationChanged() {
        if (listener != null) {
            listener.onSpecificationChanged();
        }
    }

    public interface SpecificationChangeListener {
        void onSpecificationChanged();
    }
}
