package com.peldadex.ysrjlapp.network.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The data of a picture upload answer: where the server keeps the picture.
 */
public class UploadImageObj extends BaseResponse {

    @JSONField(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
