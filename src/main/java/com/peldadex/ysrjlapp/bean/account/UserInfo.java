/*
 * Maps user JSON onto fields through fastjson: the snake_case keys are bound by JSONField, while
 * id, token and avatar match by field name, and created_at comes from BaseBean.
 */
package com.peldadex.ysrjlapp.bean.account;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

/**
 * The signed-in user as the login answers it (token included), and the people shown with questions and replies.
 */
public class UserInfo extends BaseBean {

    private String id;
    /**
     * The token arrives with the login answer; this class only holds it and does not store it
     * anywhere.
     */
    private String token;
    @JSONField(name = "nickname")
    private String nickName;
    @JSONField(name = "real_name")
    private String realName;
    private String avatar;
    /**
     * 1 while the user is a VIP.
     */
    @JSONField(name = "vip_status")
    private int vipStatus;
    /**
     * Like vipStatus, it stays 0 when the key is missing from the answer; this class attaches no
     * meaning to its values.
     */
    @JSONField(name = "vip_activity_status")
    private int vipActivityStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getVipActivityStatus() {
        return vipActivityStatus;
    }

    public void setVipActivityStatus(int vipActivityStatus) {
        this.vipActivityStatus = vipActivityStatus;
    }
}
