/*
 * Holds a user's numeric id, phone number, name and icon path. The fields are public, so they can
 * change without the setters.
 */
package com.cynorel.whiteboardlib.bean;

public class UserInfoBean {
    public long userId;
    public String telephone;
    public String userName;
    public String userIconPath;
    /**
     * Leaves userId at 0 and the three strings null.
     */
    public UserInfoBean() {
    }
    /**
     * The order is userId, telephone, userName, userIconPath, and the three Strings can be swapped
     * without a compile error.
     */
    public UserInfoBean(long userId, String telephone, String userName, String userIconPath) {
        this.userId = userId;
        this.telephone = telephone;
        this.userName = userName;
        this.userIconPath = userIconPath;
    }
    public String getTelephone() {
        return telephone;
    }

    public String getUserIconPath() {
        return userIconPath;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserIconPath(String userIconPath) {
        this.userIconPath = userIconPath;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
