/*
 * Mutable row model: title and price are display strings, and checked holds the selection, which
 * is false until set.
 */
package com.quavivio.app.newbusiness.model.md;

/**
 * 录音流量包: one row of the recording pack lists (AudioPackAdapter, AudioAnnulPackAdapter).
 */
public class AudioPackMd {
    private String title;
    /**
     * The price is text, so nothing here parses or sums it.
     */
    private String price;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
