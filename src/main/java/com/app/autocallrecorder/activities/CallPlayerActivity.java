/*
 * Plays one call recording and offers actions on it: call the number back, edit its note, delete
 * it or share it. onCreate builds a CallData in one of two ways: from a file path sent by a
 * notification, or from a serialized object sent by the caller. setupPlayer then creates a
 * CallPlayer with this activity as its MediaPlayer listener. The controls, labels and click
 * handlers are wired only in onPrepared, so the note view and controller exist only after
 * preparation. Note edits and deletions go back to the caller through setResult, with a "type"
 * string and the list position "pos". closePlayer tears down the player and controller and then
 * calls onBackPressed.
 */
package com.app.autocallrecorder.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.app.autocallrecorder.model.CallData;
import com.app.autocallrecorder.prefs.CallPlayer;
import com.app.autocallrecorder.prefs.Utils;
import com.mtool.acr.R;
import app.pnd.adshandler.AdsBannerHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The four MediaPlayer listener interfaces let CallPlayer report preparation, completion, info and
 * errors back to this activity.
 */
public class CallPlayerActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener
{

    /**
     * Created in setupPlayer and destroyed in closePlayer and onDestroy; onPause and onCompletion
     * check it for null before using it.
     */
    private CallPlayer audioPlayer = null;

    /**
     * Built in onPrepared and cleared in setupPlayer, closePlayer and onDestroy, so any code that
     * runs before preparation sees null here.
     */
    private MediaController mediaController = null;

    private ViewGroup     playerLayout  = null;

    private CallData      callData;

    /**
     * Changes the meaning of back: when true, onBackPressed restarts the app instead of returning
     * to a previous screen.
     */
    private boolean       fromNotification = false;

    /**
     * Created lazily, only when the first attempt to show the controller throws.
     */
    private Handler       mHandler;

