package com.melmelin.irs.newwork.model;

import java.util.List;

public class MenuClassObj extends BaseNomarModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String icon;
        private String link;
        private List<MenuDataEntity> list;
        private String name;
        private String orginLink;

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        public List<MenuDataEntity> getList() {
            return list;
        }

        public String getName() {
            return name;
        }

        public String getOrginLink() {
            return orginLink;
        }
    }
}
