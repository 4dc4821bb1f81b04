// Stand-in for the Android support library's ViewStubCompat (android.support.v7.internal.widget):
// an invisible, empty view that reads android:layout (and android:inflatedId) from XML;
// inflate(), or making it visible, puts that layout in its place in the parent. After that its
// visibility is the inflated view's.
package android.support.v7.internal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public final class ViewStubCompat extends View {

    private int mLayoutResource;
    private int mInflatedId;
    private WeakReference<View> mInflatedViewRef;

    public ViewStubCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.layout, android.R.attr.inflatedId});
        mLayoutResource = a.getResourceId(0, 0);
        mInflatedId = a.getResourceId(1, NO_ID);
        a.recycle();
        setVisibility(GONE);
        setWillNotDraw(true);
    }

    public void setLayoutResource(int layoutResource) {
        mLayoutResource = layoutResource;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setVisibility(int visibility) {
        View inflated = mInflatedViewRef == null ? null : mInflatedViewRef.get();
        if (inflated != null) {
            inflated.setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
            if (visibility == VISIBLE || visibility == INVISIBLE) {
                inflate();
            }
        }
    }

    /**
     * No inflate listener is told of the new view and no custom inflater is used, unlike the
     * library, where setOnInflateListener and setLayoutInflater can supply both.
     */
    public View inflate() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            throw new IllegalStateException("ViewStub must have a non-null ViewGroup viewParent");
        }
        if (mLayoutResource == 0) {
            throw new IllegalArgumentException("ViewStub must have a valid layoutResource");
        }
        View view = LayoutInflater.from(getContext()).inflate(mLayoutResource, parent, false);
        if (mInflatedId != NO_ID) {
            view.setId(mInflatedId);
        }
        int index = parent.indexOfChild(this);
        parent.removeViewInLayout(this);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
        mInflatedViewRef = new WeakReference<>(view);
        return view;
    }
}
