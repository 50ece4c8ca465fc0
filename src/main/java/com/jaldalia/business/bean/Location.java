/*
 * One seat of the business, with its id, status, booking time and seat number.
 */
package com.jaldalia.business.bean;

/**
 * One seat of the business. Status 0 is vacant, 1 booked, anything else not bookable.
 */
public class Location {
    private int Id;
    private int Status;
    private String ReserveTime;
    private String SeatNum;//座位号

    public int getId() {
        return Id;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * The only setter, so a seat's status can be changed on the object itself without reloading
     * the list.
     */
    public void setStatus(int status) {
        Status = status;
    }

    public String getReserveTime() {
        return ReserveTime;
    }

    public String getSeatNum() {
        return SeatNum;
    }
}
