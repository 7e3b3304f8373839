/*
 * Lets the update dialog report which button was pressed as an int code.
 */
package com.peldadex.common.update;

/**
 * 更新对话框的按钮：12 强制更新时点了"退出"
 */
public interface DialogButtonListener {

    void onClick(int code);
}
