/*
 * Booking slots of a hall from getOrderInfo. There is one outer entry per day, and each holds a
 * list of time slots whose upper-case fields match the server's JSON keys through Gson.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class OrderInfoModel extends BaseNomarModel {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private List<DataEntity2> data;
        private String date;
        /**
         * BookingTest matches this field, not date, against a yyyy-MM-dd day, and reads the first
         * slot's YYJYRS as places taken at 09:00.
         */
        private String time;

        public List<DataEntity2> getData() {
            return data;
        }

        public String getDate() {
            return date;
        }

        public String getTime() {
            return time;
        }

        public static class DataEntity2 {
            private String JZSJ;
            private String KSSJ;
            private int KYYRS;
            private int YYJYRS;
            /**
             * Unlike the server fields it has a setter, so the client can mark the chosen slot.
             */
            private boolean isSelect;

            public String getJZSJ() {
                return JZSJ;
            }

            public String getKSSJ() {
                return KSSJ;
            }

            public int getKYYRS() {
                return KYYRS;
            }

            public int getYYJYRS() {
                return YYJYRS;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setIsSelect(boolean isSelect) {
                this.isSelect = isSelect;
            }
        }
    }
}
