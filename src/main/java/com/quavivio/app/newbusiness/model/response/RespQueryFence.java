/*
 * Returns the device's electronic fence with fields in snake_case JSON; toFence converts it into
 * the app's Fence bean.
 */
package com.quavivio.app.newbusiness.model.response;

import com.google.gson.annotations.SerializedName;
import com.quavivio.app.car.bean.Fence;

/**
 * Answer of the fence query (1/tool/efence?method=get): data is the device's fence, or null when it
 * has none.
 */
public class RespQueryFence extends RespBase {
    private FenceBean data;

    public FenceBean getData() {
        return data;
    }

    public void setData(FenceBean data) {
        this.data = data;
    }

    public static class FenceBean {
        private String id;
        @SerializedName("user_id")
        private String userId;
        /**
         * An int code for the shape; shapeParam's format depends on it.
         */
        @SerializedName("shape_type")
        private int shapeType;
        /**
         * The shape's parameters as one string, parsed by whatever builds the fence from it.
         */
        @SerializedName("shape_param")
        private String shapeParam;
        @SerializedName("alarm_type")
        private int alarmType;
        private String remark;
        /**
         * An int flag left at 0 when the key is missing.
         */
        @SerializedName("validate_flag")
        private int validateFlag;
        @SerializedName("create_time")
        private String createTime;
        @SerializedName("phone_num")
        private String phoneNum;

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public int getShapeType() {
            return shapeType;
        }

        public String getShapeParam() {
            return shapeParam;
        }

        public int getAlarmType() {
            return alarmType;
        }

        public String getRemark() {
            return remark;
        }

        public int getValidateFlag() {
            return validateFlag;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        /**
         * Passes this whole bean to Fence's constructor; since data may be null when no fence
         * exists, callers check getData() before calling.
         */
        public Fence toFence() {
            return new Fence(this);
        }
    }
}
