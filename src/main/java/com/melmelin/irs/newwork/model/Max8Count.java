package com.melmelin.irs.newwork.model;

import java.util.List;

public class Max8Count extends BaseNomarModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String icon;
        private String link;
        private String name;
        private String orginLink;

        public String getIcon() {
            return icon;
        }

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
