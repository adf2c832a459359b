/*
 * code is a String here, so the int-based isSuccess from BaseNomarModel does not apply.
 */
package com.melmelin.irs.newwork.model;

public class RegisterModel {
    public String code;
    public String msg;
}
