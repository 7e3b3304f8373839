/*
 * Load-more footer based on the SmartRefreshLayout ClassicsFooter that can show a caller-given
 * message in place of its title.
 */
package com.peldadex.ysrjlapp.ui.learningCourse.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

public class QAListFooter extends ClassicsFooter {

    public QAListFooter(Context context) {
        this(context, null);
    }

    public QAListFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QAListFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    public void setLoadMoreWithNoMoreData(String noMoreData) {
        // The text is set 200 ms later on the UI thread, replacing whatever the footer's title
        // shows at that moment.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mTitleText.setText(noMoreData + "");
            }
        }, 200);
    }
}
