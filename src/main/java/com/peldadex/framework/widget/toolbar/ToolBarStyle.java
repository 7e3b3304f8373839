package com.peldadex.framework.widget.toolbar;

/**
 * 自定义标题栏样式
 * - HOME_BASE_STYLE 左、中、右侧都显示
 * - LEFT_MIDDLE_STYLE 没有右侧的操作
 * - MIDDLE_STYLE 左右侧都没有操作
 * - MIDDLE_RIGHT_STYLE 没有左侧返回，有右侧操作
 *
 */
public enum ToolBarStyle {
    /**
     * Each constant needs a matching case in ToolBarView.setToolBarStyle, or that style changes
     * nothing.
     */
    HOME_BASE_STYLE, LEFT_MIDDLE_STYLE, MIDDLE_RIGHT_STYLE, MIDDLE_STYLE
}
