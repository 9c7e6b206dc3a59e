/*
 * Immutable description of one bottom tab: the fragment class to show, plus title and icon as int
 * resource ids that must be resolved through resources.
 */
package com.calmevan.data.model;

/**
 * 首页底部的一个标签
 */
public class Tab {

    private Class<?> fragment;
    private int title;
    private int image;

    public Tab(Class<?> fragment, int title, int image) {
        this.fragment = fragment;
        this.title = title;
        this.image = image;
    }

    public Class<?> getFragment() {
        return fragment;
    }

    public int getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
