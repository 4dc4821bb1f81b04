// Stand-in for the Android support library's PagerAdapter (android.support.v4.view): the
// platform's own pager adapter (com.android.internal.widget.PagerAdapter, in the SDK) under the
// support name.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
