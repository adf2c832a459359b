/*
 * Response wrapper that adds a list of notice entries to the inherited code and msg. Each entry
 * holds six strings, with plain accessors, for its ids, titles, times and links.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class NoticeModel  extends BaseNomarModel{
           /**
            * getData hands out this same list, so changes to it are shared with the model.
            */
           private  List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One notice. The publication time is kept as text and is never parsed here.
     */
    public  static  class  DataEntity{
        /**
         * Two link fields, docappurl and url, are stored separately, and neither one is derived
         * from the other.
         */
        private  String  docappurl;
        private  String  docpubtime;
        private  String  doctitle;
        private  String  id;
        private  String  notification;
        private  String  url;

        public String getDocappurl() {
            return docappurl;
        }

        public String getDocpubtime() {
            return docpubtime;
        }

        public String getDoctitle() {
            return doctitle;
        }

        public String getId() {
            return id;
        }

        public String getNotification() {
            return notification;
        }

        public String getUrl() {
            return url;
        }

        public void setDocappurl(String docappurl) {
            this.docappurl = docappurl;
        }

        public void setDocpubtime(String docpubtime) {
            this.docpubtime = docpubtime;
        }

        public void setDoctitle(String doctitle) {
            this.doctitle = doctitle;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
