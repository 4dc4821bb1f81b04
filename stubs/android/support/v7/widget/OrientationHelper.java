// Stand-in for the Android support library's OrientationHelper (android.support.v7.widget): the
// orientation constants that layout managers take.
package android.support.v7.widget;

public final class OrientationHelper {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private OrientationHelper() {
    }
}
