/*
 * Serializable wrapper that holds a list of PaymentWayItem. It stores and returns the same list
 * reference, which is null until set.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import java.io.Serializable;
import java.util.List;

public class PaymentWayList implements Serializable {
    private List<PaymentWayItem> data;

    public List<PaymentWayItem> getData() {
        return data;
    }

    public void setData(List<PaymentWayItem> data) {
        this.data = data;
    }
}
