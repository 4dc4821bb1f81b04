package com.garderex.peach.common.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.garderex.peach.R;

/**
 * make a better maintain toolbar in this common toolbar builder, not init it every time
 */
public class ToolbarBuilder {

    /**
     * Activity toolbar: set as action bar; back arrow added when navigateToParent and an action
     * bar exists.
     */
    public static Toolbar build(final AppCompatActivity context, boolean navigateToParent, boolean navigationContinually) {
        // normal toolbar creating cycle inside activity
        final Toolbar toolbar = (Toolbar) context.findViewById(R.id.toolbar);
        context.setSupportActionBar(toolbar);
        if (navigateToParent && context.getSupportActionBar() != null) {
            context.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_8_16);
            // Without navigationContinually, no click listener is set, so the arrow does not
            // handle clicks here.
            if (navigationContinually) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.onBackPressed();
                    }
                });
            }
        }
        return toolbar;
    }

    /**
     * Fragment toolbar: not set as action bar, so call after the activity's own setup.
     */
    public static Toolbar build(View rootView, final AppCompatActivity context, boolean navigateToParent, boolean navigationContinually) {
        // need after activity created toolbar creating cycle inside fragment
        final Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // rootView was already dereferenced above, so a null rootView throws before this check.
        if (navigateToParent && rootView != null) {
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_8_16);
            if (navigationContinually) {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.onBackPressed();
                    }
                });
            }
        }
        return toolbar;
    }

}
