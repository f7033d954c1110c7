/*
 * Carries one msn string, which OrderNumBerUtil reads after a successful order and forwards to its
 * handler.
 */
package com.test.order.model.order;

public class DataInfo {
    private String msn;

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }
}
