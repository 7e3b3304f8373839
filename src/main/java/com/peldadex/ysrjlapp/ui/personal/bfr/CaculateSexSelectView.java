/*
 * Two-option sex picker built from an inflated layout, where the man and woman rows act as
 * buttons. fillLayout first resets both to the normal icon and D22 text colour, then highlights
 * the one matching sex. A listener is told when a click changes the choice. setSex redraws without
 * calling the listener, so restoring a value in code does not fire the change callback.
 */
package com.peldadex.ysrjlapp.ui.personal.bfr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.framework.utils.ResourceUtils;
import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.config.BusinessConstants;

public class CaculateSexSelectView extends LinearLayout implements View.OnClickListener {

    private LinearLayout ll_man;
    private LinearLayout ll_woman;
    private ImageView iv_man;
    private ImageView iv_woman;
    private TextView tv_man;
    private TextView tv_woman;

    /**
     * Any value other than SEX_MAN or SEX_WOMAN, including the SEX_NONE default, draws both
     * options unselected.
     */
    private int sex = BusinessConstants.Sex.SEX_NONE;//          1.男      2.女
    /**
     * May stay null, in which case clicks still change the selection but nobody is notified.
     */
    private SexChangedListener listener;

    public CaculateSexSelectView(Context context) {
        // Every constructor chains to the three-argument one, so each path inflates the layout and
        // wires the clicks.
        this(context, null);
    }

    public CaculateSexSelectView(Context context, AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public CaculateSexSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_layout_personal_caculate_sex,this);
        ll_man = (LinearLayout)findViewById(R.id.ll_man);
        ll_woman = (LinearLayout)findViewById(R.id.ll_woman);
        iv_man = (ImageView)findViewById(R.id.iv_man);
        iv_woman = (ImageView)findViewById(R.id.iv_woman);
        tv_man = (TextView)findViewById(R.id.tv_man);
        tv_woman = (TextView)findViewById(R.id.tv_woman);
        ll_man.setOnClickListener(this);
        ll_woman.setOnClickListener(this);

        // Drawn once here so the unselected default shows before any setSex call.
        fillLayout();
    }

    public void setSex(int sex){
        this.sex = sex;
        fillLayout();
    }

    public int getSex(){
        return this.sex;
    }

    /**
     * Resetting both sides first means switching from man to woman never leaves both highlighted.
     */
    private void fillLayout(){
        iv_man.setImageResource(R.mipmap.personal_caculate_sex_man_normal);
        iv_woman.setImageResource(R.mipmap.personal_caculate_sex_woman_normal);
        tv_man.setTextColor(ResourceUtils.getColor(R.color.D22));
        tv_woman.setTextColor(ResourceUtils.getColor(R.color.D22));
        if(sex == BusinessConstants.Sex.SEX_MAN){
            iv_man.setImageResource(R.mipmap.personal_caculate_sex_man_select);
            tv_man.setTextColor(ResourceUtils.getColor(R.color.D2));
        }else if(sex == BusinessConstants.Sex.SEX_WOMAN){
            tv_woman.setTextColor(ResourceUtils.getColor(R.color.D2));
            iv_woman.setImageResource(R.mipmap.personal_caculate_sex_woman_select);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_man:
                // Clicking the already selected option returns early, so the listener fires only
                // on a real change and a selection cannot be cleared by clicking.
                if(sex == BusinessConstants.Sex.SEX_MAN){
                    return;
                }
                sex = BusinessConstants.Sex.SEX_MAN;
                fillLayout();
                if(listener != null){
                    listener.onSexChanged(sex);
                }
                break;
            case R.id.ll_woman:
                if(sex == BusinessConstants.Sex.SEX_WOMAN){
                    return;
                }
                sex = BusinessConstants.Sex.SEX_WOMAN;
                fillLayout();
                if(listener != null){
                    listener.onSexChanged(sex);
                }
                break;
            default:break;
        }
    }

    public void setListener(SexChangedListener listener) {
        this.listener = listener;
    }

    public interface SexChangedListener{
        void onSexChanged(int sex);
    }
}
