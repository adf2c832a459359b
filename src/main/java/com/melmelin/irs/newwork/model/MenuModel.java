package com.melmelin.irs.newwork.model;

import java.util.List;

public class MenuModel extends BaseNomarModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String link;
        private String name;
        private String orginLink;

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public String getOrginLink() {
            return orginLink;
        }
    }
}
