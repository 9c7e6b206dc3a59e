package com.calmevan.data.model;

/**
 * 测试服务器: its name, shown in the chooser (LoginActivity takes the address by position)
 */
public class ServiceSelectInfoEntity {

    private String name;

    public ServiceSelectInfoEntity(String name, String ip) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
