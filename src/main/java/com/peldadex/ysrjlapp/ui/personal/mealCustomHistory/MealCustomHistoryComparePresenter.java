/*
 * Fetches the records to compare for the count given by the activity and reshapes them for the
 * grid. process walks every record's entries, skips type 1, and builds two maps. values holds each
 * row's text per record, keyed "name@recordIndex". nameMax maps each row name, in first-seen
 * order, to its longest text, which the view uses to size rows. Both maps go to the view together
 * with the list.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import android.text.TextUtils;

import com.peldadex.framework.network.exception.ApiError;
import com.peldadex.framework.network.helper.CpxResponseFunc;
import com.peldadex.ysrjlapp.bean.chains.ChainsInfo;
import com.peldadex.ysrjlapp.bean.chains.MealInfo;
import com.peldadex.ysrjlapp.network.ShellRetrofit;
import com.peldadex.ysrjlapp.ui.base.BasePresenter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MealCustomHistoryComparePresenter extends BasePresenter<IMealCustomHistoryCompareView> {

    private LinkedHashMap<String, List<String>> cache = new LinkedHashMap<>();

    public MealCustomHistoryComparePresenter(IMealCustomHistoryCompareView view) {
        super(view);
    }

    public void loadInfo() {

        // The request runs on an io thread and the callbacks run on the main thread, so they can
        // update views.
        ShellRetrofit.getInstance().getShellApi().getMealCustomHistoryCompare(mView.getCount())
                .map(new CpxResponseFunc<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingSubscriber<List<ChainsInfo>>() {
                    @Override
                    public void onError(ApiError apiError) {
                        mView.onLoadError(apiError);
                    }

                    @Override
                    public void onResponse(List<ChainsInfo> info) {
                        process(info);
                    }
                });

    }


    /**
     * 处理数据
     *
     * @param info
     */
    private void process(List<ChainsInfo> info) {
        LinkedHashMap<String, String> nameMax = new LinkedHashMap<>();
        HashMap<String, String> values = new HashMap<>();

        for (int i = 0; i < info.size(); i++) {
            List<MealInfo> mealInfo = info.get(i).getContent();
            for (int j = 0; j < mealInfo.size(); j++) {
                // Type 1 entries are left out of the grid entirely.
                if (mealInfo.get(j).getType() == 1) {
                    continue;
                }

                String name = mealInfo.get(j).getName();
                String text = mealInfo.get(j).getText();

                if (!TextUtils.isEmpty(text)) {
                    // Only non-empty text is stored; a missing key shows as "/" in the adapter.
                    values.put(name + "@" + i, text);
                }

                if (!nameMax.containsKey(name)) {
                    // On first sight the longer of name and text is kept, so a row is at least
                    // tall enough for its label. Example: a 2-char name with 4-char text stores
                    // the text; a later 1-char text keeps it.
                    if (!TextUtils.isEmpty(text) && text.length() > name.length()) {
                        nameMax.put(name, text);
                    } else {
                        nameMax.put(name, name);
                    }

                } else {
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }

                    String c = nameMax.get(name);

                    // Replaced only by strictly longer text; on a tie the earlier text stays.
                    if (!TextUtils.isEmpty(c) && text.length() > c.length()) {
                        nameMax.put(name, text);
                    }
                }
            }
        }
        mView.onLoadMealList(info, nameMax, values);
    }
}
