/*
 * Mutable holder for eight string values describing one entry, filled all at once by the
 * constructor and changed one at a time through the setters. Nothing is parsed, trimmed or
 * checked, so any value may be null or empty and keeps exactly the text the caller passed.
 */
package com.test.order.model;

public class OrderJsonInfo {
    private String sid;
    private String gid;
    private String gname;
    private String gprice;
    private String gnum;
    private String gattr;
    private String gapp;
    private String gimg ;

    /**
     * There is no no-argument constructor, so every instance needs all eight values up front,
     * given in the same order as the fields are declared.
     */
    public OrderJsonInfo(String sid, String gid, String gname, String gprice, String gnum, String gattr, String gapp, String gimg) {
        this.sid = sid;
        this.gid = gid;
        this.gname = gname;
        this.gprice = gprice;
        this.gnum = gnum;
        this.gattr = gattr;
        this.gapp = gapp;
        this.gimg = gimg;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGprice() {
        return gprice;
    }

    public void setGprice(String gprice) {
        this.gprice = gprice;
    }

    public String getGnum() {
        return gnum;
    }

    public void setGnum(String gnum) {
        this.gnum = gnum;
    }

    public String getGattr() {
        return gattr;
    }

    public void setGattr(String gattr) {
        this.gattr = gattr;
    }

    public String getGapp() {
        return gapp;
    }

    public void setGapp(String gapp) {
        this.gapp = gapp;
    }

    public String getGimg() {
        return gimg;
    }

    public void setGimg(String gimg) {
        this.gimg = gimg;
    }
}
