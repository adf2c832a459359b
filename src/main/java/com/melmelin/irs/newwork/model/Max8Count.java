/*
 * Response of getMax8Count: a list of menu entries, each adding an icon to the link, name and
 * orginLink it inherits.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class Max8Count extends BaseNomarModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity extends MenuDataEntity {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
