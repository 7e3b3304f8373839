/*
 * Form for adding or editing a custom food: a name, one optional image, and a single nutrition row
 * of count, unit, energy, protein, fat and carbohydrate. A non-empty "id" intent extra switches it
 * into edit mode. In edit mode the presenter loads the existing food into the fields, and a
 * toolbar delete item is added. The presenter reads the entered values back through getName,
 * getImage, getBaseInfo and getId. commit runs only after commitCheck passes. The chosen image is
 * held in imagePath and shown through setImagePath.
 */
package com.peldadex.ysrjlapp.ui.chains.selectFood;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuBuilder;
import com.peldadex.framework.widget.toolbar.menu.LiteMenuItem;
import com.peldadex.materialdialogs.DialogAction;
import com.peldadex.materialdialogs.MaterialDialog;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.YsrjlApplication;
import com.peldadex.ysrjlapp.bean.food.FoodEnergy;
import com.peldadex.ysrjlapp.bean.food.FoodEnergyBaseInfo;
import com.peldadex.ysrjlapp.external.glide.DefaultGlideLoader;
import com.peldadex.ysrjlapp.external.glide.GlideRoundTransformCenterCrop;
import com.peldadex.ysrjlapp.ui.base.BasePagerActivity;
import com.peldadex.ysrjlapp.ui.common.BottomSelectPictureModeFragment;
import com.peldadex.ysrjlapp.ui.common.NoDoubleClickListener;
import com.peldadex.ysrjlapp.utils.AppUtils;
import com.peldadex.ysrjlapp.utils.PictureUploadUtil;
import com.peldadex.ysrjlapp.utils.SSPictureUtil;
import com.peldadex.ysrjlapp.widget.EmptyLayout;
import com.peldadex.ysrjlapp.widget.dialog.MaterialDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AddEditCustomerFoodActivity extends BasePagerActivity<AddEditCustomerFoodPresenter> implements IAddEditCustomerFoodView {
    /**
     * A null or empty id opens the screen in add mode; any non-empty id opens it in edit mode.
     */
    public static void startPage(Activity activity, String id) {
        Intent intent = new Intent(activity, AddEditCustomerFoodActivity.class);
        intent.putExtra("id", id);
        AppUtils.startActivity(activity, intent);
    }

    private LinearLayout ll_content;
    private FrameLayout fl_select_pic;
    private FrameLayout fl_display_pic;
    private FrameLayout fl_pic_delete;
    private ImageView iv_image;
    private AppCompatEditText et_name;
    private AppCompatEditText et_count;
    private AppCompatEditText et_unit;
    private AppCompatEditText et_energy;
    private AppCompatEditText et_protein;
    private AppCompatEditText et_fat;
    private AppCompatEditText et_carbohydrate;
    private Button btn_commit;

    @Override
    protected void initToolBar() {
        super.initToolBar();
        String toolBarTitle;
        if (isEdit()) {
            toolBarTitle = "编辑自定义食物";
        } else {
            toolBarTitle = "添加自定义食物";
        }
        // Only edit mode gets the delete menu item, and the delete runs only after the user
        // confirms the dialog.
        if (isEdit()) {
            LiteMenuItem itemDelete = new LiteMenuItem(1, "", R.mipmap.food_energy_item_delete_icon);
            setToolBar(toolBarTitle, new LiteMenuBuilder.Callback() {
                @Override
                public boolean onMenuItemSelected(LiteMenuBuilder menu, LiteMenuItem item) {
                    MaterialDialogUtils.getSimpleDialogBuilder(getCpxActivity())
                            .content("确定要删除当前食物吗？")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    mPresenter.delete();
                                }
                            })
                            .show();
                    return false;
                }
            }, itemDelete);
        } else {
            setSimpleToolBar(toolBarTitle);
        }
    }


    /**
     * Reads the extra on each call instead of caching it, so it always agrees with getId.
     */
    private boolean isEdit() {
        String id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void initView() {
        ll_content = (LinearLayout) mFinder.find(R.id.ll_content);
        fl_select_pic = (FrameLayout) mFinder.find(R.id.fl_select_pic);
        fl_display_pic = (FrameLayout) mFinder.find(R.id.fl_display_pic);
        fl_pic_delete = (FrameLayout) mFinder.find(R.id.fl_pic_delete);
        iv_image = (ImageView) mFinder.find(R.id.iv_image);
        et_name = (AppCompatEditText) mFinder.find(R.id.et_name);
        et_count = (AppCompatEditText) mFinder.find(R.id.et_count);
        et_unit = (AppCompatEditText) mFinder.find(R.id.et_unit);
        et_energy = (AppCompatEditText) mFinder.find(R.id.et_energy);
        et_protein = (AppCompatEditText) mFinder.find(R.id.et_protein);
        et_fat = (AppCompatEditText) mFinder.find(R.id.et_fat);
        et_carbohydrate = (AppCompatEditText) mFinder.find(R.id.et_carbohydrate);
        btn_commit = (Button) mFinder.find(R.id.btn_commit);
    }

    @Override
    protected void setListener() {
        fl_select_pic.setOnClickListener(this);
        fl_pic_delete.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void buildEmptyLayout() {
        super.buildEmptyLayout();
        mEmptyLayout = new EmptyLayout(getCpxActivity(), ll_content);
        mEmptyLayout.setShowEmptyImage(false);
        // Pairs with the load in process: a failed load shows the error here, and the retry button
        // calls getInfo again.
        mEmptyLayout.setEmptyMessage("当前暂无图片").setErrorButtonClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mPresenter.getInfo();
            }
        });

    }

    @Override
    protected void process() {
        mPresenter = new AddEditCustomerFoodPresenter(this);
        // In add mode nothing is loaded and the empty form stays visible. In edit mode the form is
        // hidden until onLoadInfo fills it.
        if (!TextUtils.isEmpty(getId())) {
            ll_content.setVisibility(View.INVISIBLE);
            mPresenter.getInfo();
        }
    }

    /**
     * Holds the path or URL of the current image; an empty value means no image. setImagePath
     * keeps this field and the visible frame in step.
     */
    private String imagePath = "";

    @Override
    public void onClick(View v) {
        // The three ids below were registered in setListener with this activity as the click
        // listener; super handles any clicks the base class owns.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_select_pic:
                BottomSelectPictureModeFragment selectPictureModeFragment = new BottomSelectPictureModeFragment();
                selectPictureModeFragment.setOnItemClickListener(new BottomSelectPictureModeFragment.OnItemClickListener() {
                    @Override
                    public void clickCamera() {
                        // Both picker modes request at most one picture and report back to
                        // onActivityResult with PICTURE_REQUEST_CODE.
                        Intent intent = SSPictureUtil.selectPictureByCamera(new ArrayList<>(), 1, getCpxActivity());
                        startActivityForResult(intent, PICTURE_REQUEST_CODE);
                    }

                    @Override
                    public void clickAlbum() {
                        Intent intent = SSPictureUtil.selectPictureByBucket(new ArrayList<>(), 1, getCpxActivity());
                        startActivityForResult(intent, PICTURE_REQUEST_CODE);
                    }

                    @Override
                    public void clickCancel() {
                    }
                });
                selectPictureModeFragment.show(getSupportFragmentManager(), R.id.bottomsheet);
                break;
            case R.id.fl_pic_delete:
                // Clearing the path swaps the preview frame back to the select frame, and the
                // cleared value is what getImage then returns.
                setImagePath("");
                break;
            case R.id.btn_commit:
                // commitCheck has already shown a toast for the first missing field, so this only
                // needs to stop.
                if (!commitCheck()) {
                    return;
                }
                mPresenter.commit();
                break;
        }
    }

    @Override
    public void onLoadInfo(FoodEnergy data) {
        // Concatenating with an empty string turns each value into text, so a null value becomes
        // the four letters null.
        et_name.setText(data.getName() + "");
        // The name and image are applied before the nutrition-row checks, so they are set even
        // when no row comes back.
        setImagePath(data.getImage());

        List<FoodEnergyBaseInfo> baseInfo = data.getBaseInfo();
        if (baseInfo == null || baseInfo.size() == 0) {
            return;
        }
        // Only the first nutrition row is shown, because the form edits a single row.
        FoodEnergyBaseInfo baseInfoItem = baseInfo.get(0);
        if (baseInfoItem == null) {
            return;
        }
        et_count.setText(baseInfoItem.getCount() + "");
        et_unit.setText(baseInfoItem.getUnitName() + "");
        et_energy.setText(baseInfoItem.getEnergy() + "");
        et_protein.setText(baseInfoItem.getProtein() + "");
        et_fat.setText(baseInfoItem.getFat() + "");
        et_carbohydrate.setText(baseInfoItem.getCarbohydrate() + "");

        // The form and the empty layout swap only after a row has been filled in.
        ll_content.setVisibility(View.VISIBLE);
        mEmptyLayout.clear();

    }

    @Override
    public void onLoadError(ApiError error) {
        ll_content.setVisibility(View.INVISIBLE);
        mEmptyLayout.showError(error);
    }

    @Override
    public String getId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * Request code that both picker modes use and that onActivityResult matches.
     */
    private static final int PICTURE_REQUEST_CODE = 101;//选择图片

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the current image stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICTURE_REQUEST_CODE:
                // The picker returns its paths as a serializable list under imgList. An empty list
                // leaves the image unchanged.
                List<String> tempPicPaths = (List<String>) data.getSerializableExtra("imgList");
                if (tempPicPaths.size() == 0) {
                    return;
                }
                PictureUploadUtil.getInstance().startUploadPicture(tempPicPaths, null);
                setImagePath(tempPicPaths.get(0));
                break;
        }

    }

    private void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Exactly one of the two frames is visible: the preview when there is a path, and the
        // select button otherwise.
        if (TextUtils.isEmpty(imagePath)) {
            fl_display_pic.setVisibility(View.GONE);
            fl_select_pic.setVisibility(View.VISIBLE);
        } else {
            fl_display_pic.setVisibility(View.VISIBLE);
            fl_select_pic.setVisibility(View.GONE);
        }
        // This also runs for an empty path, in which case getFormatPath returns the empty string
        // unchanged.
        Glide.with(YsrjlApplication.getAppContext()).load(getFormatPath(imagePath)).placeholder(R.color.white)
                .transform(new BitmapTransformation[]{new GlideRoundTransformCenterCrop(YsrjlApplication.getAppContext(), 5)})
                .into(iv_image);
    }

    /**
     * Unlike the adapter's version, this matches only paths that start with http. It crops remote
     * images to 40 dp converted to pixels, which is 120 px at a display density of 3.
     */
    String getFormatPath(String path) {
        String centerCropUrl = path;
        if (path.startsWith("http")) {
            centerCropUrl = DefaultGlideLoader.getImageOssUrlCenterCropPxSize(YsrjlApplication.getAppContext(), path, AndroidUtils.dip2px(getCpxActivity(), 40));
        }
        if (centerCropUrl.startsWith("/")) {
            return "file://" + centerCropUrl;
        }
        return centerCropUrl;
    }


    /**
     * Checks run in field order and stop at the first blank one, so only one toast appears.
     * Protein, fat and carbohydrate may be left empty.
     */
    private boolean commitCheck() {
        if (TextUtils.isEmpty(getInput(et_name))) {
            toast("食物名称还未填写");
            return false;
        }
        if (TextUtils.isEmpty(getInput(et_count))) {
            toast("数量还未填写");
            return false;
        }
        if (TextUtils.isEmpty(getInput(et_unit))) {
            toast("单位还未填写");
            return false;
        }
        if (TextUtils.isEmpty(getInput(et_energy))) {
            toast("热量还未填写");
            return false;
        }
        return true;
    }

    private String getInput(AppCompatEditText editText) {
        // Trimming means a field that holds only spaces counts as blank in commitCheck.
        return editText.getText().toString().trim();
    }

    @Override
    public FoodEnergyBaseInfo getBaseInfo() {
        // A new object is built on each call from the trimmed text. All values stay strings, and
        // the optional fields may be empty strings.
        FoodEnergyBaseInfo foodEnergyBaseInfo = new FoodEnergyBaseInfo();
        foodEnergyBaseInfo.setCount(getInput(et_count));
        foodEnergyBaseInfo.setUnitName(getInput(et_unit));
        foodEnergyBaseInfo.setEnergy(getInput(et_energy));
        foodEnergyBaseInfo.setCarbohydrate(getInput(et_carbohydrate));
        foodEnergyBaseInfo.setFat(getInput(et_fat));
        foodEnergyBaseInfo.setProtein(getInput(et_protein));
        return foodEnergyBaseInfo;
    }

    @Override
    public String getName() {
        return getInput(et_name);
    }

    @Override
    public String getImage() {
        return imagePath;
    }

    @Override
    public FragmentActivity getCpxActivity() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_edit_customer_food;
    }

    @Override
    protected boolean needDivider() {
        return false;
    }

    @Override
    protected boolean hasBottomSheet() {
        return true;
    }
}
