/*
 * Holds one reply on a record, with the backend customer given twice, as a plain name under
 * backend_customer_name and as a full UserInfo under backend_customer_dto, and with nested replies
 * of the same type.
 */
package com.peldadex.ysrjlapp.bean.chains;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;
import com.peldadex.ysrjlapp.bean.account.UserInfo;

import java.util.List;

/**
 * A reply of a dietitian to a record (type 2: a question of the customer), with the replies under it.
 */
public class ChainsReplyInfo extends BaseBean {

    private int type;
    private String content;
    @JSONField(name = "backend_customer_name")
    private String backendCustomerName;
    @JSONField(name = "backend_customer_dto")
    private UserInfo backendCustomerDto;
    /**
     * The list is of this same class, so replies can nest to any depth; it stays null when the key
     * is missing, so a walk over the tree must check for null at each level.
     */
    private List<ChainsReplyInfo> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackendCustomerName() {
        return backendCustomerName;
    }

    public void setBackendCustomerName(String backendCustomerName) {
        this.backendCustomerName = backendCustomerName;
    }

    public UserInfo getBackendCustomerDto() {
        return backendCustomerDto;
    }

    public void setBackendCustomerDto(UserInfo backendCustomerDto) {
        this.backendCustomerDto = backendCustomerDto;
    }

    public List<ChainsReplyInfo> getList() {
        return list;
    }

    public void setList(List<ChainsReplyInfo> list) {
        this.list = list;
    }
}
