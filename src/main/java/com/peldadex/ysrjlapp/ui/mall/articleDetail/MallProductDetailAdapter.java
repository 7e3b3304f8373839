/*
 * Renders a product detail screen as a vertical RecyclerView whose rows are ProductDetailTypeItem
 * entries, each carrying a type code and an untyped payload. The type code picks both the holder
 * and the cast of the payload: 0 is a square image banner fed a list of path strings, 1 is a text
 * block fed a MallProduct, and 2 (or any other code) is one full-width image fed a single path
 * string. The caller hands over the whole row list through setLists, and the adapter keeps that
 * reference and redraws every row.
 */
package com.peldadex.ysrjlapp.ui.mall.articleDetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.DebugLog;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.bean.article.MallProduct;
import com.peldadex.ysrjlapp.bean.mall.ProductDetailTypeItem;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.utils.StringUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MallProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Holds the exact list reference passed to setLists, not a copy, so later changes the caller
     * makes to that list appear on the next redraw.
     */
    private List<ProductDetailTypeItem> lists = new ArrayList<>();
    /**
     * Read once at construction; banner holders use it to size themselves as a square.
     */
    private int screenWidth;

    /**
     * Also passes the RecyclerView to ViewUtils.setLayoutManager with vertical orientation, so
     * callers only need to attach this adapter.
     */
    public MallProductDetailAdapter(RecyclerView recyclerView) {
        mInflater = LayoutInflater.from(recyclerView.getContext());
        ViewUtils.setLayoutManager(recyclerView.getContext(), OrientationHelper.VERTICAL, recyclerView, false);
        screenWidth = AndroidUtils.getScreenWidth();
    }

    /**
     * A null argument empties the current list in place instead of replacing it; either way
     * notifyDataSetChanged rebinds every row, with no diffing or item animation.
     */
    public void setLists(List<ProductDetailTypeItem> lists) {
        if (lists != null) {
            this.lists = lists;
        } else if (this.lists != null) {
            this.lists.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Unknown type codes fall back to the image row, matching the fallback in onBindViewHolder so
     * the cast there always meets an ImageViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new BannerViewHolder(mInflater.inflate(R.layout.recycle_item_mall_product_detail_banner, parent, false), screenWidth);
            case 1:
                return new InfoViewHolder(mInflater.inflate(R.layout.recycle_item_mall_product_detail_info, parent, false));
            case 2:
                return new ImageViewHolder(mInflater.inflate(R.layout.recycle_item_mall_product_detail_image, parent, false));
            default:
                return new ImageViewHolder(mInflater.inflate(R.layout.recycle_item_mall_product_detail_image, parent, false));

        }
    }

    /**
     * Dispatches on the same type code used when the holder was created, so each cast matches the
     * holder built for that row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindBannerViewHolder((BannerViewHolder) holder, position);
                break;
            case 1:
                bindInfoViewHolder((InfoViewHolder) holder, position);
                break;
            case 2:
                bindImageViewHolder((ImageViewHolder) holder, position);
                break;
            default:
                bindImageViewHolder((ImageViewHolder) holder, position);
                break;

        }
    }

    private void bindBannerViewHolder(BannerViewHolder holder, int position) {
        // Type 0 rows must carry a List of path strings; each entry later reaches the banner's
        // image loader, which casts it to String.
        List<String> imagePaths = (List<String>) lists.get(position).getData();
        holder.banner.setImages(imagePaths);
        holder.banner.start();
    }

    private void bindInfoViewHolder(InfoViewHolder holder, int position) {
        MallProduct mallProduct = (MallProduct) lists.get(position).getData();
        holder.tv_article_name.setText(mallProduct.getName());
        holder.tv_article_explain.setText(mallProduct.getIntroduction());
        // The label is the rmb resource text followed by the raw min price string, with no number
        // formatting.
        holder.tv_article_price.setText(ResourceUtils.getString(R.string.rmb) + mallProduct.getMinPrice());

        // The start label appears only when min and max are both non-empty and differ as text,
        // marking the shown price as the low end of a range.
        if (isDiffPrice(mallProduct)) {
            holder.tv_article_price_start.setVisibility(View.VISIBLE);
        } else {
            holder.tv_article_price_start.setVisibility(View.GONE);
        }

        String freight = mallProduct.getFreight();
        // A freight that StringUtils.equalsZero accepts shows the fixed free-shipping label; any
        // other value is shown after the rmb prefix.
        if (StringUtils.equalsZero(freight)) {
            holder.tv_freight.setText("包邮");
        } else {
            holder.tv_freight.setText(ResourceUtils.getString(R.string.rmb) + freight);
        }

    }

    /**
     * Compares the two price strings case-insensitively without parsing them; for example min "99"
     * and max "199" gives true, while an empty or missing max gives false.
     */
    private boolean isDiffPrice(MallProduct mallProduct) {
        String maxPrice = mallProduct.getMaxPrice();
        String minPrice = mallProduct.getMinPrice();

        if (!TextUtils.isEmpty(maxPrice) && !TextUtils.isEmpty(minPrice)) {
            return !minPrice.equalsIgnoreCase(maxPrice);
        } else {
            return false;
        }
    }

    /**
     * Each detail image is loaded twice: a first bitmap load, kept out of the memory cache, only
     * measures the image so the view can be sized, then a second request fetches a width-based URL
     * into the same view.
     */
    private void bindImageViewHolder(ImageViewHolder holder, int position) {
        String imagePath = (String) lists.get(position).getData();
        Glide.with(mInflater.getContext())
                .load(imagePath)
                .asBitmap()
                .skipMemoryCache(true)
                .into(new BitmapImageViewTarget(holder.tv_article_info_image) {
                    @Override
                    protected void setResource(final Bitmap resource) {
                        super.setResource(resource);
                        // Height is set before the second load so the placeholder and centerCrop
                        // fill a box with the image's own proportions at full screen width; the
                        // FrameLayout params require the image's parent in the row layout to be a
                        // FrameLayout.
                        holder.tv_article_info_image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getHeight(resource)));
                        // DefaultGlideLoader derives this URL from the original path and the
                        // current screen width in pixels.
                        String imageOssUrl
                                = DefaultGlideLoader.getImageOssUrlWithWidthScalePxSize(mInflater.getContext(), imagePath, AndroidUtils.getScreenWidth());
                        Glide.with(mInflater.getContext())
                                .load(imageOssUrl)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.mipmap.default_loading_image)
                                .centerCrop()
                                .into(holder.tv_article_info_image);
                    }


                    // Scales the bitmap's height by screen width over bitmap width: a 400x800
                    // bitmap on a 1080 px wide screen gives 800/400 = 2.0 and a height of 2160.
                    private int getHeight(final Bitmap resource) {
                        final int width = resource.getWidth();
                        float autoHeigetFloat = (float) resource.getHeight() / width;
                        final int height = (int) (AndroidUtils.getScreenWidth() * autoHeigetFloat);
                        DebugLog.d("height:" + height);
                        return height;
                    }


                });

    }

    /**
     * The layout of each row depends only on the type code set by whoever built the list.
     */
    @Override
    public int getItemViewType(int position) {
        return lists != null ? lists.get(position).getType() : -1;
    }

    @Override
    public int getItemCount() {
        return lists != null ? lists.size() : 0;
    }

    /**
     * Forces the Banner to a square with the screen width on each side and configures it once at
     * creation with autoplay off; binding only swaps its images.
     */
    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        public BannerViewHolder(View itemView, int screenWidth) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
            banner.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, screenWidth));
            initBanner();

        }

        private void initBanner() {
            //设置banner样式
            banner.setBannerStyle(1);
//设置图片加载器
            banner.setImageLoader(new ImageLoader() {
                // Entries arrive as Object and are cast to String, then loaded center-cropped with
                // a placeholder shown while fetching.
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(banner.getContext())
                            .load((String) path)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.mipmap.default_loading_image)
                            .centerCrop()
                            .into(imageView);
                }
            });
//设置动画

            banner.setBannerAnimation(Transformer.Default);
//设置是否自动轮播
            banner.isAutoPlay(false);
//设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
        }
    }

    /**
     * Keeps the info row's five text views so binding fills name, introduction, price, start label
     * and freight without repeated lookups.
     */
    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_freight, tv_article_price, tv_article_name, tv_article_explain, tv_article_price_start;


        public InfoViewHolder(View itemView) {
            super(itemView);
            tv_freight = (TextView) itemView.findViewById(R.id.tv_freight);
            tv_article_price = (TextView) itemView.findViewById(R.id.tv_article_price);
            tv_article_name = (TextView) itemView.findViewById(R.id.tv_article_name);
            tv_article_explain = (TextView) itemView.findViewById(R.id.tv_article_explain);
            tv_article_price_start = (TextView) itemView.findViewById(R.id.tv_article_price_start);
        }
    }

    /**
     * Wraps the one ImageView whose height bindImageViewHolder rewrites once the image has been
     * measured.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView tv_article_info_image;

        public ImageViewHolder(View itemView) {
            super(itemView);
            tv_article_info_image = (ImageView) itemView.findViewById(R.id.tv_article_info_image);

        }
    }
}
