/*
 * Holds one answer choice of a question as a serializable bean that fastjson reads from and writes
 * to JSON. The three extra properties are bound to snake_case keys through @JSONField, while id
 * and answer keep their Java names as keys.
 */
package com.peldadex.ysrjlapp.bean.answer;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 问题选项
 *
 */
public class AnswerOption implements Serializable {

    private int id;
    private String answer;

    @JSONField(name = "extra_status")
    private int extraStatus;
    @JSONField(name = "extra_text")
    private String extraText;
    @JSONField(name = "extra_placeholder")
    private String extraPlaceholder;

    /**
     * No-argument constructor leaves every field at its default (0 or null), giving fastjson a way
     * to create the instance before filling it through the setters.
     */
    public AnswerOption() {

    }

    /**
     * Sets only the answer text; id and the extra properties stay 0 or null.
     */
    public AnswerOption(String answer) {
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getExtraStatus() {
        return extraStatus;
    }

    public void setExtraStatus(int extraStatus) {
        this.extraStatus = extraStatus;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getExtraPlaceholder() {
        return extraPlaceholder;
    }

    public void setExtraPlaceholder(String extraPlaceholder) {
        this.extraPlaceholder = extraPlaceholder;
    }
}
