/*
 * Models one order as a serializable bean filled and read through getter and setter pairs, with
 * its items in a list of the nested GoodsBean type. Equality and hashing look only at Id, so two
 * instances sharing an Id count as one order in sets and as map keys whatever their other fields
 * hold. The reserve flag has two accessor pairs over one field, and item prices are rounded to two
 * places on entry while TotalMoney is stored as given.
 */
package com.jaldalia.business.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * GoodsBean is serializable too, and every field is a primitive, String, BigDecimal or ArrayList,
 * so an order and its items can be written out together.
 */
public class Order implements Serializable {
    private int AccountId;//账号ID
    private String AccountName;//账号名称
    private String AccountHeadPic;//会员头像
    private String ReceiptRealName;//会员名称
    private String ReceiptRealAddress;//地址
    private String OrderTime;//下单时间
    private String Orderno;//订单号
    private int State;//订单状态
    private String StateDes;//状态描述
    private boolean IsReserve;//是否是预订单
    private String ReserveSeat;//预订 座位号
    private int MealsNum;//就餐人数
    private String CashTicket;//现金券
    private String Remark;//备注

    /**
     * Kept at the scale the caller supplies, unlike item prices, so 12.5 stays 12.5 rather than
     * becoming 12.50.
     */
    private BigDecimal TotalMoney;//订单总金额
    /**
     * Only field read by equals and hashCode; any orders whose Id was never set share the default
     * 0 and so compare equal.
     */
    private int Id;//主键

    private String TimeSpan;
    private String RefundQuery;//是否可以退款
    private String ReceiptRealPhone; //用户电话
    private String ReserveTime; //订单预订时间
    /**
     * Stored and returned as the same list reference, so edits through the getter's result change
     * this order's items.
     */
    private ArrayList<GoodsBean> Goods;

    public ArrayList<GoodsBean> getGoods() {
        return Goods;
    }

    public void setGoods(ArrayList<GoodsBean> goods) {
        Goods = goods;
    }

    public String getOrderno() {
        return Orderno;
    }


    public void setOrderno(String orderno) {
        Orderno = orderno;
    }

    public int getAccountId() {
        return AccountId;
    }

    public void setAccountId(int accountId) {
        AccountId = accountId;
    }


    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getStateDes() {
        return StateDes;
    }

    public void setStateDes(String stateDes) {
        StateDes = stateDes;
    }

    /**
     * Reads the same field as isReserve, and setIsReserve and setReserve both write it, so
     * whichever setter ran last decides the value.
     */
    public boolean isIsReserve() {
        return IsReserve;
    }

    public void setIsReserve(boolean isReserve) {
        IsReserve = isReserve;
    }

    public String getReserveSeat() {
        return ReserveSeat;
    }

    public void setReserveSeat(String reserveSeat) {
        ReserveSeat = reserveSeat;
    }

    public int getMealsNum() {
        return MealsNum;
    }

    public void setMealsNum(int mealsNum) {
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


    public BigDecimal getTotalMoney() {
        return TotalMoney;
    }

    public void setTotalMoney(BigDecimal totalMoney) {
        TotalMoney = totalMoney;
    }


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }


    @Override
    public int hashCode() {
        // Returns Id unchanged to stay consistent with equals; two orders with Id 42 both hash to
        // 42.
        return Id;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        // getClass rather than instanceof means a subclass instance never equals an Order, even
        // with the same Id.
        if (that == null || getClass() != that.getClass()) return false;
        Order order = (Order) that;
        return Id == order.Id;
    }

    public String getTimeSpan() {
        return TimeSpan;
    }

    public void setTimeSpan(String timeSpan) {
        TimeSpan = timeSpan;
    }

    public String getRefundQuery() {
        return RefundQuery;
    }

    public void setRefundQuery(String refundQuery) {
        RefundQuery = refundQuery;
    }

    public boolean isReserve() {
        return IsReserve;
    }

    public void setReserve(boolean reserve) {
        IsReserve = reserve;
    }

    public String getReceiptRealPhone() {
        return ReceiptRealPhone;
    }

    public void setReceiptRealPhone(String receiptRealPhone) {
        ReceiptRealPhone = receiptRealPhone;
    }

    public String getReserveTime() {
        return ReserveTime;
    }

    public void setReserveTime(String reserveTime) {
        ReserveTime = reserveTime;
    }

    public String getOrderTime() {
        return OrderTime;
    }

    public void setOrderTime(String orderTime) {
        OrderTime = orderTime;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getAccountHeadPic() {
        return AccountHeadPic;
    }

    public void setAccountHeadPic(String accountHeadPic) {
        AccountHeadPic = accountHeadPic;
    }

    public String getReceiptRealName() {
        return ReceiptRealName;
    }

    public void setReceiptRealName(String receiptRealName) {
        ReceiptRealName = receiptRealName;
    }

    public String getReceiptRealAddress() {
        return ReceiptRealAddress;
    }

    public void setReceiptRealAddress(String receiptRealAddress) {
        ReceiptRealAddress = receiptRealAddress;
    }

    @Override
    public String toString() {
        // GoodsBean does not override toString, so each item in Goods prints only as its class
        // name and hash code.
        return "Order{" +
                "AccountId=" + AccountId +
                ", AccountName='" + AccountName + '\'' +
                ", AccountHeadPic='" + AccountHeadPic + '\'' +
                ", ReceiptRealName='" + ReceiptRealName + '\'' +
                ", ReceiptRealAddress='" + ReceiptRealAddress + '\'' +
                ", OrderTime='" + OrderTime + '\'' +
                ", Orderno='" + Orderno + '\'' +
                ", State=" + State +
                ", StateDes='" + StateDes + '\'' +
                ", IsReserve=" + IsReserve +
                ", ReserveSeat='" + ReserveSeat + '\'' +
                ", MealsNum=" + MealsNum +
                ", CashTicket='" + CashTicket + '\'' +
                ", Remark='" + Remark + '\'' +
                ", TotalMoney=" + TotalMoney +
                ", Id=" + Id +
                ", TimeSpan='" + TimeSpan + '\'' +
                ", RefundQuery='" + RefundQuery + '\'' +
                ", ReceiptRealPhone='" + ReceiptRealPhone + '\'' +
                ", ReserveTime='" + ReserveTime + '\'' +
                ", Goods=" + Goods +
                '}';
    }

    /**
     * One line item: an Amount, the goods id and name, and a Price kept at two decimal places.
     */
    public static class GoodsBean implements Serializable {
        private int Amount;
        private int GoodsId;
        private String GoodsName;
        private BigDecimal Price;

        public int getAmount() {
            return Amount;
        }

        public void setAmount(int amount) {
            Amount = amount;
        }

        public int getGoodsId() {
            return GoodsId;
        }

        public void setGoodsId(int goodsId) {
            GoodsId = goodsId;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String goodsName) {
            GoodsName = goodsName;
        }

        public BigDecimal getPrice() {
            // Price is null until setPrice runs, so call that first; the rescale changes nothing
            // since setPrice already stored scale 2.
            return Price.setScale(2,BigDecimal.ROUND_HALF_UP);
        }

        public void setPrice(String price) {
            // Parses the text and rounds half up to two places: "12.345" gives 12.35, "12.344"
            // gives 12.34 and "5" gives 5.00; non-numeric text throws NumberFormatException.
            Price = new BigDecimal(price).setScale(2,BigDecimal.ROUND_HALF_UP);
        }
    }

}
