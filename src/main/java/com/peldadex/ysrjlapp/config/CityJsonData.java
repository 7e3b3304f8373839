/*
 * Reads the bundled asset citys.json fully into a String on the calling thread, copying it through
 * a ByteArrayOutputStream in chunks of 1024 bytes.
 */
package com.peldadex.ysrjlapp.config;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CityJsonData {
    /**
     * 读取本地json文件
     */
    public static String loadJson(Context context) {
        //如果json文件较大，请将下面的try代码粘贴至子线程中，防止ANR
        String json = "";
        try {
            InputStream is = context.getAssets().open("citys.json");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                stream.write(buffer, 0, length);
            }
            // Decodes the bytes with the platform default charset. An exception before this line
            // leaves json as "", so callers get an empty string rather than null when the asset is
            // missing or unreadable.
            json = stream.toString();
            is.close();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return json;
    }
}
