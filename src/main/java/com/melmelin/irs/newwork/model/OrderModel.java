/*
 * Response of addOrder, carrying a list of OrderDataEntity records.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class OrderModel extends BaseNomarModel {
    private List<OrderDataEntity> data;

    public List<OrderDataEntity> getData() {
        return data;
    }
}
