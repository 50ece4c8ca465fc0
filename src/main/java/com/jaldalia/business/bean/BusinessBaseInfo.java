/*
 * Holds the business's base details as the server returns them, read-only through getters. Fields
 * are named like the reply's keys, so renaming one would stop it matching the reply.
 */
package com.jaldalia.business.bean;

/**
 * The editable details of a business, as OsBusiness/TakeBaseInfo returns them.
 */
public class BusinessBaseInfo {
    private String BusinessName;
    private String BusinessDes;//关键词
    private String BusinessTime;//营业时间
    private String Tel;
    private String Address;
    /**
     * The number is an index into BarType.TYPES, the same index BusinessTypePickerDialog returns.
     */
    private int Type;//店铺类型, see BarType
    private String Notice;//公告
    private String BusinessCover;//封面图片地址
    /**
     * Latitude and longitude of the business, in the same order SetLocationActivity returns them.
     */
    private double Latitude;
    private double Longitude;

    public String getBusinessName() {
        return BusinessName;
    }

    public String getBusinessDes() {
        return BusinessDes;
    }

    public String getBusinessTime() {
        return BusinessTime;
    }

    public String getTel() {
        return Tel;
    }

    public String getAddress() {
        return Address;
    }

    public int getType() {
        return Type;
    }

    public String getNotice() {
        return Notice;
    }

    public String getBusinessCover() {
        return BusinessCover;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
