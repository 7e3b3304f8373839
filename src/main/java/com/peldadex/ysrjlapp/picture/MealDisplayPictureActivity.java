/*
 * Full-screen portrait pager over MealImageItem entries from the intent, starting at a given index
 * with a "current / total" counter. onCreate finishes at once on a null or empty list. It then
 * runs initLayout, findViewById, setListener and locgic in that order, since views need the
 * content view and the adapter is attached only after it is built. Each page shows a zoomable
 * image and, when the item has a tag name, a colored label. Pages are tagged with their position
 * so onPageSelected can reset zoom on the one shown, and a tap on an image closes the screen.
 */
package com.peldadex.ysrjlapp.picture;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.picture.MealImageItem;
import com.peldadex.ysrjlapp.picture.photoview.PhotoView;
import com.peldadex.ysrjlapp.picture.photoview.PhotoViewAttacher;
import com.peldadex.ysrjlapp.ui.chains.MealIconResourceUtil;

import java.util.List;

/**
 * 图片显示
 */
public class MealDisplayPictureActivity extends Activity implements ViewPager.OnPageChangeListener {

    private Context mContext;
    public static final String EXTRA_IMG_LIST = "imgList";
    public static final String EXTRA_DISPLAY_INDEX = "displayIndex";
    /**
     * Zero-based page index; the counter shows it plus one.
     */
    public int displayIndex = 0;
    private List<MealImageItem> imageList;
    private static int DEFAULT_IMG = R.mipmap.select_pic_default;

    private MyHackyViewPager vp_display_picture;

    private int screenWidth; // 屏幕宽度
    private int screenHeight; // 屏幕高度

