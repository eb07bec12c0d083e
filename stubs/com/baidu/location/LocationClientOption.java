// Stand-in for the Baidu location SDK (com.baidu.location), which is not served and locates with native code:
// the request settings (kept).
package com.baidu.location;

public class LocationClientOption {
    /**
     * Never read by the stub client, whereas the SDK converts fixes to coorType and adds an
     * address on request.
     */
    String prodName;
    String coorType = "gcj02";
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean needAddress;
    int scanSpan;

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
