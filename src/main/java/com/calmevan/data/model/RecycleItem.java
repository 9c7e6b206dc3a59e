package com.calmevan.data.model;

import java.io.Serializable;

/**
 * 首页网格的一项: 图标, 名称 (都是资源 id) 和要打开的界面.
 * 常用列表整个序列化保存 (DataHelper, FAVOR_ITEM), 所以可序列化; 资源 id 随版本会变, 版本变化时登录页清空该列表.
 */
public class RecycleItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private int image;
    private int imageName;
    private Class aClass;

    public RecycleItem(int image, int imageName, Class aClass) {
        this.image = image;
        this.imageName = imageName;
        this.aClass = aClass;
    }

    public int getImage() {
        return image;
    }

    public int getImageName() {
        return imageName;
    }

    public Class getaClass() {
        return aClass;
    }
}
