// Stands in for com.muzhi.camerasdk.model.CameraSdkParameterInfo (muzhi camera/photo-picker SDK, not
// served): the request and answer of the picker and previewer, passed under "extra_camerasdk_parameter".
package com.muzhi.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraSdkParameterInfo implements Serializable {

    public static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    private boolean single_mode;
    private boolean show_camera;
    private int max_image = 9;
    private boolean croper_image;
    private boolean filter_image;
    private int position;
    private ArrayList<String> image_list = new ArrayList<String>();

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public void setShow_camera(boolean show_camera) {
        this.show_camera = show_camera;
    }

    public int getMax_image() {
        return max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public void setCroper_image(boolean croper_image) {
        this.croper_image = croper_image;
    }

    public void setFilter_image(boolean filter_image) {
        this.filter_image = filter_image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }
}
