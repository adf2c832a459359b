/*
 * Mutable bean that holds the seven values of one order as plain fields, with a getter and setter
 * for each. Nothing is validated: string fields stay null and numeric fields stay 0 until they are
 * set.
 */
package com.melmelin.irs.newwork.model;

public  class  AddOrder{
        private  String  dtdm;
        private  String  jzsj;
        private  String  kssj;
        private  int  qdly;
        private  String  rq;
        /**
         * Stored as a long, not as text, so it keeps only the numeric value that the setter was
         * given.
         */
        private  long  sjhm;
        private  String  ywdm;

    public String getDtdm() {
        return dtdm;
    }

    public String getJzsj() {
        return jzsj;
    }

    public String getKssj() {
        return kssj;
    }

    /**
     * Returns 0 when setQdly was never called.
     */
    public int getQdly() {
        return qdly;
    }

    public String getRq() {
        return rq;
    }

    public long getSjhm() {
        return sjhm;
    }

    public String getYwdm() {
        return ywdm;
    }

    public void setDtdm(String dtdm) {
        this.dtdm = dtdm;
    }

    public void setJzsj(String jzsj) {
        this.jzsj = jzsj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public void setQdly(int qdly) {
        this.qdly = qdly;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public void setSjhm(long sjhm) {
        this.sjhm = sjhm;
    }

    public void setYwdm(String ywdm) {
        this.ywdm = ywdm;
    }
}
