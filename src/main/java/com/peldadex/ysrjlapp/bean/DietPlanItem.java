package com.peldadex.ysrjlapp.bean;

/**
 * 成分
 */
public class DietPlanItem extends BaseIdNameBean {
}
