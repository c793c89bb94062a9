/*
 * Serializable data holder for one payment option: an id, a display name, activity link,
 * description text and title, a payment link, and an integer sort key. It has only getters and
 * setters, with no checks or conversion. Because it is Serializable, it can travel inside a Bundle
 * or Intent, for example as an element of PaymentWayList.
 */
package com.ixraro.mgp.sdk.mbi.entity;

import java.io.Serializable;

public class PaymentWayItem implements Serializable{
    private String payment_id;
    private String payment_name;// 名称
    private String activity_url;
    private String activity_describe;// 描述信息
    private String activity_describe_title;
    /**
     * Primitive int, so it reads 0 when never set. No ordering is applied inside this class.
     */
    private int sort;// 排序字段
    private String payment_url;

    public String getPayment_id() {
        return payment_id;
    }
    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }
    public String getPayment_name() {
        return payment_name;
    }
    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }
    public String getActivity_url() {
        return activity_url;
    }
    public void setActivity_url(String activity_url) {
        this.activity_url = activity_url;
    }
    public String getActivity_describe() {
        return activity_describe;
    }
    public void setActivity_describe(String activity_describe) {
        this.activity_describe = activity_describe;
    }
    public String getActivity_describe_title() {
        return activity_describe_title;
    }
    public void setActivity_describe_title(String activity_describe_title) {
        this.activity_describe_title = activity_describe_title;
    }
    public String getPayment_url() {
        return payment_url;
    }
    public void setPayment_url(String payment_url) {
        this.payment_url = payment_url;
    }
    public int getSort() {
        return sort;
    }
    public void setSort(int sort) {
        this.sort = sort;
    }
}
