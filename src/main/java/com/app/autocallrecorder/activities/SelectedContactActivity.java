package com.app.autocallrecorder.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.autocallrecorder.adapter.ContactListAdapter;
import com.app.autocallrecorder.model.CallRecord;
import com.app.autocallrecorder.passwordrecovery.SettingsFragment;
import com.app.autocallrecorder.prefs.Prefs;
import com.mtool.acr.R;

import java.util.ArrayList;

/**
 * Chooses the contacts for selective recording. The phone's contacts are listed with the earlier
 * choice marked; saving stores the choice under "PREF_LIST_SELECTED", which CallRecordService reads.
 */
public class SelectedContactActivity extends BaseActivity {

    private final ArrayList<CallRecord> contacts = new ArrayList<>();
    private ContactListAdapter adapter;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentWithBack(R.layout.activity_list_select);
        setTitle(R.string.select_contacts);

        // Sorted by display name. A contact with several numbers gives one row per number.
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, Phone.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CallRecord record = new CallRecord();
                record.name = cursor.getString(0);
                record.phoneNumber = cursor.getString(1);
                contacts.add(record);
            }
            cursor.close();
        }

        ArrayList<CallRecord> earlier = Prefs.loadRecords(this, "PREF_LIST_SELECTED");
        int selectedCount = 0;
        for (CallRecord record : contacts) {
            // contains relies on CallRecord.equals, so a saved choice is marked only if equals
            // matches it to a listed row. A missing saved list marks nothing.
            record.selected = earlier != null && earlier.contains(record);
            if (record.selected) selectedCount++;
        }

        adapter = new ContactListAdapter(this);
        adapter.setContacts(contacts);
        // Passes the starting count so the adapter's toggles count up and down from the right
        // number.
        adapter.setSelectedCount(selectedCount);
        countView = findViewById(R.id.tv_header);
        showCount();

        ListView list = findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.toggleSelection(position);
                showCount();
            }
        });

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selected rows are saved. Saving with none selected stores an empty list.
                ArrayList<CallRecord> chosen = new ArrayList<>();
                for (CallRecord record : contacts) {
                    if (record.selected) chosen.add(record);
                }
                Prefs.saveRecords(SelectedContactActivity.this, "PREF_LIST_SELECTED", chosen);
                // The summary text is stored ready-made, with the count that was just saved.
                Prefs.putString(SelectedContactActivity.this, "PREF_SELECTED_CONTACT_TXT",
                        getString(R.string.contacts_selected, chosen.size()));
                // A static flag that stays set until something clears it.
                SettingsFragment.selectedContactsChanged = true;
                finish();
            }
        });
    }

    private void showCount() {
        countView.setText(getString(R.string.contacts_selected, adapter.getSelectedCount()));
    }
}
