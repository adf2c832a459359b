/*
 * Update-check response that carries a single data object, not a list, with the update details.
 */
package com.melmelin.irs.newwork.model;

 public class UpdateModel extends BaseNomarModel{
          private  DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * isUpdate is a String flag and not a boolean, so callers compare its text. version is an int,
     * while checkUpdate sends the current version as a String.
     */
    public static class DataEntity {
        private  String  id;
        private  String  isUpdate;
        private  String  link;
        private  String  message;
        private  int  version;

        public String getId() {
            return id;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public String getLink() {
            return link;
        }

        public String getMessage() {
            return message;
        }

        /**
         * Returns 0 when the response carried no version.
         */
        public int getVersion() {
            return version;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
