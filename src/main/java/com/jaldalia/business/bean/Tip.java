/*
 * Carries one configuration entry as an integer ConfId plus ConfImg and ConfName strings, each
 * read and written through a plain getter and setter with no checks.
 */
package com.jaldalia.business.bean;

/**
 * 分组提示数量
 */
public class Tip {
    public int getConfId() {
        return ConfId;
    }

    public void setConfId(int confId) {
        ConfId = confId;
    }

    public String getConfImg() {
        return ConfImg;
    }

    public void setConfImg(String confImg) {
        ConfImg = confImg;
    }

    public String getConfName() {
        return ConfName;
    }

    public void setConfName(String confName) {
        ConfName = confName;
    }

    private int ConfId;//配置编号

    private String ConfImg;//配置图片

    private String ConfName;//简短名

}
