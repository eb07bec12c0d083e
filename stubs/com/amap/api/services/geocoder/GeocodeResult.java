// Stand-in for the AMap search SDK (com.amap.api.services; the served jar needs the network and privacy calls, and the code calls the older API without checked exceptions):
// a geocoding answer (never produced: there is no geocoding service).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
