// Stand-in for com.google.android.gms.maps.model.g, the ProGuard name of Marker in the pre-2014 Google Play
// services maps API that the code calls (no served artifact has this name): a map marker.
// g() = showInfoWindow (shows it again; the stand-in has no window to draw), b(String) / e() = setTitle / getTitle.
package com.google.android.gms.maps.model;

public class g {
    private String title;
    private boolean infoWindowShown;

    public void g() {
        infoWindowShown = true;
    }

    public void b(String title) {
        this.title = title;
    }

    public String e() {
        return title;
    }
}
