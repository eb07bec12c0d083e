/*
 * Holds an error code, a message and a success flag around a list of AlarmCategoryItemData. Each
 * item can be written to an Android Parcel, rebuilt from one, and turned into an Alarm by toAlarm.
 * The Parcel path writes and reads fields in one fixed order, and getCrashLevel reads a
 * hexadecimal byte out of gps_status.
 */
package com.quavivio.app.car.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Only the nested items are Parcelable; this wrapper implements neither Parcelable nor
 * Serializable.
 */
public class AlarmCategoryItemListBean {
    private int errorcode;
    private String msg;
    private boolean success;
    /**
     * Null until setData is called; getData returns the stored list itself, so edits made through
     * it change this bean.
     */
    private List<AlarmCategoryItemData> data;

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<AlarmCategoryItemData> getData() {
        return data;
    }

    public void setData(List<AlarmCategoryItemData> data) {
        this.data = data;
    }

    /**
     * String concatenation prints a null msg or data as the text null rather than throwing.
     */
    @Override
    public String toString() {
        return "AlarmCategoryItemListBean{" +
                "errorcode=" + errorcode +
                ", msg='" + msg + '\'' +
                ", success=" + success +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so an item holds no reference to an enclosing list bean and can be created on
     * its own.
     */
    public static class AlarmCategoryItemData implements Parcelable {

        private String id;
        private long alarm_time;
        private long gps_time;
        private String dev_type;
        private String dev_name;
        private int speed;
        private String gps_status;
        private String dir;
        private String address;
        private double lng;
        private double lat;
        private String alarm_type;
        private int alarm_type_id;
        /**
         * IsSelected is neither written to nor read from the Parcel, so an item rebuilt from a
         * Parcel starts unselected (false).
         */
        private boolean isSelected;

        private String imei;

        /**
         * Declaring the Parcel constructor removes the implicit no-arg one. This explicit
         * constructor keeps new AlarmCategoryItemData() available, with every field starting at
         * null, 0 or false.
         */
        public AlarmCategoryItemData() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getAlarm_time() {
            return alarm_time;
        }

        public void setAlarm_time(long alarm_time) {
            this.alarm_time = alarm_time;
        }

        public long getGps_time() {
            return gps_time;
        }

        public void setGps_time(long gps_time) {
            this.gps_time = gps_time;
        }

        public String getDev_type() {
            return dev_type;
        }

        public void setDev_type(String dev_type) {
            this.dev_type = dev_type;
        }

        public String getDev_name() {
            return dev_name;
        }

        public void setDev_name(String dev_name) {
            this.dev_name = dev_name;
        }

        public int getSpeed() {
            return speed;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public String getGps_status() {
            return gps_status;
        }

        public void setGps_status(String gps_status) {
            this.gps_status = gps_status;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getAlarm_type() {
            return alarm_type;
        }

        public void setAlarm_type(String alarm_type) {
            this.alarm_type = alarm_type;
        }

        public int getAlarm_type_id() {
            return alarm_type_id;
        }

        public void setAlarm_type_id(int alarm_type_id) {
            this.alarm_type_id = alarm_type_id;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        /**
         * Takes characters 2 and 3 of gps_status and parses them as hex: "001F" gives "1F", which
         * is 31. A null status or one shorter than 4 characters returns 0; non-hex characters in
         * that spot make Integer.parseInt throw NumberFormatException.
         */
        public int getCrashLevel() {
            if (gps_status != null && gps_status.length() >= 4) {
                String status = gps_status.substring(2, 4);
                return Integer.parseInt(status, 16);
            }
            return 0;
        }

        @Override
        public String toString() {
            return "AlarmCategoryItemData{" +
                    "id='" + id + '\'' +
                    ", alarm_time=" + alarm_time +
                    ", gps_time=" + gps_time +
                    ", dev_type='" + dev_type + '\'' +
                    ", dev_name='" + dev_name + '\'' +
                    ", speed=" + speed +
                    ", gps_status='" + gps_status + '\'' +
                    ", dir='" + dir + '\'' +
                    ", address='" + address + '\'' +
                    ", lng=" + lng +
                    ", lat=" + lat +
                    ", alarm_type='" + alarm_type + '\'' +
                    ", alarm_type_id=" + alarm_type_id +
                    ", isSelected=" + isSelected +
                    ", imei=" + imei +
                    '}';
        }

        /**
         * 0 declares that the parcelled content holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fourteen fields in a fixed order that the Parcel constructor must read back
         * identically. Adding, removing or reordering one write without the matching read shifts
         * every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeLong(this.alarm_time);
            dest.writeLong(this.gps_time);
            dest.writeString(this.dev_type);
            dest.writeString(this.dev_name);
            dest.writeInt(this.speed);
            dest.writeString(this.gps_status);
            dest.writeString(this.dir);
            dest.writeString(this.address);
            dest.writeDouble(this.lng);
            dest.writeDouble(this.lat);
            dest.writeString(this.alarm_type);
            dest.writeInt(this.alarm_type_id);
            dest.writeString(this.imei);
        }

        /**
         * Parcel carries no field names, so the read order alone pairs each value with its field;
         * it must mirror writeToParcel call for call.
         */
        protected AlarmCategoryItemData(Parcel in) {
            this.id = in.readString();
            this.alarm_time = in.readLong();
            this.gps_time = in.readLong();
            this.dev_type = in.readString();
            this.dev_name = in.readString();
            this.speed = in.readInt();
            this.gps_status = in.readString();
            this.dir = in.readString();
            this.address = in.readString();
            this.lng = in.readDouble();
            this.lat = in.readDouble();
            this.alarm_type = in.readString();
            this.alarm_type_id = in.readInt();
            this.imei = in.readString();
        }

        /**
         * Android looks up this field by the name CREATOR when unparcelling, so renaming it breaks
         * rebuilding items; newArray only allocates the typed array.
         */
        public static final Creator<AlarmCategoryItemData> CREATOR = new Creator<AlarmCategoryItemData>() {
            @Override
            public AlarmCategoryItemData createFromParcel(Parcel source) {
                return new AlarmCategoryItemData(source);
            }

            @Override
            public AlarmCategoryItemData[] newArray(int size) {
                return new AlarmCategoryItemData[size];
            }
        };

        /**
         * 转化为一个Alarm对象
         */
        public Alarm toAlarm() {
            // Twelve fields are copied into a new Alarm; address, alarm_type_id and isSelected are
            // not. Strings are shared references, not copies.
            Alarm alarm = new Alarm();
            alarm.dev_name = this.dev_name;
            alarm.dev_type = this.dev_type;
            alarm.alarm_type = this.alarm_type;
            alarm.alarm_time = this.alarm_time;
            alarm.gps_time = this.gps_time;
            alarm.speed = this.speed;
            alarm.dir = this.dir;
            alarm.gps_status = this.gps_status;
            alarm.lat = this.lat;
            alarm.lng = this.lng;
            alarm.imei = this.imei;
            alarm.id = this.id;
            return alarm;
        }
    }
}
