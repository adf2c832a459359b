/*
 * Menu fields shared by the menu responses, which subclass it; with no setters, Gson fills the
 * private fields.
 */
package com.melmelin.irs.newwork.model;

public class MenuDataEntity {
    private String link;
    private String name;
    private String orginLink;

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getOrginLink() {
        return orginLink;
    }
}
