// Stand-in for the Android design library's TextInputLayout (android.support.design.widget): a
// vertical layout that holds its EditText and shows an error message under it.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private EditText mEditText;
    private TextView mErrorView;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof EditText) {
            // A second EditText silently replaces the first here, whereas the library's
            // TextInputLayout throws IllegalArgumentException because it allows only one.
            mEditText = (EditText) child;
        }
        super.addView(child, index, params);
    }

    public EditText getEditText() {
        return mEditText;
    }

    /** Shows the message under the field; an empty or null message hides it. */
    public void setError(CharSequence error) {
        if (error == null || error.length() == 0) {
            if (mErrorView != null) {
                mErrorView.setText(null);
                mErrorView.setVisibility(GONE);
            }
            return;
        }
        setErrorEnabled(true);
        mErrorView.setText(error);
        mErrorView.setVisibility(VISIBLE);
    }

    public CharSequence getError() {
        return mErrorView == null || mErrorView.getVisibility() != VISIBLE ? null : mErrorView.getText();
    }

    /** Disabling takes the message away. */
    public void setErrorEnabled(boolean enabled) {
        if (enabled && mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setTextColor(Color.RED);
            super.addView(mErrorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else if (!enabled && mErrorView != null) {
            removeView(mErrorView);
            mErrorView = null;
        }
    }
}
