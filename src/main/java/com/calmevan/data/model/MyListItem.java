/*
 * Pairs an id with a name for list widgets. toString returns only the name, so a widget shows the
 * name, and getID gives back the chosen id.
 */
package com.calmevan.data.model;

/**
 * 站点下拉框的一项
 */
public class MyListItem {

    private int ID;
    private String name;

    public MyListItem() {
    }

    public MyListItem(int ID, String name) {
        this.ID = ID;
        this.name = name;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
