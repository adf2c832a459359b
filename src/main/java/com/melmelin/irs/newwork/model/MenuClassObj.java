/*
 * Role menu from getMenu, two levels deep: each top entry carries the menu fields, an icon and a
 * list of plain MenuDataEntity children without icons.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class MenuClassObj extends BaseNomarModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends MenuDataEntity {
        private String icon;
        private List<MenuDataEntity> list;

        public String getIcon() {
            return icon;
        }

        public List<MenuDataEntity> getList() {
            return list;
        }
    }
}
