/*
 * Holds one carousel entry as two strings, an image address and a link, each read and written
 * through a plain getter and setter pair.
 */
package com.jaldalia.business.bean;

/**
 * 轮播图片
 */
public class Slide {
    public String getSlideImg() {
        return SlideImg;
    }

    public void setSlideImg(String slideImg) {
        SlideImg = slideImg;
    }

    public String getSlideUrl() {
        return SlideUrl;
    }

    public void setSlideUrl(String slideUrl) {
        SlideUrl = slideUrl;
    }

    private String SlideImg;//轮播图片地址
    private String SlideUrl;//轮播图片链接

}