    private ProgressBar progress;
    private TextView tv_index;
    private SamplePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getScreenOrientation());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        displayIndex = getIntent().getIntExtra(EXTRA_DISPLAY_INDEX, 0);
        imageList = (List<MealImageItem>) getIntent().getSerializableExtra(EXTRA_IMG_LIST);
        // 参数有误
        if (null == imageList || imageList.size() == 0) {
            finish();
            return;
        }
        // An index past the end falls back to page 0, e.g. index 4 with 2 items.
        if (displayIndex > imageList.size() - 1) {
            displayIndex = 0;
        }
        initLayout();
        findViewById();
        setListener();
        locgic();
    }

    /**
     * Looks up views, builds the adapter and wires the back button; it needs the content view from
     * initLayout.
     */
    protected void findViewById() {
        progress = (ProgressBar) findViewById(R.id.progress);
        tv_index = (TextView) findViewById(R.id.tv_index);

        vp_display_picture = (MyHackyViewPager) findViewById(R.id.vp_display_picture);
        pagerAdapter = new SamplePagerAdapter();

        findViewById(R.id.ll_display_pic_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MealDisplayPictureActivity.this.finish();
            }
        });
    }

    /**
     * Caches the screen size in pixels for the zoom-level calculation done when each bitmap loads.
     */
    protected void initLayout() {
        mContext = this;
        setContentView(R.layout.activity_meal_display_picture);
        screenHeight = getMobileHeight();
        screenWidth = getMobileWidth();
    }

    private void setIndex() {

        // E.g. displayIndex 2 with five items reads "3 / 5".
        tv_index.setText((displayIndex + 1) + " / " + imageList.size());
    }

    protected void setListener() {
        vp_display_picture.setAdapter(pagerAdapter);
        vp_display_picture.addOnPageChangeListener(this);
    }

    /**
     * Moves the pager to displayIndex and sets the counter directly rather than through the page
     * listener.
     */
    protected void locgic() {
        vp_display_picture.setCurrentItem(displayIndex);
        setIndex();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        DebugLog.d("onPageSelected===>" + position);
        displayIndex = position;
        setIndex();
        // Pages are found by the Integer tag set in instantiateItem; a page the pager does not
        // currently hold gives null, and nothing is reset.
        FrameLayout frameLayout = (FrameLayout) vp_display_picture.findViewWithTag(position);
        if(frameLayout == null){
            return ;
        }
        PhotoView photoView = (PhotoView) frameLayout.findViewById(R.id.iv_image);

        if (photoView != null) {
            // Coming back to a page always starts at the unzoomed scale.
            photoView.setScale(1.0f);
        }
    }

    /**
     * The list is not changed after onCreate, so the default getItemPosition behaviour is kept.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is inflated from an item layout; the image view and content frame come
            // from it, and the frame is what the pager holds.
            View item = getLayoutInflater().inflate(R.layout.layout_display_meal_picture_item, null);
            PhotoView photoView = (PhotoView) item.findViewById(R.id.iv_image);
            FrameLayout fl_content = (FrameLayout) item.findViewById(R.id.fl_content);
            MealImageItem imageItem = imageList.get(position);
            // Uses the global loader, so SelectPictureConfig.imageLoader must be set first.
            SelectPictureConfig.imageLoader.displayBigImage(mContext, imageItem.getPath(), photoView, new BigImageLoadCallback() {
                @Override
                public void onLoad(View view, Bitmap bitmap) {
                    // Zoom levels follow how often the bitmap's shorter side fits the matching
                    // screen side, using integer division. A screen width of 1080 and a 500-wide
                    // portrait bitmap give max 2 and mid 1, which the floors below raise to 3 and
                    // 1.75.
                    int imgHeight = bitmap.getHeight();
                    int imgWidth = bitmap.getWidth();
                    float maxLevel;
                    float midLevel;
                    if (imgHeight > imgWidth) {
                        maxLevel = screenWidth / imgWidth;
                        midLevel = screenWidth / imgWidth / 2;
                    } else {
                        maxLevel = screenHeight / imgHeight;
                        midLevel = screenHeight / imgHeight / 2;
                    }
                    // These floors guarantee at least 3x maximum and 1.75x middle zoom.
                    if (maxLevel < 3) {
                        maxLevel = 3;
                    }
                    if (midLevel < 1.75f) {
                        midLevel = 1.75f;
                    }
                    ((PhotoView) view).setScaleLevels(1.0f, midLevel, maxLevel);
                }
            });
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });

            // The label is added only for a non-empty tag name. Its background is chosen from the
            // name, and it sits 30dp from the left and 100dp from the top of the frame.
            String tagName = imageItem.getTagName();
            if (!TextUtils.isEmpty(tagName)) {
                TextView tagView = new TextView(container.getContext());
                tagView.setPadding(AndroidUtils.dip2px(container.getContext(), 3f), 0, AndroidUtils.dip2px(container.getContext(), 3f), 0);
                tagView.setText(tagName);
                tagView.setTextColor(ResourceUtils.getColor(R.color.white));
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tagView.setBackgroundResource(MealIconResourceUtil.getMealTagBgResource(tagName));
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.leftMargin = AndroidUtils.dip2px(container.getContext(), 30f);
                params.topMargin = AndroidUtils.dip2px(container.getContext(), 100f);
                fl_content.addView(tagView, params);
            }
            // This position tag is what onPageSelected searches for.
            fl_content.setTag(position);
            container.addView(fl_content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return fl_content;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the frame, so it is removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    public int getMobileWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;// 手机屏幕的宽度
        return width;
    }

    public int getMobileHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels; // 手机屏幕的高度
        return height;
    }

    /**
     * Appends an image-resize query to the path, with height and width each passed through
     * getScaleSize.
     */
    private String getOssPath(String path,int width,int height){
        StringBuilder sb = new StringBuilder();
        sb.append(path);
        sb.append("?x-oss-process=image/resize,m_fill,h_");
        sb.append(getScaleSize(height));
        sb.append(",w_");
        sb.append(getScaleSize(width));
        return sb.toString();
    }

    /**
     * Scales a size by screen width over 750, e.g. 100 on a 1125-pixel-wide screen gives 1125 /
     * 750 * 100 = 150.
     */
    private int getScaleSize(int size){
        return (int)(AndroidUtils.getScreenWidth() / 750f * size);
    }


    /**
     * Applied in onCreate before the content view is set; subclasses may override it.
     */
    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


}
