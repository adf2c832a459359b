/*
 * Response wrapper for the user's order list, which adds a list of entries to the inherited code
 * and msg. Each entry is a bean of fifteen fields, all strings except outTime, which is a long.
 * The accessors only get and set values, so any parsing of the date or time text is left to
 * callers.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class MyOrderListModel extends BaseNomarModel {
            /**
             * Returned by getData without copying, so callers that sort or filter it change the
             * model's own list.
             */
            private   List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One order in the list. Its id is a String, which matches the type of the id parameter of
     * cancelOrder.
     */
    public  static  class  DataEntity{
        private  String  creaTime;
        private  String  dtdm;
        private  String  dtmc;
        private  String  id;
        private  String  jzsj;
        private  String  kssj;
        private  String  ly;
        /**
         * The only numeric field of the entry: it defaults to 0 when it is never set, while every
         * string field defaults to null.
         */
        private  long  outTime;
        private  String  phone;
        private  String  userId;
        private  String  ywlx;
        private  String  ywmc;
        private  String  yyrq;
        private  String  yyrxm;
        private  String  yyxh;

        public String getCreaTime() {
            return creaTime;
        }

        public String getDtdm() {
            return dtdm;
        }

        public String getDtmc() {
            return dtmc;
        }

        /**
         * Returns id as stored. Unlike OrderDataEntity, where id is a long, this entry keeps it as
         * text.
         */
        public String getId() {
            return id;
        }

        public String getJzsj() {
            return jzsj;
        }

        public String getKssj() {
            return kssj;
        }

        public String getLy() {
            return ly;
        }

        /**
         * Returns 0 when no value was set. A caller comparing it with a clock value would then
         * treat it as already passed.
         */
        public long getOutTime() {
            return outTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getUserId() {
            return userId;
        }

        public String getYwlx() {
            return ywlx;
        }

        public String getYwmc() {
            return ywmc;
        }

        public String getYyrq() {
            return yyrq;
        }

        public String getYyrxm() {
            return yyrxm;
        }

        public String getYyxh() {
            return yyxh;
        }

        public void setCreaTime(String creaTime) {
            this.creaTime = creaTime;
        }

        public void setDtdm(String dtdm) {
            this.dtdm = dtdm;
        }

        public void setDtmc(String dtmc) {
            this.dtmc = dtmc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setJzsj(String jzsj) {
            this.jzsj = jzsj;
        }

        public void setKssj(String kssj) {
            this.kssj = kssj;
        }

        public void setLy(String ly) {
            this.ly = ly;
        }

        public void setOutTime(long outTime) {
            this.outTime = outTime;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setYwlx(String ywlx) {
            this.ywlx = ywlx;
        }

        public void setYwmc(String ywmc) {
            this.ywmc = ywmc;
        }

        public void setYyrq(String yyrq) {
            this.yyrq = yyrq;
        }

        public void setYyrxm(String yyrxm) {
            this.yyrxm = yyrxm;
        }

        public void setYyxh(String yyxh) {
            this.yyxh = yyxh;
        }
    }
}
