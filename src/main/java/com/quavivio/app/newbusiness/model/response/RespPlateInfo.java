/*
 * Carries the plate number recognised or stored by the server under data.plate.
 */
package com.quavivio.app.newbusiness.model.response;

/**
 * Answer of the plate recognition and plate submission calls of UploadInfoActivity: data.plate is
 * the recognised (or stored) plate number.
 */
public class RespPlateInfo extends RespBase {
    private PlateInfo data;

    public PlateInfo getData() {
        return data;
    }

    public void setData(PlateInfo data) {
        this.data = data;
    }

    /**
     * plate may be null when recognition finds nothing, so callers keep the user's own input in
     * that case.
     */
    public static class PlateInfo {
        private String plate;

        public String getPlate() {
            return plate;
        }

        public void setPlate(String plate) {
            this.plate = plate;
        }
    }
}
