/*
 * Reply shape for single-object calls: a State code, the server's Message and one Data object of
 * type T.
 */
package com.jaldalia.business.bean;

/**
 * Reply envelope whose Data is one object. State 1 means success; Message is the server's text.
 */
public class BaseRespObject<T> {
    private int State;
    private String Message;
    private T Data;

    public int getState() {
        return State;
    }

    public String getMessage() {
        return Message;
    }

    /**
     * Read by callers only after they check that State is 1; for other states it may be null.
     */
    public T getData() {
        return Data;
    }

    @Override
    public String toString() {
        return "BaseRespObject{" +
                "State=" + State +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }
}
