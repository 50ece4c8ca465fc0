/*
 * Models one reservation as a serializable bean holding identifiers, time and status, a deposit,
 * contact details and the reserved items, which reuse Order's GoodsBean. Equality and hashing
 * combine Id with Reserveno, so both must be set before an instance is hashed or compared, and the
 * deposit is kept at two decimal places.
 */
package com.jaldalia.business.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class Seat implements Serializable {
    private int Id;
    private String Reserveno;
    private String ReserveTime;
    private int State;
    /**
     * Held as text here, while Order keeps its MealsNum as an int.
     */
    private String MealsNum;
    private BigDecimal Deposit;
    private String Remark;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getReserveno() {
        return Reserveno;
    }

    public void setReserveno(String reserveno) {
        Reserveno = reserveno;
    }

    public String getReserveTime() {
        return ReserveTime;
    }

    public void setReserveTime(String reserveTime) {
        ReserveTime = reserveTime;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getMealsNum() {
        return MealsNum;
    }

    public void setMealsNum(String mealsNum) {
        MealsNum = mealsNum;
    }

    public String getCashTicket() {
        return CashTicket;
    }

    public void setCashTicket(String cashTicket) {
        CashTicket = cashTicket;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    private String CashTicket;

    public BigDecimal getDeposit() {
        // Returns null while no deposit has been set; otherwise the stored value, which is already
        // at scale 2.
        return Deposit == null ? null : Deposit.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public void setDeposit(BigDecimal deposit) {
        // Rounds half up to two places, so 10.005 becomes 10.01 and 10 becomes 10.00; a null
        // argument throws NullPointerException.
        Deposit = deposit.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    private String OrderTime;

    public String getReceiptRealName() {
        return ReceiptRealName;
    }

    public void setReceiptRealName(String receiptRealName) {
        ReceiptRealName = receiptRealName;
    }

    public String getReceiptRealPhone() {
        return ReceiptRealPhone;
    }

    public void setReceiptRealPhone(String receiptRealPhone) {
        ReceiptRealPhone = receiptRealPhone;
    }

    public String getReceiptRealAddress() {
        return ReceiptRealAddress;
    }

    public void setReceiptRealAddress(String receiptRealAddress) {
        ReceiptRealAddress = receiptRealAddress;
    }

    private String ReceiptRealName;
    private String ReceiptRealPhone;
    private String ReceiptRealAddress;

    public ArrayList<Order.GoodsBean> getGoods() {
        return Goods;
    }

    public void setGoods(ArrayList<Order.GoodsBean> goods) {
        Goods = goods;
    }

    private ArrayList<Order.GoodsBean> Goods;


    @Override
    public int hashCode() {
        // Reserveno must not be null here; for Id 2 and Reserveno "A" the hash is 2 * 31 + 65 =
        // 127, and large ids wrap silently on int overflow.
        return Id * 31 + Reserveno.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Seat seat = (Seat) o;
        // Both parts must match, so reservations with the same number but different Ids stay
        // distinct.
        return Id == seat.Id && Reserveno.equals(seat.Reserveno);
    }
}
