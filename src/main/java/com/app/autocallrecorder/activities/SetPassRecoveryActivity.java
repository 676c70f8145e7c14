package com.app.autocallrecorder.activities;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.autocallrecorder.prefs.Prefs;
import com.mtool.acr.R;

/**
 * Sets up PIN recovery once a PIN is saved: stores the recovery e-mail address and turns recovery
 * on.
 */
public class SetPassRecoveryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithBack(R.layout.activity_text_entry);
        setTitle(R.string.password_recovery);

        final EditText emailField = findViewById(R.id.et_text);
        emailField.setHint(R.string.recovery_email_hint);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an address of only spaces counts as empty.
                String email = emailField.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    emailField.setError(getString(R.string.enter_email));
                    return;
                }
                // Only emptiness is checked. Any other text is stored as the recovery address.
                Prefs.putString(SetPassRecoveryActivity.this, "PREF_RECOVERY_EMAIL", email);
                // Recovery is switched on here only after an address has been stored.
                Prefs.putBoolean(SetPassRecoveryActivity.this, "PREF_PASSWORD_RECOVERY_ENABLE", true);
                finish();
            }
        });
    }
}
