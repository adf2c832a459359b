/*
 * Public filter fields. The ints start and end are 0 when left unset.
 */
package com.melmelin.irs.newwork.model;

public class NoticeParmater {
    public  String  type;
    public  int  start;
    public  int  end;
}
