// Stand-in for Google Play services maps (com.google.android.gms.maps), whose served AARs need the Play services app at run time:
// a support Fragment that shows a plain view and holds a GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /**
     * Never null here, unlike the Play services getMap, which returns null when no map is
     * available.
     */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // a plain view takes all the room that its parent gives it, as the map does
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE8E4DA);
        return view;
    }
}
