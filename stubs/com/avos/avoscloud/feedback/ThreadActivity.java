// Stand-in for the feedback screen of LeanCloud's SDK (com.avos.avoscloud.feedback), part of the
// SDK replacement in stubs/: the user types a message and a contact and sends them; the
// replacement's server stores them as a UserFeedback object (with the user, when logged in).
package com.avos.avoscloud.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;

public class ThreadActivity extends Activity {

    private EditText content;
    private EditText contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        content = new EditText(this);
        content.setHint("请输入您的意见");
        contact = new EditText(this);
        contact.setHint("联系方式（选填）");
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(this::send);
        layout.addView(content);
        layout.addView(contact);
        layout.addView(send);
        setContentView(layout);
    }

    private void send(View view) {
        String text = content.getText().toString().trim();
        if (text.isEmpty()) {
            Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
            return;
        }
        AVObject feedback = new AVObject("UserFeedback");
        feedback.put("content", text);
        feedback.put("contact", contact.getText().toString().trim());
        if (AVUser.getCurrentUser(AVUser.class) != null) {
            feedback.put("user", AVUser.getCurrentUser(AVUser.class));
        }
        feedback.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Toast.makeText(ThreadActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ThreadActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
