/*
 * Carries the precision type and the delay for the next GPS upload, filled in from a response's
 * raw values.
 */
package net.garroria.im.chat;

public class GMGPSResponse {
    private GMConstant.GPSPrecisionType nextType; // 下次上传 gps 间隔使用的精度
    private long nextTime; // 下次上传 gps 间隔的时间

    public long getNextTime() {
        return nextTime;
    }

    public GMConstant.GPSPrecisionType getNextType() {
        return nextType;
    }

    public void setNextTime(long nextTime) {
        this.nextTime = nextTime;
    }

    public void setNextType(GMConstant.GPSPrecisionType nextType) {
        this.nextType = nextType;
    }

    /**
     * Compares the raw int against each enum constant's getValue in turn. A number that matches
     * none leaves nextType unchanged, which is null on a fresh object.
     */
    public void setNextType(int nextType){
        if(nextType == GMConstant.GPSPrecisionType.HIGH.getValue())
            this.nextType = GMConstant.GPSPrecisionType.HIGH;
        else if(nextType == GMConstant.GPSPrecisionType.MEDIUM.getValue())
            this.nextType = GMConstant.GPSPrecisionType.MEDIUM;
        else if(nextType == GMConstant.GPSPrecisionType.LOW.getValue())
            this.nextType = GMConstant.GPSPrecisionType.LOW;
    }
}
