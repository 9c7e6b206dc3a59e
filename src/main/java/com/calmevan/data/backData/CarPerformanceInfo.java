/*
 * Read-only holder for a driver's performance totals from the server: private fields with getters
 * only. Counts are ints; mileage, weight and money amounts are doubles. CarperformanceActivity
 * shows each value as one labelled line.
 */
package com.calmevan.data.backData;

/**
 * 司机绩效: 服务器按该司机记录的各次上车 (作业, 等待, 加油, 费用, 故障, 下车) 汇总.
 */
public class CarPerformanceInfo {

    private int TripCount;
    private double Mileage;
    private int TaskCount;
    private int WaybillNumber;
    private int HandleNumber;
    private double Weight;
    private int WaitingCount;
    private double FuelFee;
    private double VehicleFee;
    private int AccidentCount;

    public int getTripCount() {
        return TripCount;
    }

    public double getMileage() {
        return Mileage;
    }

    public int getTaskCount() {
        return TaskCount;
    }

    public int getWaybillNumber() {
        return WaybillNumber;
    }

    public int getHandleNumber() {
        return HandleNumber;
    }

    public double getWeight() {
        return Weight;
    }

    public int getWaitingCount() {
        return WaitingCount;
    }

    public double getFuelFee() {
        return FuelFee;
    }

    public double getVehicleFee() {
        return VehicleFee;
    }

    public int getAccidentCount() {
        return AccidentCount;
    }
}
