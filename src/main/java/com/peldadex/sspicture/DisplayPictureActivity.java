/*
 * Shows a list of pictures as swipeable, zoomable pages. onCreate checks the extras, clamps the
 * start index and wires a pager whose adapter creates one PhotoView per page. Each page's picture
 * is loaded through SelectPictureConfig.imageLoader, and its zoom levels are set from the loaded
 * bitmap. displayIndex is shared by onCreate and onPageSelected and drives the caption through
 * setIndex.
 */
package com.peldadex.sspicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.picture.BigImageLoadCallback;
import com.peldadex.ysrjlapp.picture.MyHackyViewPager;
import com.peldadex.ysrjlapp.picture.SelectPictureConfig;
import com.peldadex.ysrjlapp.picture.photoview.PhotoView;
import com.peldadex.ysrjlapp.picture.photoview.PhotoViewAttacher;

import java.util.List;

/**
 * Full-screen viewer of pictures (local paths or URLs): extras "imgList" (Serializable list of paths) and
 * "displayIndex" (the page shown first). Pages swipe and zoom; "n / m" tells the page; a tap closes it.
 */
public class DisplayPictureActivity extends Activity implements ViewPager.OnPageChangeListener {

    private List<String> imageList;
    private int displayIndex;
    private TextView tv_index;
    private MyHackyViewPager vp_display_picture;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unchecked cast: the extra must hold a List of String; a missing extra gives null, which
        // is handled below.
        imageList = (List<String>) getIntent().getSerializableExtra("imgList");
        displayIndex = getIntent().getIntExtra("displayIndex", 0);
        // With nothing to show, the activity finishes; the return is needed because finish() does
        // not stop onCreate, and no layout is ever set.
        if (imageList == null || imageList.isEmpty()) {
            finish();
            return;
        }
        // An out-of-range index falls back to the first page; for example, index 5 with 3 pictures
        // shows "1 / 3".
        if (displayIndex < 0 || displayIndex >= imageList.size()) {
            displayIndex = 0;
        }
        setContentView(R.layout.activity_display_picture_with_delete);
        // The right side of the title bar is hidden, and the left side closes the viewer.
        findViewById(R.id.ll_display_pic_title_right).setVisibility(View.GONE);
        findViewById(R.id.ll_display_pic_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_index = findViewById(R.id.tv_index);
        vp_display_picture = findViewById(R.id.vp_display_picture);
        vp_display_picture.setAdapter(new PicturePagerAdapter());
        vp_display_picture.addOnPageChangeListener(this);
        // The listener is added first so later page changes update the caption. setIndex is still
        // called directly, because moving to the page already current, such as 0, reports no
        // selection.
        vp_display_picture.setCurrentItem(displayIndex);
        setIndex();
    }

    private void setIndex() {
        // The caption is 1-based: displayIndex 2 of 5 pictures reads "3 / 5".
        tv_index.setText((displayIndex + 1) + " / " + imageList.size());
    }

    @Override
    public void onPageSelected(int position) {
        displayIndex = position;
        setIndex();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page; destroyItem removes pages the pager no longer
            // keeps.
            PhotoView photoView = new PhotoView(container.getContext());
            // The screen size is read here and captured for the load callback, which uses it once
            // the bitmap is known.
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;
            final int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Zoom example: on a 1080x1920 screen, a 270x480 bitmap gives ratios 4 and 4, so the
            // levels are 1, 2 and 4; a 1080x1920 bitmap gives ratio 1, so the maximum is 3 and the
            // middle level 1.75.
            SelectPictureConfig.imageLoader.displayBigImage(DisplayPictureActivity.this, imageList.get(position), photoView,
                    new BigImageLoadCallback() {
                        @Override
                        public void onLoad(View view, Bitmap bitmap) {
                            // Small pictures may be zoomed up to fill the screen, at least 3x.
                            float max = Math.max(3f, Math.max(screenWidth / (float) bitmap.getWidth(), screenHeight / (float) bitmap.getHeight()));
                            ((PhotoView) view).setScaleLevels(1.0f, Math.max(1.75f, max / 2), max);
                        }
                    });
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    finish();
                }
            });
            // The page fills the pager, and the view itself is returned as the page's key.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so identity is the whole test.
            return view == object;
        }
    }
}
