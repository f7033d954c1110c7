package com.test.order.model;

/**
 * Reply of ucpay.php?type=unionpay: the UnionPay transaction number and its mode.
 */
public class TnData {
    private String tn;
    private String mode;

    public String getTn() {
        return tn;
    }

    public String getMode() {
        return mode;
    }
}
