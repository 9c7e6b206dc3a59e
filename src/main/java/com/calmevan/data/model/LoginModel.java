/*
 * Login reply with public fields for status, message and the user's identifiers. It is
 * Serializable so it can be stored whole, and its boxed Integer fields may be null.
 */
package com.calmevan.data.model;

import java.io.Serializable;

/**
 * 登录返回的用户信息, 保存在 USER_INFO 中
 */
public class LoginModel implements Serializable {

    public int Status;
    public String Message;
    public Integer EmployeeID;
    public Integer StationID;
    public String StationName;
    public Integer UserID;
    public Integer UserIdentity;
    public String UserNo;
    public String UserName;
    public String UserPassword;

    public String getUserName() {
        return UserName;
    }
}
