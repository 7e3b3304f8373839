/*
 * Shows one of three overlays (loading, empty or error) over a content ViewGroup by adding a
 * single RelativeLayout next to that group inside its FrameLayout parent. Callers set views,
 * messages, images, buttons and listeners through chained setters, then call showLoading,
 * showEmpty or showError, which all go through changeEmptyType. That method inflates a default
 * layout for any state view that is still null, writes the message texts and images, and attaches
 * the root on the first call. It then toggles the three child views so the chosen one is visible.
 * Custom views, gravity, margins, button flags and listeners are read only at default inflation or
 * at first attachment, so they must be set before the first show, while messages are read again on
 * every show.
 */
package com.peldadex.ysrjlapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.utils.WidgetUtils;

/**
 * 空数据和网络异常以及加载进度条展示layout
 */
public class EmptyLayout {

    /**
     * Values kept in mEmptyType and switched on by changeEmptyType; any other value passed to
     * setEmptyType only makes the root visible and leaves the child views as they were.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_LOADING = 2;
    public static final int TYPE_ERROR = 3;
    /**
     * Content group whose parent receives the overlay; it must be non-null by the first show call,
     * because changeEmptyType reads its parent there.
     */
    private ViewGroup mViewGroup;
    // 显示的类型
    private int mEmptyType = TYPE_LOADING;

    // 出错 默认提示，取决于外部是否有传
    private String mErrorMessage = ResourceUtils.getString(R.string.default_data_error);
    /**
     * Id of the TextView in mErrorView that gets the error text; 0 or below means unset, and the
     * default error layout fills in R.id.textViewMessage.
     */
    private int mErrorMessageViewId;
    /**
     * When non-null, its getMsg() text and getErrorImgResId() image are used in place of
     * mErrorMessage; showError(String) resets it to null.
     */
    private ApiError networkError;
    // 无内容 默认提示
    private String mEmptyMessage = ResourceUtils.getString(R.string.default_data_empty);
    /**
     * Id of the TextView in mEmptyView for the empty text; 0 or below means unset until the
     * default empty layout supplies R.id.textViewMessage.
     */
    private int mEmptyMessageViewId;

    // 加载的提示
    private String mLoadingMessage = ResourceUtils.getString(R.string.loading_default);
    /**
     * Id of the TextView in mLoadingView for the loading text, defaulted the same way by the
     * default loading layout.
     */
    private int mLoadingMessageViewId;

    // 无数据的图片
    private int mEmptyImageResId = R.mipmap.default_empty;
    private int mErrorImageResId = R.mipmap.default_network_error;

    // 加载时，图片或者动画的view id
    private int mLoadingAnimationViewId;
    /**
     * Optional custom loading animation; when null, showLoadingAnimation builds a new rotation
     * each time instead.
     */
    private Animation mLoadingAnimation;
    // 加载时，按钮的view id
    private int mLoadingViewButtonId = R.id.buttonLoading;
    private View.OnClickListener mLoadingButtonClickListener;
    // 出错时，按钮的view id
    private int mErrorViewButtonId = R.id.buttonError;
    // 出错时的点击监听
    private View.OnClickListener mErrorButtonClickListener;
    // 无内容时，按钮的view id
    private int mEmptyViewButtonId = R.id.buttonEmpty;
    private View.OnClickListener mEmptyButtonClickListener;
    /**
     * Listener for the whole empty view, attached only when the default empty layout is inflated.
     */
    private View.OnClickListener mEmptyViewClickListener;
    // 是否显示按钮
    private boolean mShowEmptyButton = false;
    /**
     * Loading and error buttons default to shown, but the setDefault*View methods still hide them
     * when no click listener has been set.
     */
    private boolean mShowLoadingButton = true;
    private boolean mShowErrorButton = true;
    // 是否显示图片
    private boolean mShowEmptyImage = true;
    private boolean mShowErrorImage = true;

    private boolean parentBg = true;

    private Context mContext;
    private LayoutInflater mInflater;
    // 显示的位置
    private int mGravity = Gravity.CENTER;
    /**
     * Pixel margins for the root's FrameLayout.LayoutParams: the top margin applies only when
     * mGravity is not Gravity.CENTER, the bottom margin only when positive.
     */
    private int mTopMargin = 0;
    private int mBottomMargin = 0;

