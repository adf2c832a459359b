/*
 * Response that carries a single string as data. It also declares two nested holders of public
 * string pairs.
 */
package com.melmelin.irs.newwork.model;

public class ImageModel extends BaseNomarModel {
    /**
     * Package-private, so code outside this package reads it only through getData.
     */
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class ImageObject{
        public String msgCode;
        public String value;
    }
    public static class ImageObjectNet{
        public String tp1;
        public String tp2;
    }
}
