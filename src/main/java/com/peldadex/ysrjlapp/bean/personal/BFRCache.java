/*
 * Holds the inputs and result of one body-fat calculation as a Serializable bean. The no-argument
 * constructor and setters let it be rebuilt field by field, and the four-argument constructor
 * fills it in one step.
 */
package com.peldadex.ysrjlapp.bean.personal;

import java.io.Serializable;

/**
 * The last body-fat calculation: its inputs and result, kept as JSON in AccountSp.
 */
public class BFRCache implements Serializable {

    private int sex;
    private String height;
    /**
     * Stored as the text passed in; nothing in this class parses or checks it.
     */
    private String waistline;
    private String result;

    public BFRCache() {
    }

    public BFRCache(int sex, String height, String waistline, String result) {
        this.sex = sex;
        this.height = height;
        this.waistline = waistline;
        this.result = result;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWaistline() {
        return waistline;
    }

    public void setWaistline(String waistline) {
        this.waistline = waistline;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
