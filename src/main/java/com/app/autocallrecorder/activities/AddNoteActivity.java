package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.autocallrecorder.prefs.Utils;
import com.mtool.acr.R;

import java.io.File;

/**
 * Edits the note of the recording whose path comes in "key". Saving returns RESULT_OK with "key"
 * and "value"; opened from the finished-call notification, leaving goes back into the app the way
 * CallPlayerActivity does.
 */
public class AddNoteActivity extends BaseActivity {

    private EditText noteField;
    private String key;
    private boolean fromNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithBack(R.layout.activity_text_entry);
        setTitle(R.string.add_note);

        key = getIntent().getStringExtra("key");
        fromNotification = getIntent().getBooleanExtra("from_noti", false);
        noteField = findViewById(R.id.et_text);
        noteField.setHint(R.string.note_hint);
        noteField.setText(getIntent().getStringExtra("value"));

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = noteField.getText().toString();
                // The note is saved under the recording's file name, not the full path kept in
                // key.
                Utils.saveNote(new File(key).getName(), note);
                setResult(RESULT_OK, new Intent().putExtra("key", key).putExtra("value", note));
                // Goes through onBackPressed, so a screen opened from the notification also
                // restarts the app after saving.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened from the notification, the app is restarted instead of this screen just
        // closing.
        if (fromNotification) {
            Utils.restartApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
