/*
 * One video entry: the image shown before playback, its text and the address that
 * BusinessVideoActivity can play.
 */
package com.jaldalia.business.bean;

/**
 * One video of the business: its cover image, text and video address.
 */
public class BusinessVideo {
    private String ImageUrl;
    private String Content;
    private String VideoUrl;

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getContent() {
        return Content;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }
}
