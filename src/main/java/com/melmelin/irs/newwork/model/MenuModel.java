/*
 * Result of searchMenu: a flat list of menu entries that add nothing to MenuDataEntity.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class MenuModel extends BaseNomarModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends MenuDataEntity {
    }
}