    private Toolbar       mToolbar;
    private TextView      appNameView;
    private TextView      dateTimeView;
    private TextView      noteView;
    private ImageView     iconView;
    /**
     * Position of the recording in the caller's list, echoed back in results; it keeps its default
     * 0 when the screen is opened from a notification.
     */
    private int           pos;
    /**
     * File path received from the notification; it is also the key sent to and compared against
     * AddNoteActivity results.
     */
    private String        key;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        /* keep screen on while playing audio */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_player);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Dismisses the notification with id 1 so that it does not stay up while its recording is
        // playing.
        manager.cancel(1);

        fromNotification = getIntent().getBooleanExtra("from_noti", false);

        if (fromNotification)
        {
            // With a notification launch only the path is available, so the number, contact name
            // and date are all derived from the file name below.
            key = getIntent().getStringExtra("key");
            if (TextUtils.isEmpty(key))
            {
                // A missing path leaves nothing to play, so the screen closes before
                // setContentView's widgets are used any further.
                closePlayer();
                return;
            }

            callData = new CallData();
            callData.file = new File(key);
            String filename = callData.file.getName();
            callData.phoneNumber = Utils.extractPhoneNumber(filename);
            callData.appName = Utils.getContactName(this, callData.phoneNumber);
            callData.date = Utils.parseDate(filename);
            callData.formattedDate = Utils.formatDate(callData.date);
        }
        else
        {
            // A list launch passes the whole CallData; pos falls back to -1 when the extra is
            // absent.
            callData = (CallData) getIntent().getSerializableExtra("call_data");
            pos = getIntent().getIntExtra("pos", -1);
        }
        // Covers a missing or unreadable "call_data" extra; the notification branch always creates
        // a non-null object here.
        if (callData == null)
        {
            Toast.makeText(this, getResources().getString(R.string.error_in_file), Toast.LENGTH_LONG).show();
            closePlayer();
            return;
        }
        setupPlayer();
    }

    private void showAdsBanner()
    {
        LinearLayout container = findViewById(R.id.adsbanner);
        if(container != null){
            AdsBannerHandler bannerView = new AdsBannerHandler();
            container.addView(bannerView.getBannerView(this));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_call_player, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Starts true so every handled case reports the click as consumed; only unknown items ask
        // the superclass.
        boolean consumed = true;
        switch (item.getItemId())
        {
        case android.R.id.home:
            closePlayer();
            break;
        case R.id.menu_call:
            callNumber();
            break;
        case R.id.menu_edit:
            openEditNote();
            break;
        case R.id.menu_delete:
            confirmDelete();
            break;
        case R.id.menu_share:
            shareRecording();
            break;

        default:
            consumed = super.onOptionsItemSelected(item);
            break;
        }
        return consumed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by openEditNote; a cancelled edit leaves the note
        // unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK)
        {
            // The path comparison ignores a result that belongs to a different recording than the
            // one shown.
            if (callData.file.toString().equals(data.getStringExtra("key")))
            {
                callData.note = data.getStringExtra("value");
                noteView.setText(TextUtils.isEmpty(callData.note) ? "Click to Add Note" : callData.note);
                Intent i = new Intent();
                i.putExtra("type", "note_update");
                i.putExtra("pos", pos);
                // The caller learns to refresh the note at pos; a later delete overwrites this
                // result with type "delete".
                setResult(RESULT_OK, i);
            }
        }
    }

    private void openEditNote()
    {
        Intent intent = new Intent(this, AddNoteActivity.class);
        // The file path doubles as the note's key, and onActivityResult checks that the same key
        // comes back.
        intent.putExtra("key", callData.file.toString());
        intent.putExtra("value", callData.note);
        startActivityForResult(intent, 100);
    }

    private void setupPlayer()
    {
        mToolbar = findViewById(R.id.toolbar);
        setupToolbar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Releases a player left from an earlier setup so that two players never hold the same
        // file.
        if (audioPlayer != null)
        {
            audioPlayer.destroy();
            audioPlayer = null;
        }

        if (null != mediaController)
        {
            mediaController = null;
        }
        playerLayout = findViewById(R.id.playerlayout);

        try
        {
            // Construction can fail with an IOException, for example for a missing file; in that
            // case the error toast is shown and the screen closes.
            audioPlayer = new CallPlayer(this, callData.file.toString(), this);
        }
        catch (IOException e)
        {
            Log.e("CallRecorder", "CallPlayer onCreate failed while creating AudioPlayerControl", e);
            Toast.makeText(this, getResources().getString(R.string.no_media), Toast.LENGTH_LONG).show();
            closePlayer();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (null != audioPlayer)
        {

            // Pausing keeps audio from playing in the background; rebinding the controller
            // refreshes its play/pause state.
            audioPlayer.pause();
            if (null != mediaController)
            {
                mediaController.setMediaPlayer(audioPlayer);
            }

        }
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Log.i("CallRecorder", "CallPlayer onPrepared about to construct MediaController object");
        // The anonymous controller maps the back key to closePlayer and overrides hide with an
        // empty body, so the controls never disappear by themselves.
        mediaController = new MediaController(this, true)
        {
            @Override
            public boolean onKeyPreIme(int keyCode, KeyEvent event)
            {

                if (keyCode == KeyEvent.KEYCODE_BACK)
                {

                    closePlayer();

                }
                // Back still goes on to the default handling after closePlayer has started leaving
                // the screen.
                return super.onKeyPreIme(keyCode, event);

            }

            @Override
            public void hide()
            {
                // keep the controls always visible
            }
        };
        // Playback starts as soon as preparation ends, before the controller is attached.
        audioPlayer.start();
        mediaController.setMediaPlayer(audioPlayer);
        mediaController.setAnchorView(playerLayout);
        mediaController.setEnabled(true);
        // show can throw when the anchor view cannot host the controller yet; one retry is posted
        // 200 ms later, and a second failure is only printed.
        try
        {
            mediaController.show();
        }
        catch (Exception e)
        {
            Log.e("CallRecorder", "CallPlayer onError " + e);
            if (mHandler == null)
            {
                mHandler = new Handler();
            }
            mHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        mediaController.show();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }, 200);
        }
        appNameView = findViewById(R.id.appname);
        dateTimeView = findViewById(R.id.datatime);
        noteView = findViewById(R.id.tv_note);
        iconView = findViewById(R.id.appicon);

        // A known contact shows as the name with the number below it in brackets, for example
        // "Name\n(123)"; an unknown one shows only the number.
        String name = callData.appName.equals(Utils.UNKNOWN) ? callData.phoneNumber : callData.appName + "\n("
                + callData.phoneNumber + ")";
        appNameView.setText("" + name);
        dateTimeView.setText("" + callData.formattedDate);
        noteView.setText(TextUtils.isEmpty(callData.note) ? "Click to Add Note" : callData.note);

        appNameView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                callNumber();
            }
        });

        noteView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                openEditNote();
            }
        });

        iconView.setImageResource(R.drawable.ic_image_timer_auto_large);
        // The toolbar keeps the activity title rather than the caller's name, which appears in
        // appNameView instead.
        getSupportActionBar().setTitle(getTitle().toString());
        mToolbar.setTitleTextColor(Color.WHITE);
        showAdsBanner();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        Log.i("CallRecorder", "CallPlayer onInfo with what " + what + " extra " + extra);

        // Returning false leaves info events to default handling after logging them.
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Log.e("CallRecorder", "CallPlayer onError with what " + what + " extra " + extra);
        // Any playback error closes the screen; returning true tells MediaPlayer the error was
        // handled.
        closePlayer();

        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Log.i("CallRecorder", "CallPlayer onCompletion, finishing activity");
        if (audioPlayer != null)
        {
            // Rewinding and pausing leave the recording ready to play from the start, so "Replay"
            // only needs to dismiss the dialog.
            audioPlayer.seekTo(0);
            audioPlayer.pause();
            if (null != mediaController)
            {
                mediaController.setMediaPlayer(audioPlayer);
            }
        }
        showCompletionDialog(this);
        // An interstitial is requested together with the completion dialog.
        new AdsBannerHandler().showInterstitial(this, true);
    }

    private void closePlayer()
    {
        // Teardown errors are swallowed so that the onBackPressed call at the end always runs.
        try
        {
            if (audioPlayer != null)
                audioPlayer.destroy();

            if (mediaController != null)
            {
                mediaController.removeAllViews();
                mediaController = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // This goes through the override below, so a notification launch restarts the app instead
        // of only going back.
        onBackPressed();
    }

    private void showCompletionDialog(Context ctx)
    {

        AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
        adb.setTitle(ctx.getResources().getString(R.string.app_name));
        adb.setIcon(R.drawable.icon2);
        adb.setMessage("Completed");

        adb.setPositiveButton("Replay", new AlertDialog.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        adb.setNegativeButton("Home", new AlertDialog.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
                // "Home" finishes directly, skipping onBackPressed and its app restart for
                // notification launches.
                finish();
            }
        });

        AlertDialog alert = adb.create();
        alert.show();
    }

    @Override
    public void onBackPressed()
    {
        if (fromNotification)
        {
            Utils.restartApp(this);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy()
    {
        Log.i("CallRecorder", "CallPlayer onDestroy");
        // audioPlayer is nulled after destroy here, while closePlayer leaves it set.
        if (audioPlayer != null)
        {
            audioPlayer.destroy();
            audioPlayer = null;
        }
        try
        {
            if (mediaController != null)
            {
                mediaController.removeAllViews();
                mediaController = null;
            }
        }
        catch (Exception e) {}

        super.onDestroy();
    }

    private void deleteRecording()
    {
        if (callData != null)
        {
            // The note and the caller's list are updated only when the file delete succeeds; on
            // failure the screen stays open with an error toast.
            if (callData.file.delete())
            {
                // Notes are keyed by the bare file name here, while AddNoteActivity receives the
                // full path.
                Utils.deleteNote(callData.file.getName());
                Toast.makeText(this, getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                Intent i = new Intent();
                i.putExtra("type", "delete");
                i.putExtra("pos", pos);
                setResult(RESULT_OK, i);
                closePlayer();
            }
            else
            {
                Toast.makeText(this, getResources().getString(R.string.unable_deleted), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void callNumber()
    {
        if (callData != null)
        {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + callData.phoneNumber));

            // Check if the build version is lower than Marshmallow
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            {
                startActivity(intent);
            }
            else if (checkSelfPermission(android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
            {
                startActivity(intent);
            }
        }
    }

    private void shareRecording()
    {
        if (callData != null)
        {
            // The single file is wrapped in a list because ACTION_SEND_MULTIPLE expects an
            // EXTRA_STREAM ArrayList.
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(Uri.fromFile(callData.file));

            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("audio/*");
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_recording_via)));
        }
    }

    public void confirmDelete()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("" + getResources().getString(R.string.delete_item));
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The dialog is dismissed before deleting, because a successful delete
                        // closes the screen.
                        if (dialog != null)
                        {
                            dialog.dismiss();
                        }
                        deleteRecording();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        try
        {
            alertDialog.setCanceledOnTouchOutside(false);
            // Showing a dialog on a finishing activity can throw a window exception, so it is
            // skipped, and any other show failure is only printed.
            if (!isFinishing())
                alertDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
