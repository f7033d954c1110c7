/*
 * Keeps only the list of the user's addresses, with a getter and no setter.
 */
package com.test.order.model.address;

import java.util.List;

/**
 * Reply of address_list.
 */
public class AddressResponse {
    private List<DataInfo> dataInfo;

    public List<DataInfo> getDataInfo() {
        return dataInfo;
    }
}
