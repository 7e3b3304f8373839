/*
 * Shows a comparison grid of meal records, with dates across the top, row names down the left, and
 * one column per record in the middle. The presenter loads and shapes the data, then
 * onLoadMealList gives it to the adapter and builds both header strips with the same cell sizes.
 * The headers are never scrolled directly: they move by scrollBy whenever the content scrolls.
 * Dragging a header scrolls the content, and that movement comes back to the header through the
 * same listeners. Tapping a date opens a popup for that record.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.DateUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 餐次个性化 历史记录 对比 activity
 */
public class MealCustomHistoryCompareActivity extends BasePagerActivity<MealCustomHistoryComparePresenter> implements IMealCustomHistoryCompareView {

    /**
     * Vertical scroller around the grid; each change in its offset is copied onto ll_left.
     */
    private NestedScrollView sl_content;

    /**
     * Horizontal list with one column per record; each change in its offset is copied onto ll_top.
     */
    private RecyclerView rv_content;

    private LinearLayout ll_left;
    private LinearLayout ll_top;
    private LinearLayout ll_content;

    private MealCustomHistoryCompareAdapter mAdapter;
    private MealPopupWindow mealPopupWindow;
    /**
     * Last touch coordinates on the top and left headers. They are replaced on every move, so each
     * move scrolls by the step since the previous event, not since the press.
     */
    private int downX = 0;
    private int downY = 0;


    /**
     * 页面跳转
     *
     * @param activity
     * @param count
     */
    public static void startPage(Context activity, String count) {
        // getCount reads this count string back, and the presenter sends it with the compare
        // request.
        Intent intent = new Intent(activity, MealCustomHistoryCompareActivity.class);
        intent.putExtra("count", count);
        AppUtils.startActivity(activity, intent);
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_meal_custom_history_compare;
    }

    @Override
    protected boolean needDivider() {
        return true;
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("对比");
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);
        ll_left = mFinder.find(R.id.ll_left);
        ll_top = mFinder.find(R.id.ll_top);
        sl_content = (NestedScrollView) mFinder.find(R.id.sl_content);

        rv_content = mFinder.find(R.id.rv_content);
        // A horizontal layout manager places the record columns side by side.
        ViewUtils.setLayoutManager(getCpxActivity(), LinearLayoutManager.HORIZONTAL, rv_content, false);
        mAdapter = new MealCustomHistoryCompareAdapter(rv_content);
        rv_content.setAdapter(mAdapter);

