package com.test.order.model.address;

/**
 * The address form as sent to add_address and update_address; Gson writes the field names.
 */
public class AddAddressJsonInfo {
    private String consignee;
    private String mobile;
    private String zipcode;
    private String city;
    private String address;

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
