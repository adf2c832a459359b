/*
 * Response whose public data list holds AddressData entries. code, msg and isSuccess come from
 * BaseNomarModel.
 */
package com.melmelin.irs.newwork.model;

import java.util.List;

public class AddressModel extends BaseNomarModel{
    public List<AddressData> data;

}
