package com.peldadex.ysrjlapp.ui.base;

import androidx.fragment.app.FragmentActivity;

/**
 * @类名: BaseView
 * @描述: 基础View接口
 */

public interface BaseView {

    /*获取上下文*/
    FragmentActivity getCpxActivity();

}
