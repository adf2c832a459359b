/*
 * Response whose data is a plain list of strings, as getArmData delivers it.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class ARMData extends BaseNomarModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
