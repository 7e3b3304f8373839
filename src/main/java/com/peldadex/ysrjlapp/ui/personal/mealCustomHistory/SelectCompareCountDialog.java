/*
 * Shows a dialog where the user picks a count from 2 to 30 in a vertical list. Tapping a row only
 * records it as the adapter's selection. Confirm requires a selection, hands it as a string to the
 * optional listener and closes the dialog; cancel just closes it.
 */
package com.peldadex.ysrjlapp.ui.personal.mealCustomHistory;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.framework.adapter.CpxOnRvItemClickListener;
import com.peldadex.framework.utils.AndroidUtils;
import com.peldadex.framework.utils.Toasts;
import com.peldadex.framework.utils.ViewUtils;
import com.peldadex.ysrjlapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCompareCountDialog extends Dialog implements View.OnClickListener {
    private RecyclerView rv;
    private CompareCountAdapter mAdapter;

    public SelectCompareCountDialog(Context context) {
        this(context, R.style.dialog);
    }

    public SelectCompareCountDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }


    /**
     * Every time the dialog starts, its window width is reset to 80% of the screen, for example
     * 864px on a 1080px screen; the height attribute is left as it was.
     */
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp;
            View decorView = window.getDecorView();
            decorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lp = window.getAttributes();
            lp.width = (int) (AndroidUtils.getScreenWidth() * 0.8);
            window.setAttributes(lp);
        }
    }

    private Button btn_confirm;

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        View inflate = inflater.inflate(R.layout.dialog_select_compare_count, null);

        rv = inflate.findViewById(R.id.rv);
        ViewUtils.setLayoutManager(getContext(), RecyclerView.VERTICAL, rv, false);
        mAdapter = new CompareCountAdapter(rv);
        rv.setAdapter(mAdapter);

        btn_confirm = inflate.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        inflate.findViewById(R.id.btn_cancel).setOnClickListener(this);
        setContentView(inflate);
        List<String> data = new ArrayList<>();
        // Builds 29 options, "2" through "30", stored as strings.
        for (int i = 2; i < 31; i++) {
            data.add("" + i);
        }
        mAdapter.setDatas(data);
        // A tap only changes the adapter's selection; nothing reaches the caller until confirm is
        // pressed.
        mAdapter.setOnRvItemClickListener(new CpxOnRvItemClickListener() {
            @Override
            public void onRvItemClick(ViewParent parent, View view, int position) {
                String item = mAdapter.getItem(position);
                mAdapter.setSelectStr(item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // With nothing selected, a toast is shown and the dialog stays open. Once a selection
        // exists, the dialog closes whether or not a listener is set.
        if (id == R.id.btn_confirm) {
            if (TextUtils.isEmpty(mAdapter.getSelect())) {
                Toasts.showShort("您还未选择次数");
                return;
            }
            if (clickListener != null) {
                clickListener.onClickConfirm(mAdapter.getSelect());
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    private ClickListener clickListener;

    /**
     * Returns the dialog so the call can be chained before show(); the listener must be set before
     * confirm is pressed to receive the selection.
     */
    public SelectCompareCountDialog setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface ClickListener {
        void onClickConfirm(String select);
    }
}
