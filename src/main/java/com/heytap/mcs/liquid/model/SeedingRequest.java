/*
 * Parcelable request describing a load operation, its progress and its state, carrying a callback
 * Binder alongside plain fields. writeToParcel and the Parcel constructor walk the same twelve
 * fields in the same order. A field added, removed or moved in one must be matched in the other,
 * or every later read takes the wrong data. The callback travels as a strong Binder and is turned
 * back into an ILiquidCallback with Stub.asInterface on the receiving side.
 */
package com.heytap.mcs.liquid.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.heytap.mcs.liquid.service.download.result.ILiquidCallback;

public class SeedingRequest implements Parcelable {
    //唯一标识
    private String requestId;
    //调用方包名
    private String callerPackageName;
    //加载类型
    private int loadingType;
    //加载目标名称
    private String targetName;
    //加载追踪唯一标识
    private String traceId;
    //回调凭证
    private String token;
    //加载状态
    private int status;
    //加载描述
    private String desc;
    //加载动作信息
    private ActionInfo action;
    //加载管理动作信息
    private ActionInfo managerAction;
    //加载百分比
    private int percent;
    //回调
    private ILiquidCallback callback;

    /**
     * Leaves every String and ActionInfo null and every int 0 until the setters fill them.
     */
    public SeedingRequest() {
    }

    public SeedingRequest(String requestId, String callerPackageName, int loadingType, String targetName, String traceId,
                          String token, int status, String desc, ActionInfo action, ActionInfo managerAction, int percent,
                          ILiquidCallback callback) {
        this.requestId = requestId;
        this.callerPackageName = callerPackageName;
        this.loadingType = loadingType;
        this.targetName = targetName;
        this.traceId = traceId;
        this.token = token;
        this.status = status;
        this.desc = desc;
        this.action = action;
        this.managerAction = managerAction;
        this.percent = percent;
        this.callback = callback;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them: requestId first, callback
     * last.
     */
    protected SeedingRequest(Parcel in) {
        requestId = in.readString();
        callerPackageName = in.readString();
        loadingType = in.readInt();
        targetName = in.readString();
        traceId = in.readString();
        token = in.readString();
        status = in.readInt();
        desc = in.readString();
        // Passing ActionInfo's class loader lets the nested Parcelable be found when the Parcel is
        // read with a loader that does not know the app's classes.
        action = in.readParcelable(ActionInfo.class.getClassLoader());
        managerAction = in.readParcelable(ActionInfo.class.getClassLoader());
        percent = in.readInt();
        // A null Binder, written when callback was null, comes back as a null callback, because
        // Stub.asInterface returns null for a null Binder.
        callback = ILiquidCallback.Stub.asInterface(in.readStrongBinder());
    }

    public static final Creator<SeedingRequest> CREATOR = new Creator<SeedingRequest>() {
        @Override
        public SeedingRequest createFromParcel(Parcel in) {
            return new SeedingRequest(in);
        }

        @Override
        public SeedingRequest[] newArray(int size) {
            return new SeedingRequest[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(callerPackageName);
        dest.writeInt(loadingType);
        dest.writeString(targetName);
        dest.writeString(traceId);
        dest.writeString(token);
        dest.writeInt(status);
        dest.writeString(desc);
        // The caller's flags are passed on unchanged to the nested ActionInfo objects.
        dest.writeParcelable(action, flags);
        dest.writeParcelable(managerAction, flags);
        dest.writeInt(percent);
        // A null callback is written as a null Binder so the reading side gets null rather than a
        // proxy.
        dest.writeStrongBinder(callback != null ? callback.asBinder() : null);

    }

    public ActionInfo getAction() {
        return action;
    }

    /**
     * After unparcelling this is the interface built from the received Binder, so calls on it go
     * through Binder to the process that sent it.
     */
    public ILiquidCallback getCallback() {
        return callback;
    }

    public String getCallerPackageName() {
        return callerPackageName;
    }

    public String getDesc() {
        return desc;
    }

    public int getLoadingType() {
        return loadingType;
    }

    public ActionInfo getManagerAction() {
        return managerAction;
    }

    public int getPercent() {
        return percent;
    }

    public int getStatus() {
        return status;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getToken() {
        return token;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setAction(ActionInfo action) {
        this.action = action;
    }

    public void setCallback(ILiquidCallback callback) {
        this.callback = callback;
    }

    public void setCallerPackageName(String callerPackageName) {
        this.callerPackageName = callerPackageName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public void setManagerAction(ActionInfo managerAction) {
        this.managerAction = managerAction;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
