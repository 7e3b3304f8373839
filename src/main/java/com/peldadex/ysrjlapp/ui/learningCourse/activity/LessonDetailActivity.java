/*
 * Shows one lesson, picked by the id extra that startPage sets: a swipeable header banner with a
 * page counter, the price, name and introduction, a video list, full-width detail images and a buy
 * button. process creates the presenter and calls loadInfo. The presenter answers with onLoadInfo,
 * which fills every view and reveals the content, or with onLoadError, which hides the content and
 * shows an error whose button loads again. The loaded LessonsInfo is kept in info, and the click
 * handlers read its id and buy status. A pay-success event reloads the lesson; when the event's
 * from value is 0, it also sets a flag that makes onResume show a success dialog once.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.ImageInfo;
import com.peldadex.ysrjlapp.bean.lessons.LessonVideoInfo;
import com.peldadex.ysrjlapp.bean.lessons.LessonsInfo;
import com.peldadex.ysrjlapp.external.eventbus.EventLessonPaySuccess;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.ui.learningCourse.iview.ILessonDetailView;
import com.peldadex.ysrjlapp.ui.learningCourse.presenter.LessonDetailPresenter;
import com.peldadex.ysrjlapp.ui.learningCourse.view.LessonDetailVideoListView;
import com.peldadex.ysrjlapp.ui.learningCourse.view.LessonPaySuccessDialog;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class LessonDetailActivity extends BasePagerActivity<LessonDetailPresenter> implements ILessonDetailView {
    private LinearLayout ll_content;
    private Banner banner;
    private TextView tv_banner_count;
    private TextView tv_price;
    private TextView tv_name;
    private TextView tv_introduction;
    private LessonDetailVideoListView layout_videos;
    private LinearLayout ll_image_list;
    private Button btn_buy;

    /**
     * The last lesson passed to onLoadInfo; it stays null until the first non-null load.
     */
    private LessonsInfo info;

    public static void startPage(Activity activity, String id) {
        Intent intent = new Intent(activity, LessonDetailActivity.class);
        // The id is the only extra and is read back through getId.
        intent.putExtra("id", id);
        AppUtils.startActivity(activity, intent);
    }
    @Override
    protected void initToolBar() {
        super.initToolBar();
        setSimpleToolBar("课程");
    }

    @Override
    protected void initView() {
        ll_content = mFinder.find(R.id.ll_content);
        banner = mFinder.find(R.id.banner);
        initBanner();

        tv_banner_count = mFinder.find(R.id.tv_banner_count);
        tv_price = mFinder.find(R.id.tv_price);
        tv_name = mFinder.find(R.id.tv_name);
        tv_introduction = mFinder.find(R.id.tv_introduction);
        layout_videos = mFinder.find(R.id.layout_videos);
        ll_image_list = mFinder.find(R.id.ll_image_list);
        btn_buy = mFinder.find(R.id.btn_buy);

        // The content keeps its space but stays hidden until onLoadInfo has data.
        ll_content.setVisibility(View.INVISIBLE);
    }

    /**
     * The number of header images, set in onLoadInfo and used to turn banner page positions into a
     * counter that starts at 1.
     */
    private int bannerCount = 0;
    private void initBanner(){
        // The height keeps a 75:52 width-to-height ratio of the screen width; for example, a
        // 750-pixel-wide screen gives 750/75*52 = 520.
        int height = (int) ((AndroidUtils.getScreenWidth()/75) * 52f);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        banner.setLayoutParams(params);
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner items are the ImageInfo objects passed to setImages, so the path object
                // is cast back and its url is loaded.
                ImageInfo info = (ImageInfo) path;
                Glide.with(banner.getContext())
                        .load(info.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.color.white)
                        .centerCrop()
                        .into(imageView);
            }
        });
        banner.setBannerAnimation(Transformer.Default);
        // There is no auto-play and no indicator; tv_banner_count shows the page count instead.
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(BannerConfig.RIGHT);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        // The empty and error views sit over the content layout, and the error button repeats the
        // load.
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadInfo();
            }
        });
    }

    @Override
    protected void setListener() {
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and bannerCount+1 map to the last and first image. With 3 images,
                // position 0 shows 3/3 and position 4 shows 1/3, while positions 1 to 3 show as
                // they are.
                if(position == 0){
                    position = bannerCount;
                }
                if(position > bannerCount){
                    position = 1;
                }
                tv_banner_count.setText(position + "/" + bannerCount);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        layout_videos.setItemClickListener(new LessonDetailVideoListView.ItemClickListener() {
            @Override
            public void onClickMore() {
                // More opens the video page with an empty video id, while an item opens it at that
                // video.
                LessonVideoDetailActivity.startPage(getCpxActivity(), info.getId(), "");
            }

            @Override
            public void onClickItem(LessonVideoInfo videoInfo) {
                LessonVideoDetailActivity.startPage(getCpxActivity(), info.getId(), videoInfo.getId());
            }
        });

        btn_buy.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Buy status 1 means the lesson is owned, so the button goes straight to the
                // videos; any other value opens payment.
                if(info.getBuyStatus() == 1){
                    //已购课程
                    LessonVideoDetailActivity.startPage(getCpxActivity(), info.getId(), "");
                }else{
                    LessonPayActivity.startPage(getCpxActivity(), info.getId(), 0);
                }
            }
        });
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }

    @Override
    protected void process() {
        mPresenter = new LessonDetailPresenter(this);
        mPresenter.loadInfo();
    }

    @Override
    public void onLoadInfo(LessonsInfo info) {
        if(info != null){
            this.info = info;
            // Prefixing with an empty string makes the argument a String, so a null field shows as
            // the text null.
            tv_price.setText("" + info.getPrice());
            tv_name.setText("" + info.getName());
            tv_introduction.setText("" + info.getIntroduction());

            layout_videos.setInfo(info);

            List<ImageInfo> bannerImageList = info.getHeadImage();
            // On each load the counter restarts at 1 of the image count, before the banner starts
            // with the new list.
            bannerCount = bannerImageList.size();
            tv_banner_count.setText("1/" + bannerCount);
            banner.setImages(bannerImageList);
            banner.start();

            List<ImageInfo> imageList = info.getDetailImage();
            // Old detail images are removed first, so a reload after payment doesn't add a second
            // set.
            ll_image_list.removeAllViews();
            LinearLayout.LayoutParams params;
            for(ImageInfo image:imageList){
                ImageView imageView = new ImageView(getCpxActivity());
                // Each image takes the full width, with 5 dp below it and a height from getHeight
                // that keeps the image's own aspect ratio.
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getHeight(image));
                params.bottomMargin = AndroidUtils.dip2px(getCpxActivity(), 5);
                imageView.setLayoutParams(params);

                Glide.with(getCpxActivity())
                        .load(image.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.color.white)
                        .error(R.color.white)
                        .into(imageView);
                ll_image_list.addView(imageView);
            }

            if(info.getBuyStatus() == 1){
                //已购买
                btn_buy.setText("已购课,去学习");
            }else{
                btn_buy.setText("立即购买");
            }


            // Only at this point is any error view cleared and the content shown.
            mEmptyLayout.clear();
            ll_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scales the image's height-to-width ratio to the screen width less 30 dp. For example, an
     * 800x600 image on a 1080-pixel screen at density 3 (30 dp = 90 px) gets 990*0.75 = 742 px.
     */
    private int getHeight(ImageInfo image){
        int width = image.getWidth();
        int height = image.getHeight();
        float ratio = (float)height/(float)width;
        int realWidth = AndroidUtils.getScreenWidth() - AndroidUtils.dip2px(getCpxActivity(), (10 + 10 + 5 + 5));
        int realHeight = (int) (realWidth*ratio);
        DebugLog.d("height:" + realHeight);
        return realHeight;
    }

    @Override
    public void onLoadError(ApiError e) {
        mEmptyLayout.showError(e);
        // The content is hidden again, so a failed reload doesn't leave old data showing under the
        // error.
        ll_content.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }


    /**
     * Set by a pay-success event whose from value is 0, and consumed by the next onResume, so the
     * dialog appears once when the user returns to this page.
     */
    private boolean resumeShowSuccess = false;
    @Override
    protected void onResume() {
        super.onResume();
        if(resumeShowSuccess){
            LessonPaySuccessDialog dialog = new LessonPaySuccessDialog(getCpxActivity());
            dialog.setListener(new LessonPaySuccessDialog.GoStudyListener() {
                @Override
                public void onClickGoStudy() {
                    // Go-study opens the lesson's videos from the start, using whatever info holds
                    // at that moment.
                    LessonVideoDetailActivity.startPage(getCpxActivity(), info.getId(), "");
                }
            });
            dialog.show();
            resumeShowSuccess = false;
        }
    }

    public void onEventMainThread(EventLessonPaySuccess event) {
        // Reloads in every case, so the buy button and videos reflect the purchase; only from 0
        // also queues the dialog.
        mPresenter.loadInfo();
        if(event.getFrom() == 0){
            resumeShowSuccess = true;
        }
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lesson_detail;
    }
}
