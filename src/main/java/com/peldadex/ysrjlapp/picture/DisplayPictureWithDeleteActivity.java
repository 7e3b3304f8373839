/*
 * Full-screen portrait pager that shows image paths from the intent, starting at a given index,
 * with a "current / total" counter and an optional delete action. onCreate reads the extras, then
 * runs initLayout, findViewById, setListener and locgic in that order: the content view must exist
 * before views are looked up, and the adapter built in findViewById is attached in setListener.
 * The activity and its inner adapter share imageList and displayIndex. A confirmed delete posts an
 * EventDeletePicture on the default EventBus, removes the path and refreshes the pager, and a tap
 * on any image closes the screen.
 */
package com.peldadex.ysrjlapp.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.external.eventbus.EventDeletePicture;
import com.peldadex.ysrjlapp.picture.photoview.PhotoView;
import com.peldadex.ysrjlapp.picture.photoview.PhotoViewAttacher;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 图片显示
 */
public class DisplayPictureWithDeleteActivity extends Activity implements ViewPager.OnPageChangeListener {

    private Context mContext;
    public static final String EXTRA_IMG_LIST = "imgList";
    public static final String EXTRA_DISPLAY_INDEX = "displayIndex";
    public static final String EXTRA_SHOW_DELETE = "showDelete";
    /**
     * Zero-based position of the shown page, updated by page selection and by deletes; the counter
     * displays it plus one.
     */
    public int displayIndex = 0;
    private List<String> imageList;
    private static int DEFAULT_IMG = R.mipmap.select_pic_default;

    private MyHackyViewPager vp_display_picture;

    private int screenWidth; // 屏幕宽度
    private int screenHeight; // 屏幕高度

    private TextView tv_index;
    private LinearLayout ll_display_pic_title_right;
    private SamplePagerAdapter pagerAdapter;

