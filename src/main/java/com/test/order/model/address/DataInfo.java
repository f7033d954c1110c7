/*
 * Each of the six string fields has only a getter and there is no constructor, so values can only
 * be set reflectively and stay null otherwise.
 */
package com.test.order.model.address;

/**
 * One delivery address of the user.
 */
public class DataInfo {
    private String address_id;
    private String consignee;
    private String mobile;
    private String address;
    private String zipcode;
    private String city;

    public String getAddress_id() {
        return address_id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getCity() {
        return city;
    }
}
