// Stand-in for LeanCloud's FeedbackAgent (com.avos.avoscloud.feedback), part of the SDK replacement
// in stubs/: opens the feedback form.
package com.avos.avoscloud.feedback;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startDefaultThreadActivity() {
        Intent intent = new Intent(context, ThreadActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
