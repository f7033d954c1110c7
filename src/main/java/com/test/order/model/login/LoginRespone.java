/*
 * Holds the login reply's fields with getters only. status is an int and the other six are
 * strings.
 */
package com.test.order.model.login;

/**
 * Reply of login_p: status 1 is a login, description is the message to show.
 */
public class LoginRespone {
    /**
     * Stays 0 when the reply omits it, which differs from the success value 1.
     */
    private int status;
    private String description;
    private String ticket;
    private String uname;
    private String uid;
    private String email;
    private String mobile;

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUname() {
        return uname;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }
}
