/*
 * Common response base: isSuccess is true only when code equals 1, so 0 or 200 both give false.
 */
package com.melmelin.irs.newwork.model;

public class BaseNomarModel {
    public int code;
    public String msg;
    public boolean isSuccess(){
        return code ==1;
    }
}
