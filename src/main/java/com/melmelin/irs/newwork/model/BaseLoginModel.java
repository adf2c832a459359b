/*
 * Login outcome base type. The success flag and message here are separate from the numeric code in
 * BaseNomarModel.
 */
package com.melmelin.irs.newwork.model;

public class BaseLoginModel {
    public String message;
    public boolean success;
}
