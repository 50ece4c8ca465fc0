/*
 * Reply shape for list calls: a State code, a Message text and a list in Data.
 */
package com.jaldalia.business.bean;

import java.util.List;

/**
 * Reply envelope whose Data is a list. State 1 means success; on paged lists -1 means no data and
 * Message says why.
 */
public class BaseRespArray<T> {
    private int State;
    private String Message;
    /**
     * Can be null when the server sends no list, so callers should check before using it.
     */
    private List<T> Data;

    public int getState() {
        return State;
    }

    public String getMessage() {
        return Message;
    }

    public List<T> getData() {
        return Data;
    }
}
