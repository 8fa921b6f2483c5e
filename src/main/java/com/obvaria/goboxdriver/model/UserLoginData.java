package com.obvaria.goboxdriver.model;

/**
 * Login credentials; not sent as JSON, only unpacked into an AuthenticationBody.
 */
public class UserLoginData {
    private String userName;
    private String password;

    public UserLoginData(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
