/*
 * Holds picture-selection settings shared across the app: an assignable static image loader and a
 * fixed flag for merging albums with the same name.
 */
package com.peldadex.sspicture.utils;

import com.peldadex.ysrjlapp.picture.SelectPictureImageLoader;

public class SelectPictureConfig {
    public static SelectPictureImageLoader imageLoader;
    /**
     * 是否把文件名相同的图库合并（举例如果同时存在：根目录的"QQ缓存"和"G:/QQ缓存"，则合并为一个）
     */
    public static final boolean MERGE_SAME_NAME_BUCKET = true;
}