        buildMealPopupWindow();
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty and error views sit over ll_content; the retry button starts the load again
        // through the presenter.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setEmptyMessage("还没有个性化记录哦")
                .setErrorButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.loadInfo();
                    }
                });

    }

    @Override
    protected void setListener() {
        sl_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only the change since the last callback is applied, so ll_left keeps the
                // content's offset as long as both start at zero.
                int dis = scrollY - oldScrollY;
                ll_left.scrollBy(0, dis);
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx is the step just scrolled, so the top row moves by the same pixels as the
                // columns.
                ll_top.scrollBy(dx, 0);
            }
        });

        ll_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downY = (int) event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int currentY = (int) event.getY();
                        // Example: a press at y 100 then a move to y 80 gives dis 20, so the
                        // content scrolls forward 20 px, and its scroll listener then moves
                        // ll_left by the same 20.
                        int dis = (int) (downY - event.getY());
                        downY = currentY;
                        sl_content.scrollBy(0, dis);
                        break;
                    }
                    default:
                        break;
                }
                // Returning true keeps every event of the gesture on this listener.
                return true;
            }
        });
        ll_top.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = (int) event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        int currentX = (int) event.getX();
                        int dis = (int) (downX - event.getX());
                        downX = currentX;
                        // rv_content's onScrolled then moves ll_top by the distance that was
                        // actually scrolled.
                        rv_content.scrollBy(dis, 0);
                        break;
                    }
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    protected void process() {
        mPresenter = new MealCustomHistoryComparePresenter(this);
        // The first load starts as soon as the presenter exists.
        mPresenter.loadInfo();
    }


    @Override
    public String getCount() {
        return getIntent().getStringExtra("count");
    }

    public void showEmpty() {
        // The grid shows only when the adapter has data; INVISIBLE keeps its layout space while
        // the empty view shows.
        if (mAdapter == null || mAdapter.isEmpty()) {
            mEmptyLayout.showEmpty();
            ll_content.setVisibility(View.INVISIBLE);
        } else {
            ll_content.setVisibility(View.VISIBLE);
            mEmptyLayout.clear();
        }

    }

    @Override
    public void onLoadMealList(List<ChainsInfo> info, LinkedHashMap<String, String> nameMax, HashMap<String, String> values) {
        // All three steps use the same nameMax order and quarter-screen width, so the left labels,
        // top dates and cells line up row for row and column for column.
        mAdapter.setData(info, nameMax, values);
        fillLeft(nameMax);
        fillTop(info);
        showEmpty();
    }

    @Override
    public void onLoadError(ApiError apiError) {
        // The error view replaces the grid; its retry button reloads.
        mEmptyLayout.showError(apiError);
        ll_content.setVisibility(View.INVISIBLE);
    }


    /**
     * 布局左侧数据
     *
     * @param nameMax
     */
    private void fillLeft(LinkedHashMap<String, String> nameMax) {
        // This is the same quarter-screen width the adapter gives each column.
        int width = AndroidUtils.getScreenWidth() / 4;
        LayoutInflater inflater = LayoutInflater.from(getCpxActivity());
        List<String> names = new ArrayList<>(nameMax.keySet());

        ll_left.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String content = nameMax.get(name);

            View view = inflater.inflate(R.layout.recycle_item_meal_custom_history_compare_item, null);
            TextView tv_content = view.findViewById(R.id.tv_content);
            view.findViewById(R.id.line_right).setVisibility(View.GONE);
            tv_content.setText("" + names.get(i));

            // The height comes from the longest text stored for the row (the nameMax value), not
            // from the label shown. This makes the label as tall as the tallest cell in that row
            // across all records.
            int height = getItemContentHeight(content, width);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            view.setLayoutParams(params);
            ll_left.addView(view);
        }
    }

    /**
     * 填充顶部信息
     *
     * @param info
     */
    private void fillTop(List<ChainsInfo> info) {
        int width = AndroidUtils.getScreenWidth() / 4;
        LayoutInflater inflater = LayoutInflater.from(getCpxActivity());
        ll_top.removeAllViews();

        for (int i = 0; i < info.size(); i++) {
            View view = inflater.inflate(R.layout.layout_meal_custom_history_compare_top, null);
            TextView tv_date = view.findViewById(R.id.tv_date);
            FrameLayout fl_touch_day = view.findViewById(R.id.fl_touch_day);
            fl_touch_day.setOnClickListener(this);
            // The record is stored on the tag so onClick can open the popup for it.
            fl_touch_day.setTag(info.get(i));


            tv_date.setText("" + DateUtils.formatDate("" + info.get(i).getBusinessAt(), DateUtils.ymd));
            // Each date header is a fixed 95 dp tall and as wide as the column below it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, AndroidUtils.dip2px(getCpxActivity(), 95));
            view.setLayoutParams(params);
            ll_top.addView(view);
        }
    }

    /**
     * 判断营养信息 项目中是否有数据
     *
     * @param info
     */
    private boolean hasMealInfo(ChainsInfo info) {
        // Returns true when a type 1 entry has non-empty text or at least one image. Type 1
        // entries with neither are skipped, and a list with no such entry gives false.
        List<MealInfo> mealInfos = info.getContent();
        for (int i = 0; i < mealInfos.size(); i++) {
            if (mealInfos.get(i).getType() == 1) {
                String text = mealInfos.get(i).getText();
                List<String> imageList = mealInfos.get(i).getImageList();
                if (TextUtils.isEmpty(text) && (imageList == null || imageList.size() == 0)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 核算健康项的高度
     *
     * @param name
     * @return
     */
    private int getItemContentHeight(String name, int itemWidth) {
        // Estimates how many 13 dp characters fit on one line inside the width minus 20 dp, then
        // divides the text length by that. Fewer than 3 lines get a fixed 50 dp; otherwise the
        // height is 15 dp per line plus one extra line, plus 10 dp. Example at 2 px per dp with
        // width 270: 230 / 26 gives 8 chars per line; 30 chars give 3 lines, so 30*4+20 = 140 px;
        // 20 chars give 2 lines, so 100 px. The adapter's copy must give the same result.
        int size = AndroidUtils.dip2px(getCpxActivity(), 13);
        int count = itemWidth - AndroidUtils.dip2px(getCpxActivity(), 20);
        int lineCount = count / size;
        int lineNum = name.length() / lineCount;
        if (lineNum < 3) {
            return AndroidUtils.dip2px(getCpxActivity(), 50);
        } else {
            return AndroidUtils.dip2px(getCpxActivity(), 15) * (lineNum + 1) + AndroidUtils.dip2px(getCpxActivity(), 10);
        }
    }

    private void buildMealPopupWindow() {
        mealPopupWindow = new MealPopupWindow(getCpxActivity());
        // -1 is the MATCH_PARENT value, so the popup spans the full width.
        mealPopupWindow.setWidth(-1);
        mealPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mealPopupWindow.setTouchable(true);
        mealPopupWindow.setFocusable(true);
        mealPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_touch_day:
                ChainsInfo info = (ChainsInfo) v.getTag();
                if (info == null) {
                    return;
                }
                // getLocationInWindow gives the header's left edge; adding half its width gives
                // the popup the horizontal centre of the tapped date.
                int[] location = new int[]{0, 0};
                v.getLocationInWindow(location);
                mealPopupWindow.setLocation(location[0] + v.getWidth() / 2);
                mealPopupWindow.setInfo(info);
                // The popup shows below the header, raised 10 dp so it overlaps the header's
                // bottom edge.
                mealPopupWindow.showAsDropDown(v, 0, -AndroidUtils.dip2px(getCpxActivity(), 10));
                break;
            default:
                break;
        }
    }
}
