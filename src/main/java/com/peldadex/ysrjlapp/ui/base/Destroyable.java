package com.peldadex.ysrjlapp.ui.base;

/**
 * @类名: Destroyable
 * @描述: 可销毁接口
 */

public interface Destroyable {

    /**
     * 销毁数据方法
     */
    void destroy();

}
