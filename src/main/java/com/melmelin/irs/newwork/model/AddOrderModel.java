/*
 * Response wrapper that adds a list of order entries to the inherited code and msg. Each entry
 * holds five string fields with plain accessors.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class AddOrderModel extends BaseNomarModel {
        /**
         * The getter returns this same list object, not a copy, so changes a caller makes to it
         * are visible to every other holder of the model.
         */
        private  List<DataEntity>  data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One entry of the order result. All five values are kept as strings, so any time or sequence
     * text is passed through without being parsed.
     */
    public  static  class  DataEntity{
              private  String  jzsj;
              private  String  kssj;
              private  String  sxmc;
              private  String  yysj;
              private  String  yyxlh;

        public String getJzsj() {
            return jzsj;
        }

        public String getKssj() {
            return kssj;
        }

        public String getSxmc() {
            return sxmc;
        }

        public String getYysj() {
            return yysj;
        }

        public String getYyxlh() {
            return yyxlh;
        }

        public void setJzsj(String jzsj) {
            this.jzsj = jzsj;
        }

        public void setKssj(String kssj) {
            this.kssj = kssj;
        }

        public void setSxmc(String sxmc) {
            this.sxmc = sxmc;
        }

        public void setYysj(String yysj) {
            this.yysj = yysj;
        }

        public void setYyxlh(String yyxlh) {
            this.yyxlh = yyxlh;
        }
    }
}
