/*
 * One photo post of the business: its text, its publish time as text and a list of picture
 * addresses.
 */
package com.jaldalia.business.bean;

import java.util.List;

/**
 * One photo post of the business: its text, time and picture addresses.
 */
public class BussinessPhoto {
    private String Content;
    private String PublishTime;
    /**
     * A list of addresses; it may be null if the reply has none.
     */
    private List<String> Pictures;

    public String getContent() {
        return Content;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public List<String> getPictures() {
        return Pictures;
    }
}
