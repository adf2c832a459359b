/*
 * Standalone order bean that does not extend any response type. Its nine fields have plain getters
 * and setters, with id and lasttime as longs and the rest as strings.
 */
package com.melmelin.irs.newwork.model;

public class  OrderDataEntity{
        private  String  dtdm;
        /**
         * A long id here, so it cannot be passed to cancelOrder, which takes a String id, without
         * first being converted to text.
         */
        private  long  id;
        private  String  jzsj;
        private  String  kssj;
        /**
         * Defaults to 0 when unset, like id.
         */
        private  long  lasttime;
        private  String  name;
        private  String  sxmc;
        private  String   yysj;
        private  String   yyxlh;

    public String getDtdm() {
        return dtdm;
    }

    public long getId() {
        return id;
    }

    public String getJzsj() {
        return jzsj;
    }

    public String getKssj() {
        return kssj;
    }

    public long getLasttime() {
        return lasttime;
    }

    public String getName() {
        return name;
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

    public void setDtdm(String dtdm) {
        this.dtdm = dtdm;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setJzsj(String jzsj) {
        this.jzsj = jzsj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public void setName(String name) {
        this.name = name;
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
