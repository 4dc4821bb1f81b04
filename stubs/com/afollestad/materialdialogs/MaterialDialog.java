// Stand-in for material-dialogs 0.8's MaterialDialog (com.afollestad.materialdialogs), which no
// registry here serves: a platform AlertDialog with a title, content, a list of items, positive
// and negative buttons and a progress bar, built by its Builder. A button or an item calls its
// callback and closes the dialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Extends the platform AlertDialog, whereas material-dialogs' MaterialDialog extends a plain
 * Dialog through its own DialogBase and lays out its own views, so AlertDialog's look and button
 * handling apply here.
 */
public class MaterialDialog extends AlertDialog {

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which);
    }

    private ProgressBar progressBar;
    private TextView progressText;
    private int maxProgress;

    private MaterialDialog(final Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setCancelable(builder.cancelable);
        // When items are set, the content text is not shown at all, whereas material-dialogs shows
        // the content above the list.
        if (builder.items != null) {
            ListView list = new ListView(builder.context);
            list.setAdapter(new ArrayAdapter<>(builder.context, android.R.layout.simple_list_item_1, builder.items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.itemsCallback != null) {
                    builder.itemsCallback.onSelection(this, view, position, builder.items[position]);
                }
                dismiss();
            });
            setView(list);
        } else if (builder.showProgress) {
            LinearLayout layout = new LinearLayout(builder.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (builder.content != null) {
                TextView content = new TextView(builder.context);
                content.setText(builder.content);
                layout.addView(content);
            }
            progressBar = new ProgressBar(builder.context, null, android.R.attr.progressBarStyleHorizontal);
            // An indeterminate bar still uses the horizontal style here, while material-dialogs
            // shows a circular bar for indeterminate progress unless told otherwise.
            progressBar.setIndeterminate(builder.indeterminate);
            progressBar.setMax(builder.max);
            maxProgress = builder.max;
            layout.addView(progressBar);
            if (builder.showMinMax) {
                progressText = new TextView(builder.context);
                layout.addView(progressText);
            }
            setView(layout);
            setProgress(0);
        } else if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (dialog, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (dialog, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                }
            });
        }
    }

    public void setProgress(int progress) {
        // Without a progress bar this does nothing, whereas material-dialogs throws
        // IllegalStateException when setProgress is called on a dialog without determinate
        // progress; here an indeterminate bar also takes the value.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            if (progressText != null) {
                progressText.setText(progress + "/" + maxProgress);
            }
        }
    }

    public int getCurrentProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence[] items;
        private ListCallback itemsCallback;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean cancelable = true;
        private boolean showProgress;
        private boolean indeterminate;
        private int max;
        private boolean showMinMax;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder items(int itemsRes) {
            items = context.getResources().getTextArray(itemsRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            itemsCallback = callback;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A progress bar from 0 to max; showMinMax shows "progress/max" under it. */
        public Builder progress(boolean indeterminate, int max, boolean showMinMax) {
            showProgress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            this.showMinMax = showMinMax;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
