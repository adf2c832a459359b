/*
 * Response wrapper that adds a list of calendar entries to the inherited code and msg. Each entry
 * stores five strings with plain accessors.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class CalendarModel extends BaseNomarModel{
    /**
     * getData returns this list directly, not a copy. Callers should check isSuccess before they
     * read it, because a failed response may carry no data.
     */
    private  List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One calendar entry. Every value is a string, so any formatting of month or date text is left
     * to the caller.
     */
    public  static  class  DataEntity{
            private  String  grsdsZsq;
            private  String  qysdsZsq;
            private  String  yf;
            private  String  zsqbz;
            private  String  zzsandxfsZsq;

        public String getGrsdsZsq() {
            return grsdsZsq;
        }

        public String getQysdsZsq() {
            return qysdsZsq;
        }

        public String getYf() {
            return yf;
        }

        public String getZsqbz() {
            return zsqbz;
        }

        public String getZzsandxfsZsq() {
            return zzsandxfsZsq;
        }

        public void setGrsdsZsq(String grsdsZsq) {
            this.grsdsZsq = grsdsZsq;
        }

        public void setQysdsZsq(String qysdsZsq) {
            this.qysdsZsq = qysdsZsq;
        }

        public void setYf(String yf) {
            this.yf = yf;
        }

        public void setZsqbz(String zsqbz) {
            this.zsqbz = zsqbz;
        }

        public void setZzsandxfsZsq(String zzsandxfsZsq) {
            this.zzsandxfsZsq = zzsandxfsZsq;
        }
    }
}
