/*
 * Holds a group's integer id and name plus a list of nested UsersBean entries, each with a head
 * picture, real name, id and phone. Both classes are serializable plain beans, and the group's
 * toString nests each member's own toString, so printing a group prints every member's fields.
 */
package com.jaldalia.business.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One staff group and its members.
 */
public class StaffList implements Serializable {
    private int GroupId;
    private String GroupName;
    /**
     * The list is stored and returned by reference, so changes made through getUsers alter this
     * group; a null list prints as null in toString.
     */
    private List<UsersBean> users;

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int GroupId) {
        this.GroupId = GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return "StaffList{" +
                "GroupId=" + GroupId +
                ", GroupName='" + GroupName + '\'' +
                ", users=" + users +
                '}';
    }

    /**
     * Defines no equals or hashCode, so two members with the same Id remain distinct objects in
     * collections.
     */
    public static class UsersBean implements Serializable {
        private String HeadPic;
        private String RealName;
        private int Id;
        private String Phone;

        public String getHeadPic() {
            return HeadPic;
        }

        public void setHeadPic(String HeadPic) {
            this.HeadPic = HeadPic;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String Phone) {
            this.Phone = Phone;
        }

        @Override
        public String toString() {
            return "UsersBean{" +
                    "HeadPic='" + HeadPic + '\'' +
                    ", RealName='" + RealName + '\'' +
                    ", Id=" + Id +
                    ", Phone='" + Phone + '\'' +
                    '}';
        }
    }
}
