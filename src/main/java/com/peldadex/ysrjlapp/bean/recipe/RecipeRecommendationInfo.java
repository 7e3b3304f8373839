/*
 * Holds body figures as strings plus a list of nutrition entries, and derives the carbohydrate,
 * fat and protein amounts from that list. Each of the three nutrient getters asks getListItemById
 * for a fixed id ("2", "3" and "1"). Each replaces a null result, whether from no match or from a
 * null count, with "0", so callers always get a string. The figures are never parsed as numbers
 * here.
 */
package com.peldadex.ysrjlapp.bean.recipe;

import com.alibaba.fastjson.annotation.JSONField;
import com.peldadex.ysrjlapp.bean.BaseBean;

import java.util.List;

public class RecipeRecommendationInfo extends BaseBean {

	@JSONField(name = "bmr_number")
	private String							bmrNumber;
	@JSONField(name = "bmr_number_base")
	private String							bmrNumberBase;
	@JSONField(name = "bmr_number_run")
	private String							bmrNumberRun;
	@JSONField(name = "bmi_number")
	private String							bmiNumber;
	@JSONField(name = "bmi_fat_and_thin")
	private String							bmiFatAndThin;
	@JSONField(name = "body_fat_percentage")
	private String							bodyFatPercentage;

	/**
	 * Has no JSONField name, so fastjson binds it to the key "list"; the three nutrient getters
	 * read only this list.
	 */
	private List<RecipeNutritionalComposition>	list;

    public String getBmrNumber() {
        return bmrNumber;
    }

    public void setBmrNumber(String bmrNumber) {
        this.bmrNumber = bmrNumber;
    }

    public String getBmrNumberBase() {
        return bmrNumberBase;
    }

    public void setBmrNumberBase(String bmrNumberBase) {
        this.bmrNumberBase = bmrNumberBase;
    }

    public String getBmrNumberRun() {
        return bmrNumberRun;
    }

    public void setBmrNumberRun(String bmrNumberRun) {
        this.bmrNumberRun = bmrNumberRun;
    }

    public String getBmiNumber() {
        return bmiNumber;
    }

    public void setBmiNumber(String bmiNumber) {
        this.bmiNumber = bmiNumber;
    }

    public String getBmiFatAndThin() {
        return bmiFatAndThin;
    }

    public void setBmiFatAndThin(String bmiFatAndThin) {
        this.bmiFatAndThin = bmiFatAndThin;
    }

    public List<RecipeNutritionalComposition> getList() {
        return list;
    }

    public void setList(List<RecipeNutritionalComposition> list) {
        this.list = list;
    }

    public String getBodyFatPercentage() {
        return bodyFatPercentage;
    }

    public void setBodyFatPercentage(String bodyFatPercentage) {
        this.bodyFatPercentage = bodyFatPercentage;
    }


	/*
	 * 碳水
	 */
	public String getCarbohydrate() {
		String c = getListItemById("2");
		if (c == null) {
			return "0";
		}
		return c;
	}


	/*
	 * 脂肪
	 */
	public String getFat() {
		String c = getListItemById("3");
		if (c == null) {
			return "0";
		}
		return c;
	}

	/**
	 * 蛋白质
	 * 
	 */
	public String getProtein() {
		String c = getListItemById("1");
		if (c == null) {
			return "0";
		}
		return c;
	}

	/**
	 * Walks the list in order and returns the count of the first entry whose id matches ignoring
	 * case, so a later entry with a duplicate id is never reached. A null or empty list, or no
	 * match, gives null. For example, with entries {id "1", count "20"} and {id "3", count
	 * "12.5"}, getFat returns "12.5" and getCarbohydrate falls back to "0".
	 */
	private String getListItemById(String id) {
		if(list==null||list.size()==0){
			return null;
		}
		for (RecipeNutritionalComposition item : list) {
			if (item.getId().equalsIgnoreCase(id)) {
				return item.getCount();
			}
		}

		return null;
	}

}
