package com.calmevan.data.backData;

/**
 * 对象:等待队列 里面的 对象
 */

public class CarWaitingInfo  {

}
