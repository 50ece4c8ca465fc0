/*
 * Holds the signed-in account, its role, the businesses it is bound to and the business now in
 * use. The static BUSINESS_INFO is the one shared copy that every screen reads.
 * CheckBusinessActivity changes the current id and name in place when the user switches business.
 */
package com.jaldalia.business.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account and the business it works on, as the login calls return it. LoginActivity
 * and RegisterActivity store the reply in BUSINESS_INFO; getInstance() returns that same object, so
 * it is null until a login or registration succeeds.
 */
public class BusinessInfo {
    /**
     * Public and mutable, so any screen can replace it; reads see whatever was stored last.
     */
    public static BusinessInfo BUSINESS_INFO;

    private String AutoKey;//自动登录凭证
    private int RegisterProgress;//注册进度
    private int Role;//1 为员工
    /**
     * Starts as an empty list, and CheckBusinessActivity shows exactly this list as its choices.
     */
    private List<BussinessIdName> BusinessArry = new ArrayList<>();//员工所属商家
    /**
     * Changed in place by CheckBusinessActivity, so other screens must read it again after the
     * change broadcast.
     */
    private int BusinessId;
    private String BusinessName;
    private int Id;//账号ID

    public static BusinessInfo getInstance() {
        return BUSINESS_INFO;
    }

    public String getAutoKey() {
        return AutoKey;
    }

    public int getRegisterProgress() {
        return RegisterProgress;
    }

    public int getRole() {
        return Role;
    }

    public List<BussinessIdName> getBusinessArry() {
        return BusinessArry;
    }

    public void setBusinessArry(List<BussinessIdName> businessArry) {
        BusinessArry = businessArry;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public int getId() {
        return Id;
    }

    /**
     * One business a staff account belongs to.
     */
    public static class BussinessIdName {
        private int BusinessId;
        private String BusinessName;

        public int getBusinessId() {
            return BusinessId;
        }

        public String getBusinessName() {
            return BusinessName;
        }
    }
}