    private ViewGroup mLoadingView;
    private ViewGroup mEmptyView;
    private ViewGroup mErrorView;
    /**
     * Set once the root is attached; after that changeEmptyType only toggles visibility, so a view
     * set through a setter later is never added to the root.
     */
    private boolean mViewsAdded;
    /**
     * Wrapper holding the three state views; clear hides it and the next show makes it visible
     * again.
     */
    private RelativeLayout emptyRootView;

    /**
     * Rejects a non-null group whose parent is not a FrameLayout, because the overlay is added to
     * that parent with FrameLayout.LayoutParams; a null group passes here but must be supplied
     * through setViewGroup before the first show.
     */
    public EmptyLayout(Context context, ViewGroup viewGroup) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewGroup = viewGroup;
        if (mViewGroup != null) {
            if (!(mViewGroup.getParent() instanceof FrameLayout)) {
                throw new IllegalArgumentException("viewGroup parent must be FrameLayout");
            }
        }
    }

    public ViewGroup getLoadingView() {
        return mLoadingView;
    }

    public EmptyLayout setLoadingView(ViewGroup loadingView) {
        this.mLoadingView = loadingView;
        return this;
    }

    public EmptyLayout setLoadingViewRes(int loadingViewResId) {
        // Inflating with a null root drops the layout root's layout_ attributes, so when added to
        // the root the view gets RelativeLayout's default wrap-content params.
        mLoadingView = (ViewGroup) mInflater.inflate(loadingViewResId, null);
        return this;
    }

    public ViewGroup getEmptyView() {
        return mEmptyView;
    }

    /**
     * A view supplied here gets no button wiring, default message id or whole-view listener, since
     * those are set only when a default layout is inflated.
     */
    public EmptyLayout setEmptyView(ViewGroup emptyView) {
        this.mEmptyView = emptyView;
        return this;
    }

    public EmptyLayout setEmptyViewRes(@LayoutRes int emptyViewResId) {
        mEmptyView = (ViewGroup) mInflater.inflate(emptyViewResId, null);
        return this;
    }

    public ViewGroup getErrorView() {
        return mErrorView;
    }

    public EmptyLayout setErrorView(ViewGroup errorView) {
        this.mErrorView = errorView;
        return this;
    }

    public EmptyLayout setErrorViewRes(int errorViewResId) {
        mErrorView = (ViewGroup) mInflater.inflate(errorViewResId, null);
        return this;
    }

    public Animation getLoadingAnimation() {
        return mLoadingAnimation;
    }

    public EmptyLayout setLoadingAnimation(Animation loadingAnimation) {
        this.mLoadingAnimation = loadingAnimation;
        return this;
    }

    public EmptyLayout setLoadingAnimationRes(int loadingAnimationResId) {
        // Loads the animation from resources now, using the context given to the constructor.
        this.mLoadingAnimation = AnimationUtils.loadAnimation(mContext, loadingAnimationResId);
        return this;
    }

    public int getEmptyType() {
        return mEmptyType;
    }

    /**
     * Stores any int and applies it at once through changeEmptyType.
     */
    public void setEmptyType(int mEmptyType) {
        this.mEmptyType = mEmptyType;
        this.changeEmptyType();
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public EmptyLayout setErrorMessage(String errorMessage, int errorMessageViewId) {
        this.mErrorMessage = errorMessage;
        this.mErrorMessageViewId = errorMessageViewId;
        return this;
    }

    public EmptyLayout setErrorMessage(String errorMessage) {
        this.mErrorMessage = errorMessage;
        return this;
    }

    /**
     * Only stores the error; text and image change on the next changeEmptyType call, for example
     * through showError().
     */
    public void setNetworkError(ApiError apiError){
        networkError = apiError;
    }

    public ApiError getNetworkError(){
        return networkError;
    }

    public String getEmptyMessage() {
        return mEmptyMessage;
    }

    public EmptyLayout setEmptyMessage(String emptyMessage, int emptyMessageViewId) {
        this.mEmptyMessage = emptyMessage;
        this.mEmptyMessageViewId = emptyMessageViewId;
        return this;
    }

    public EmptyLayout setEmptyMessage(String emptyMessage) {
        this.mEmptyMessage = emptyMessage;
        return this;
    }

    public boolean isShowEmptyImage() {
        return mShowEmptyImage;
    }

    public EmptyLayout setShowEmptyImage(boolean showEmptyImage) {
        this.mShowEmptyImage = showEmptyImage;
        return this;
    }

    public boolean isShowErrorImage() {
        return mShowErrorImage;
    }

    public EmptyLayout setShowErrorImage(boolean showErrorImage) {
        this.mShowErrorImage = showErrorImage;
        return this;
    }

    public int getEmptyImageResId() {
        return mEmptyImageResId;
    }

    public EmptyLayout setEmptyImageResId(int emptyImageResId) {
        this.mEmptyImageResId = emptyImageResId;
        return this;
    }

    public int getErrorImageResId() {
        return mErrorImageResId;
    }

    public EmptyLayout setErrorImageResId(int errorImageResId) {
        this.mErrorImageResId = errorImageResId;
        return this;
    }

    public String getLoadingMessage() {
        return mLoadingMessage;
    }

    public EmptyLayout setLoadingMessage(String loadingMessage, int loadingMessageViewId) {
        this.mLoadingMessage = loadingMessage;
        this.mLoadingMessageViewId = loadingMessageViewId;
        return this;
    }

    public EmptyLayout setLoadingMessage(String loadingMessage) {
        this.mLoadingMessage = loadingMessage;
        return this;
    }

    public int getLoadingAnimationViewId() {
        return mLoadingAnimationViewId;
    }

    /**
     * setDefaultLoadingView overwrites this with R.id.imageViewLoading when it inflates the
     * default layout, so a value set before then is lost for that layout.
     */
    public EmptyLayout setLoadingAnimationViewId(int loadingAnimationViewId) {
        mLoadingAnimationViewId = loadingAnimationViewId;
        return this;
    }

    public View.OnClickListener getLoadingButtonClickListener() {
        return mLoadingButtonClickListener;
    }

    public EmptyLayout setLoadingButtonClickListener(View.OnClickListener buttonClickListener) {
        this.mLoadingButtonClickListener = buttonClickListener;
        return this;
    }

    public View.OnClickListener getEmptyButtonClickListener() {
        return mEmptyButtonClickListener;
    }

    public EmptyLayout setEmptyButtonClickListener(View.OnClickListener emptyButtonClickListener) {
        this.mEmptyButtonClickListener = emptyButtonClickListener;
        return this;
    }

    public EmptyLayout setEmptyViewClickListener(View.OnClickListener emptyViewClickListener) {
        this.mEmptyViewClickListener = emptyViewClickListener;
        return this;
    }

    public View.OnClickListener getEmptyViewClickListener() {
        return this.mEmptyViewClickListener;
    }

    public View.OnClickListener getErrorButtonClickListener() {
        return mErrorButtonClickListener;
    }

    public EmptyLayout setErrorButtonClickListener(View.OnClickListener errorButtonClickListener) {
        this.mErrorButtonClickListener = errorButtonClickListener;
        return this;
    }

    public boolean isEmptyButtonShown() {
        return mShowEmptyButton;
    }

    /**
     * Read only when the default empty layout is inflated; with the default false, that layout's
     * empty button is set GONE even if a listener was given.
     */
    public EmptyLayout setShowEmptyButton(boolean showEmptyButton) {
        this.mShowEmptyButton = showEmptyButton;
        return this;
    }

    public boolean isLoadingButtonShown() {
        return mShowLoadingButton;
    }

    public EmptyLayout setShowLoadingButton(boolean showLoadingButton) {
        this.mShowLoadingButton = showLoadingButton;
        return this;
    }

    public boolean isErrorButtonShown() {
        return mShowErrorButton;
    }

    public EmptyLayout setShowErrorButton(boolean showErrorButton) {
        this.mShowErrorButton = showErrorButton;
        return this;
    }

    public int getmLoadingViewButtonId() {
        return mLoadingViewButtonId;
    }

    public EmptyLayout setLoadingViewButtonId(int loadingViewButtonId) {
        this.mLoadingViewButtonId = loadingViewButtonId;
        return this;
    }

    public int getErrorViewButtonId() {
        return mErrorViewButtonId;
    }

    public EmptyLayout setErrorViewButtonId(int errorViewButtonId) {
        this.mErrorViewButtonId = errorViewButtonId;
        return this;
    }

    public int getEmptyViewButtonId() {
        return mEmptyViewButtonId;
    }

    public EmptyLayout setEmptyViewButtonId(int emptyViewButtonId) {
        this.mEmptyViewButtonId = emptyViewButtonId;
        return this;
    }

    public int getGravity() {
        return mGravity;
    }

    public EmptyLayout setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public int getTopMargin() {
        return mTopMargin;
    }

    public EmptyLayout setTopMargin(int topMargin) {
        this.mTopMargin = topMargin;
        return this;
    }

    public EmptyLayout setBottomMargin(int bottomMargin) {
        this.mBottomMargin = bottomMargin;
        return this;
    }

    /**
     * Unlike the constructor, this does not check the parent type, and it only has an effect if
     * called before the root is attached.
     */
    public EmptyLayout setViewGroup(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
        return this;
    }

    // 创建加载旋转动画
    private static Animation getRotateAnimation() {
        // One full turn about the view's center every 1500 ms at constant speed, repeating until
        // cancelled.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //动画的执行时间
        rotate.setDuration(1500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        return rotate;
    }

    public void showEmpty() {
        mEmptyType = TYPE_EMPTY;
        changeEmptyType();
    }

    public void showLoading() {
        mEmptyType = TYPE_LOADING;
        changeEmptyType();
    }

    /**
     * Keeps the current mErrorMessage, but the ApiError's message takes priority while
     * networkError stays non-null.
     */
    public void showError(ApiError apiError) {
        setNetworkError(apiError);
        showError();
    }

    /**
     * Stores the message in mErrorMessage and clears any earlier ApiError, so the message is the
     * shown text.
     */
    public void showError(String errorMessage) {
        setErrorMessage(errorMessage);
        setNetworkError(null);
        showError();
    }

    /**
     * Uses whatever networkError and mErrorMessage are set at this point.
     */
    public void showError() {
        mEmptyType = TYPE_ERROR;
        changeEmptyType();
    }

    /**
     * Hides only the loading child, leaving the root visible and any running animation
     * uncancelled; showEmpty and showError instead hide it and cancel the animation.
     */
    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public void hideEmpty() {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    public void hideError() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding the root hides all three children; empty and error are also set GONE, while the
     * loading view keeps its visibility until the next show sets it.
     */
    public void clear() {
        if (emptyRootView != null) {
            emptyRootView.setVisibility(View.GONE);
        }
        setParentBgColor(true);
        hideEmpty();
        hideError();
    }

    /**
     * The RelativeLayout params set here are replaced by the FrameLayout.LayoutParams that
     * changeEmptyType passes to addView, and those decide where the root sits.
     */
    private RelativeLayout buildEmptyRootView() {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rp.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout emptyView = new RelativeLayout(mContext);
        emptyView.setLayoutParams(rp);
        return emptyView;
    }

    private void changeEmptyType() {
        // Defaults come before refreshMessages because the default layouts also supply the message
        // view ids that refreshMessages looks up.
        setDefaultValues();
        refreshMessages();
        if (!mViewsAdded) {
            emptyRootView = buildEmptyRootView();
            if (mEmptyView != null) {
                emptyRootView.addView(mEmptyView);
            }
            if (mLoadingView != null) {
                emptyRootView.addView(mLoadingView);
            }
            if (mErrorView != null) {
                emptyRootView.addView(mErrorView);
            }
            mViewsAdded = true;
            FrameLayout.LayoutParams rp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rp.gravity = mGravity;

            // Example: gravity TOP with topMargin 200 places the overlay 200 px below the parent's
            // top; with the default CENTER the top margin is dropped, while a positive bottom
            // margin is kept in both cases.
            if (mGravity != Gravity.CENTER) {
                rp.topMargin = mTopMargin;
            }
            if (mBottomMargin > 0) {
                rp.bottomMargin = mBottomMargin;
            }
            // Appending to the FrameLayout draws the overlay after mViewGroup, so it covers the
            // content instead of replacing it.
            ViewGroup viewGroup = (ViewGroup) mViewGroup.getParent();
            viewGroup.addView(emptyRootView, rp);
        }
        emptyRootView.setVisibility(View.VISIBLE);
        switch (mEmptyType) {
            case TYPE_EMPTY:
                setParentBgColor(false);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                    // Cancelling stops the animation from running on the view while it is gone.
                    hideLoadingAnimation();
                }
                break;

            case TYPE_LOADING:
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    // Each loading show starts the animation on the view again.
                    showLoadingAnimation();
                }
                break;

            case TYPE_ERROR:
                setParentBgColor(false);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.setVisibility(View.VISIBLE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                    hideLoadingAnimation();
                }
                break;
            default:
                break;
        }
    }

    private void hideLoadingAnimation() {
        View view = null;
        // With an id of 0 or below no view is looked up, so a custom loading view runs no
        // animation unless setLoadingAnimationViewId was called.
        if (mLoadingAnimationViewId > 0) {
            // The lookup is limited to mLoadingView, so each overlay finds its own view.
            view = mLoadingView.findViewById(mLoadingAnimationViewId);
        }
        if (view != null && view.getAnimation() != null) {
            view.getAnimation().cancel();
        }
    }

    private void showLoadingAnimation() {
        View view = null;
        if (mLoadingAnimationViewId > 0) {
            view = mLoadingView.findViewById(mLoadingAnimationViewId);
        }
        // A custom animation takes priority; otherwise a new infinite rotation is created for each
        // show.
        if (mLoadingAnimation != null && view != null) {
            view.startAnimation(mLoadingAnimation);
        } else if (view != null) {
            view.startAnimation(getRotateAnimation());
        }
    }

    private void refreshMessages() {
        // 提示消息的view id

        if (mEmptyMessageViewId > 0 && mEmptyMessage != null) {
            // The id must point to a TextView inside mEmptyView; the image goes above the text at
            // its minimum width and height, and is removed when images are off or the id is 0 or
            // below.
            TextView view = (TextView) mEmptyView.findViewById(mEmptyMessageViewId);
            view.setText(mEmptyMessage);
            if (mShowEmptyImage) {
                if (mEmptyImageResId > 0) {
                    Drawable drawable = ResourceUtils.getDrawable(mEmptyImageResId);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    view.setCompoundDrawables(null, drawable, null, null);
                } else {
                    view.setCompoundDrawables(null, null, null, null);
                }
            } else {
                view.setCompoundDrawables(null, null, null, null);
            }
        }
        if (mLoadingMessageViewId > 0 && mLoadingMessage != null) {
            // The loading view has no image step; only its text is replaced.
            TextView view = (TextView) mLoadingView.findViewById(mLoadingMessageViewId);
            view.setText(mLoadingMessage);
        }
        // The error text is taken from networkError.getMsg() when an ApiError has been set, and
        // from mErrorMessage otherwise.
        if (mErrorMessageViewId > 0 && (networkError != null || mErrorMessage != null)) {
            // The id must point to a TextView inside mErrorView; after showError with a plain
            // message the image is mErrorImageResId, and it is removed when mShowErrorImage is
            // false or the id is 0 or below.
            TextView view = (TextView) mErrorView.findViewById(mErrorMessageViewId);
            view.setText(networkError != null ? networkError.getMsg() : mErrorMessage);
            // set image
            int errorImgId = networkError != null ? getErrorImgResId() : mErrorImageResId;
            if (mShowErrorImage && errorImgId > 0) {
                // ResourceUtils receives the image id in the second of four slots and -1 in the
                // other three.
                ResourceUtils.setCompoundDrawables(view, -1, errorImgId, -1, -1);
            } else {
                view.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    /**
     * Dereferences networkError, so callers must set it first; refreshMessages only calls this
     * when it is non-null. A null enum and every listed case yield mErrorImageResId.
     */
    public int getErrorImgResId(){
        ApiError.ErrorEnum errorEnum = networkError.getErrorEnum();
        if(errorEnum == null){
            return mErrorImageResId;
        }
        switch (errorEnum) {
            case NETWORKERROR:
            case TIMEOUTERROR:
            case NOCONNECTIONERROR:
            case AUTHFAILUREERROR:
                return mErrorImageResId;
            case SERVERERROR:
            case PARSEERROR:
                return mErrorImageResId;
            case REQUESTERROR:
                return mErrorImageResId;
            default:
                return mErrorImageResId;
        }
    }

    /**
     * Each helper inflates only while its view is still null, so a view passed to a setter is kept
     * as it is.
     */
    private void setDefaultValues() {
        setDefaultEmptyView();
        setDefaultErrorView();
        setDefaultLoadingView();
    }

    private void setParentBgColor(boolean isnormal) {
    }

    /**
     * Runs its body once per empty view: the button state and whole-view listener are wired only
     * here, so later setter calls do not reach an already inflated view.
     */
    private void setDefaultEmptyView() {
        if (mEmptyView == null) {
            mEmptyView = (ViewGroup) mInflater.inflate(R.layout.common_view_empty, null);
            if (mEmptyMessageViewId <= 0) {
                mEmptyMessageViewId = R.id.textViewMessage;
            }
            if (mShowEmptyButton && mEmptyViewButtonId > 0 && mEmptyButtonClickListener != null) {
                View button = mEmptyView.findViewById(mEmptyViewButtonId);
                if (button != null) {
                    button.setOnClickListener(mEmptyButtonClickListener);
                    button.setVisibility(View.VISIBLE);
                }
            } else if (mEmptyViewButtonId > 0) {
                mEmptyView.findViewById(mEmptyViewButtonId).setVisibility(View.GONE);
            }
            if (mShowEmptyImage) {

            }

            mEmptyView.setOnClickListener(mEmptyViewClickListener);
        }
    }

    private void setDefaultErrorView() {
        if (mErrorView == null) {
            // Same pattern as the empty view, with no listener for the whole view.
            mErrorView = (ViewGroup) mInflater.inflate(R.layout.common_view_error, null);
            if (mErrorMessageViewId <= 0) {
                mErrorMessageViewId = R.id.textViewMessage;
            }
            if (mShowErrorButton && mErrorViewButtonId > 0 && mErrorButtonClickListener != null) {
                View button = mErrorView.findViewById(mErrorViewButtonId);
                if (button != null) {
                    button.setOnClickListener(mErrorButtonClickListener);
                    button.setVisibility(View.VISIBLE);
                }
            } else if (mErrorViewButtonId > 0) {
                mErrorView.findViewById(mErrorViewButtonId).setVisibility(View.GONE);
            }
            if (mShowErrorImage) {

            }
        }
    }

    private void setDefaultLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = (ViewGroup) mInflater.inflate(R.layout.common_view_loading, null);
            // Always points the animation at the default layout's image, replacing any earlier
            // setLoadingAnimationViewId value.
            mLoadingAnimationViewId = R.id.imageViewLoading;
            if (mLoadingMessageViewId <= 0) {
                mLoadingMessageViewId = R.id.textViewMessage;
            }
            if (mShowLoadingButton && mLoadingViewButtonId > 0 && mLoadingButtonClickListener != null) {
                View button = mLoadingView.findViewById(mLoadingViewButtonId);
                if (button != null) {
                    button.setOnClickListener(mLoadingButtonClickListener);
                    button.setVisibility(View.VISIBLE);
                }
            } else if (mLoadingViewButtonId > 0) {
                mLoadingView.findViewById(mLoadingViewButtonId).setVisibility(View.GONE);
            }
            // The default layout's progress bar gets its indeterminate drawable through
            // WidgetUtils.
            ProgressBar progressBar = mLoadingView.findViewById(R.id.progressBar);
            WidgetUtils.setIndeterminateDrawable(mContext, progressBar);
        }
    }

}
