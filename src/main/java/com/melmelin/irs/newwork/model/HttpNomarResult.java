/*
 * Generic holder of code, msg and a typed data payload. Unlike BaseNomarModel, it has no
 * isSuccess.
 */
package com.melmelin.irs.newwork.model;

public class  HttpNomarResult<T>{
        public  int  code;
        public  String  msg;
        public  T data;
}
