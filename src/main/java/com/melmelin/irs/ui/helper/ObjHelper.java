/*
 * Maps a service or declaration type label to the mipmap icon shown for it.
 */
package com.melmelin.irs.ui.helper;

import com.melmelin.irs.R;

public class ObjHelper {

    /**
     * A String switch matches labels exactly, as String.equals does. Any unknown label keeps the
     * default h_type_7 icon. A null label throws NullPointerException, because switching on a
     * String dereferences it.
     */
    public static int getTypeIcon(String name){
        int icon = R.mipmap.h_type_7;
        switch (name){
            case "一般纳税人申报":
                icon = R.mipmap.h_type_1;
                break;
            case "小规模纳税人申报":
                icon = R.mipmap.h_type_2;
                break;
            case "双定户汇总申报":
                icon = R.mipmap.h_type_3;
                break;
            case "出口退税申报":
                icon = R.mipmap.h_type_4;
                break;
            case "申请":
                icon = R.mipmap.obj_type_4;
                break;
            case "咨询":
                icon = R.mipmap.obj_type_3;
                break;
            case "查询":
                icon = R.mipmap.obj_type_2;
                break;
            case "办税":
                icon = R.mipmap.obj_type_1;
                break;
            // The labels ending in 1 are separate keys from their plain forms and map to
            // obj_type_7, obj_type_6 and obj_type_5 instead of obj_type_3, obj_type_2 and
            // obj_type_1. Appending 1 to a label selects that alternate icon set.
            case "咨询1":
                icon = R.mipmap.obj_type_7;
                break;
            case "查询1":
                icon = R.mipmap.obj_type_6;
                break;
            case "办税1":
                icon = R.mipmap.obj_type_5;
                break;
            case "代开发票申报":
                icon = R.mipmap.obj_type_8;
                break;
            case "软件下载":
                icon = R.mipmap.h_type_5;
                break;
        }
        return icon;
    }

}