    /**
     * Read from the extra with a default of false; decides whether the right title area that
     * triggers deletion is shown.
     */
    private boolean showDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getScreenOrientation());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        showDelete = intent.getBooleanExtra(EXTRA_SHOW_DELETE, false);
        displayIndex = intent.getIntExtra(EXTRA_DISPLAY_INDEX, 0);
        imageList = (List<String>) getIntent().getSerializableExtra(EXTRA_IMG_LIST);
        // 参数有误
        if (null == imageList || imageList.size() == 0) {
            finish();
            return;
        }
        // An index past the end falls back to the first page, e.g. index 5 with 3 images shows
        // page 0.
        if (displayIndex > imageList.size() - 1) {
            displayIndex = 0;
        }
        initLayout();
        findViewById();
        setListener();
        locgic();
    }

    private void setIndex() {

        // E.g. displayIndex 0 with four images reads "1 / 4".
        tv_index.setText((displayIndex + 1) + " / " + imageList.size());
    }

    /**
     * Looks up views, builds the adapter and wires the title buttons; it depends on initLayout
     * having set the content view first.
     */
    protected void findViewById() {
        ll_display_pic_title_right = (LinearLayout) findViewById(R.id.ll_display_pic_title_right);
        if (showDelete) {
            ll_display_pic_title_right.setVisibility(View.VISIBLE);
        } else {
            ll_display_pic_title_right.setVisibility(View.GONE);
        }


        tv_index = (TextView) findViewById(R.id.tv_index);

        vp_display_picture = (MyHackyViewPager) findViewById(R.id.vp_display_picture);
        pagerAdapter = new SamplePagerAdapter();

        findViewById(R.id.ll_display_pic_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayPictureWithDeleteActivity.this.finish();
            }
        });
        ll_display_pic_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion happens only after the user confirms in a dialog, and the positive
                // callback acts on whichever page is current at that moment.
                MaterialDialogUtils.getSimpleDialogBuilder(DisplayPictureWithDeleteActivity.this)
                        .content("确定要删除当前图片吗？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The event is posted before removal so that it carries the path
                                // of the deleted image.
                                EventBus.getDefault().post(new EventDeletePicture(imageList.get(displayIndex)));
                                if(imageList.size() == 1){
                                    DisplayPictureWithDeleteActivity.this.finish();
                                }
                                // After removal, notifyDataSetChanged makes the pager ask
                                // getItemPosition for each live page; the removed path is no
                                // longer found, so its page gets POSITION_NONE and is destroyed
                                // while the others move to their new index.
                                imageList.remove(displayIndex);
                                pagerAdapter.notifyDataSetChanged();

                                // Keeps the index in range when the last page was deleted, e.g.
                                // deleting index 2 of 3 leaves size 2 and index 1.
                                if(displayIndex > imageList.size() - 1){
                                    displayIndex = imageList.size() - 1;
                                }
                                locgic();

                            }
                        }).show();
            }
        });
    }

    /**
     * Sets the content view and caches the screen size in pixels, which the zoom-level calculation
     * in the adapter reads.
     */
    protected void initLayout() {
        mContext = this;
        setContentView(R.layout.activity_display_picture_with_delete);
        screenHeight = getMobileHeight();
        screenWidth = getMobileWidth();

    }

    protected void setListener() {
        vp_display_picture.setAdapter(pagerAdapter);
        vp_display_picture.addOnPageChangeListener(this);
    }

    /**
     * Moves the pager to displayIndex and sets the counter directly instead of waiting for the
     * page listener.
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

    /**
     * Resets zoom on the newly selected page, found among the pager's current child views by its
     * adapter position; if no child has that position, nothing is reset.
     */
    @Override
    public void onPageSelected(int position) {
        displayIndex = position;
        setIndex();
        for (int i = 0; i < vp_display_picture.getChildCount(); i++) {
            View child = vp_display_picture.getChildAt(i);
            if (child instanceof PhotoView && pagerAdapter.getItemPosition(child) == position) {
                ((PhotoView) child).setScale(1.0f);
                break;
            }
        }
    }

    /**
     * Pages are PhotoViews built from imageList; each records its path so it can be matched back
     * to a list index after deletions.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String path = imageList.get(position);
            photoView.setPath(path);
            // Loading goes through the globally configured loader, so
            // SelectPictureConfig.imageLoader must be set before this screen opens.
            SelectPictureConfig.imageLoader.displayBigImage(mContext, path, photoView, new BigImageLoadCallback() {
                @Override
                public void onLoad(View view, Bitmap bitmap) {
                    // Zoom levels come from how many times the bitmap's shorter side fits the
                    // matching screen side, using integer division. In portrait, a screen width of
                    // 1080 and a 300-wide bitmap give max 1080/300 = 3 and mid 3/2 = 1. In
                    // landscape, a screen height of 1920 and a 200-high bitmap give max 9 and mid
                    // 4.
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

                    // These floors keep zoom available for large bitmaps: max becomes at least 3
                    // and mid at least 1.75, so the portrait example ends as 1, 1.75, 3.
                    if (maxLevel < 3) {
                        maxLevel = 3;
                    }
                    if (midLevel < 1.75f) {
                        midLevel = 1.75f;
                    }
                    ((PhotoView) view).setScaleLevels(1.0f, midLevel, maxLevel);
                }
            });
            // A single tap on the image closes the viewer.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Matches the page's path case-insensitively, and the first equal entry wins, so duplicate
         * paths share the lower index. A path no longer listed returns POSITION_NONE, so the pager
         * drops that page.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            PhotoView photoView = (PhotoView)object;
            String path = photoView.getPath();
            for(int i = 0; i < imageList.size(); i++){
                if(imageList.get(i).equalsIgnoreCase(path)){
                    return i;
                }
            }

            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

    }

    /**
     * Pixel size of the default display, read once in initLayout.
     */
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
     * Applied in onCreate before the content view is set; subclasses may override it.
     */
    protected int getScreenOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


}
