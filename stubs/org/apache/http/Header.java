// Stand-in for org.apache.http.Header of Android's legacy Apache HTTP library (org.apache.http.legacy, a
// platform library that the Robolectric android-all jar does not carry): one HTTP header. Only the
// Tencent lbssearch stand-in's listener names it.
package org.apache.http;

/**
 * Lacks getElements(), which the library's Header also declares.
 */
public interface Header {
    String getName();

    String getValue();
}
