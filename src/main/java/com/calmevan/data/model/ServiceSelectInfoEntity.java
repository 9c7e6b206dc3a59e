package com.calmevan.data.model;

/**
 * 测试服务器的名称和地址
 */
public class ServiceSelectInfoEntity {

    private String name;
    private String ip;

    public ServiceSelectInfoEntity(String name, String ip) {
        this.name = name;
        this.ip = ip;
    }

    @Override
    public String toString() {
        return name;
    }
}
