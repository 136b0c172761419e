/*
 * Holds the logged-in user's account as one object for the whole process. getInstance creates it
 * on its first call and returns that same object afterwards, so values set on one screen can be
 * read on every other.
 */
package com.android.nx.fishing.beans;

/**
 * The logged-in user, shared by every screen. LoginActivity fills it.
 */
public class UserInfo {

    private static UserInfo userInfo;

    /**
     * Every field stays null until it is set; name, loginName and phone can be written but have no
     * getter.
     */
    private String id, name, loginName, phone, passWord, venderId;

    public static UserInfo getInstance() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getVenderId() {
        return venderId;
    }

    public void setVenderId(String venderId) {
        this.venderId = venderId;
    }
}
