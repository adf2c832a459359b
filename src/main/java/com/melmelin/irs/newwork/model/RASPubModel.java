/*
 * Response of getRsaPublicKey. The key travels in data.pk, and the base class is BaseLoginModel,
 * not BaseNomarModel.
 */
package com.melmelin.irs.newwork.model;

public class RASPubModel extends BaseLoginModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String pk;

        public String getPk() {
            return pk;
        }
    }
}
