/*
 * Holds only the invite code text from the server reply.
 */
package com.jaldalia.business.bean;

/**
 * The code staff enter to bind themselves to a business.
 */
public class InviteCode {
    private String InviteCode;

    public String getInviteCode() {
        return InviteCode;
    }
}
