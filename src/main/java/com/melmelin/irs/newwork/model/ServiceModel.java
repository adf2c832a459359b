/*
 * Response wrapper that adds a list of service entries to the inherited code and msg. Each entry
 * holds an int count and a code and name pair.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class ServiceModel  extends BaseNomarModel{
          private  List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One service entry. ddrs is an int, so it reads as 0 when the value is absent.
     */
    public static  class DataEntity {
            private  int  ddrs;
            private  String  fzDm;
            private  String  fzMc;

        public int getDdrs() {
            return ddrs;
        }

        public String getFzDm() {
            return fzDm;
        }

        public String getFzMc() {
            return fzMc;
        }

        /**
         * @return the text shown for this item in a picker
         */
        public String getPickerViewText() {
            // Returns the same field as getFzMc, so the picker label always matches the stored
            // name.
            return fzMc;
        }

        public void setDdrs(int ddrs) {
            this.ddrs = ddrs;
        }

        public void setFzDm(String fzDm) {
            this.fzDm = fzDm;
        }

        public void setFzMc(String fzMc) {
            this.fzMc = fzMc;
        }
    }
}
