// Stands in for uk.co.senab.photoview.d, a ProGuarded static helper of the app's PhotoView build that no
// published PhotoView (1.2.3/1.2.4) holds and whose real name is unknown; util/ViewHelper.computeDetailSize
// calls d.a(width, height) to tell a long picture (one side at least three times the other) from a plain one.
package uk.co.senab.photoview;

public final class d {

    private d() {
    }

    public static boolean a(int width, int height) {
        return width > 0 && height > 0 && (height >= 3 * width || width >= 3 * height);
    }
}
