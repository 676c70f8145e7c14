/*
 * Sets a new 4 to 6 digit PIN from an on-screen keypad, asking for it twice before saving. Keypad
 * buttons append or remove digits in pinField. The menu's next item calls submitPin: the first
 * valid entry is kept in firstPin and the field is cleared for confirmation, and a matching second
 * entry is stored under "PREF_SAVE_PASSWORD" before SetPassRecoveryActivity opens. The cross
 * button resets both the field and the two-step state.
 */
package com.app.autocallrecorder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.autocallrecorder.prefs.Prefs;
import com.mtool.acr.R;

public class ChangePasswordActivity extends BaseActivity {

    private EditText   pinField;
    private TextView   messageView;

    /**
     * Null during the first entry; it holds the first PIN while the confirmation is typed.
     */
    private String     firstPin = null;
    /**
     * Captured in onCreateOptionsMenu so the cross button can reset its title from "done" back to
     * "next".
     */
    private MenuItem   nextMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setupToolbar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pinField = findViewById(R.id.etv_pin);
        messageView = findViewById(R.id.tv_msg);

    }

    public void onClickKeyPadButton(View view) {
        // Input stops at 6 characters; further key presses only clear the error.
        if (pinField.length() < 6) {
            StringBuffer sb = new StringBuffer().append(pinField.getText().toString())
                    .append(((Button) view).getText().toString());
            pinField.setText(sb.toString());
        }
        pinField.setError(null);
    }

    public void onClickKeyPadButtonBack(View v) {
        if (pinField.length() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(pinField.getText().toString());

            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
                pinField.setText(sb);
            }
        }
        pinField.setError(null);
    }

    public void onClickKeyPadButtonCross(View v) {
        pinField.setText("");
        messageView.setText(getResources().getString(R.string.enter_password));
        // Clearing firstPin restarts the flow at the first entry.
        firstPin = null;
        nextMenuItem.setTitle(getResources().getString(R.string.next));
        pinField.setError(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                consumed = true;
                break;

            case R.id.menu_next:
                submitPin(item);

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    private void submitPin(MenuItem item) {

        String pin = pinField.getText().toString();

        // Checks run in order. For example, "123" fails the length check; a first "1234" moves to
        // confirmation; a second "1243" shows the mismatch error and keeps firstPin; a second
        // "1234" saves.
        if (TextUtils.isEmpty(pin)) {
            pinField.setError(getResources().getString(R.string.please_enter_pin));
        } else if (pin.length() < 4) {
            pinField.setError(getResources().getString(R.string.password_minimum_characters));
        } else if (firstPin == null) {
            firstPin = pin;
            messageView.setText(getResources().getString(R.string.confirm_password));
            item.setTitle(getResources().getString(R.string.done));
            pinField.setText("");
        } else if (!firstPin.equals(pin)) {
            pinField.setError(getResources().getString(R.string.password_not_matched));
        } else {
            Prefs.putString(this, "PREF_SAVE_PASSWORD", pin);
            startActivity(new Intent(this, SetPassRecoveryActivity.class));
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cml_change_password, menu);
        nextMenuItem = menu.findItem(R.id.menu_next);
        return true;
    }
}
