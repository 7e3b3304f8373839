/*
 * Keeps the inputs and result of one basal-metabolism calculation together so they can be stored
 * and restored as a unit. Besides plain values it nests three objects: a Birthday, the chosen
 * AnswerOption for activity and a RecipeRecommendationInfo result. The empty constructor and
 * setters let a reader rebuild it, and the six-argument constructor fills every field at once.
 */
package com.peldadex.ysrjlapp.bean.personal;

import com.peldadex.ysrjlapp.bean.answer.AnswerOption;
import com.peldadex.ysrjlapp.bean.recipe.RecipeRecommendationInfo;

import java.io.Serializable;

/**
 * The last basal-metabolism calculation: its inputs and result, kept as JSON in AccountSp.
 */
public class BMRCache implements Serializable {

    private int sex;
    private Birthday birthday;
    private String height;
    private String weight;
    private AnswerOption sport;
    /**
     * Null until it is set, so a cache built through the setters can hold inputs without a result.
     */
    private RecipeRecommendationInfo result;

    public BMRCache() {
    }

    /**
     * Stores the arguments as given without copying the nested objects, so later changes to those
     * objects show through here.
     */
    public BMRCache(int sex, Birthday birthday, String height, String weight, AnswerOption sport, RecipeRecommendationInfo result) {
        this.sex = sex;
        this.birthday = birthday;
        this.height = height;
        this.weight = weight;
        this.sport = sport;
        this.result = result;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Birthday getBirthday() {
        return birthday;
    }

    public void setBirthday(Birthday birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public AnswerOption getSport() {
        return sport;
    }

    public void setSport(AnswerOption sport) {
        this.sport = sport;
    }

    public RecipeRecommendationInfo getResult() {
        return result;
    }

    public void setResult(RecipeRecommendationInfo result) {
        this.result = result;
    }
}
