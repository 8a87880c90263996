/*
 * Feedback screen whose send button checks the typed text. When the text holds more than
 * whitespace, it goes to an e-mail app through an ACTION_SENDTO mailto Intent; AppActivity.header
 * supplies the title and back button.
 */
package com.selvoro.softwareupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Sends the typed message by e-mail to the support address.
 */
public class FeedbackActivity extends Activity {
    EditText et_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        AppActivity.header(this, R.string.title_feedback);

        et_message = (EditText) findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = et_message.getText().toString();
                // Text that is empty or only whitespace counts as empty: the field shows the error
                // and no Intent is started.
                if (message.trim().isEmpty()) {
                    et_message.setError(getText(R.string.feedback_empty));
                    return;
                }
                // The address comes from a string resource and forms the mailto URI, while the
                // message travels separately in EXTRA_TEXT.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
                        + getText(R.string.feedback_support_email)));
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(intent);
            }
        });
    }
}
