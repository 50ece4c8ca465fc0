/*
 * One user who has no group yet, as AddEmployeeActivity lists it for selection.
 */
package com.jaldalia.business.bean;

/**
 * A staff member not yet in any group.
 */
public class NewEmployee {
    /**
     * The id that is sent when this user is added to a group.
     */
    private int Id;
    private String RealName;
    private String Phone;
    private String HeadPic;//头像地址

    public int getId() {
        return Id;
    }

    public String getRealName() {
        return RealName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getHeadPic() {
        return HeadPic;
    }
}
