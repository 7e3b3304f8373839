/*
 * Global picture settings; imageLoader must be assigned before any picture page loads.
 */
package com.peldadex.ysrjlapp.picture;

public class SelectPictureConfig {
    //文件夹列表是否合并同名文件夹
    public static final boolean MERGE_SAME_NAME_BUCKET = true;

    //显示处理工具
    public static SelectPictureImageLoader imageLoader;



}
