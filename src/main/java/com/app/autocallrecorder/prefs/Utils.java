/*
 * Static helpers for the recorder: snackbar styling, app restart, notes kept as text files next to
 * the recordings, contact-name lookup, parsing of recording file names, number-series lookup in an
 * asset, and file moves. File names hold fields between marker pairs: a timestamp between TP1 and
 * TP2, the number between TP3 and TP4, and a call type between TP4 and TP5. Most parsers catch
 * exceptions and return a blank, null or UNKNOWN value instead of throwing.
 */
package com.app.autocallrecorder.prefs;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.Contacts;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.autocallrecorder.activities.SplashScreenActivity;
import com.app.autocallrecorder.receiver.OutgoingReceiver;
import com.mtool.acr.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Utils {
    /**
     * Resolved once when the class loads, from the external storage root; Prefs.getStringOrDefault
     * falls back to it.
     */
    public static final String recordingsDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Auto Call Recording";
    /**
     * Notes live in a dot-prefixed subfolder of the recordings folder, one text file per
     * recording.
     */
    public static final File notesDir = new File(recordingsDir + File.separator + ".Notes");
    /**
     * Stands for a missing name or number; callers compare against it with equals.
     */
    public static String UNKNOWN="(Unknown)";

    /**
     * Accepts a string resource id as an Integer, or a String; any other type returns without
     * showing anything.
     */
    public static void showSnackbar(View view,Object message) {
        Snackbar snackbar;
        if(message instanceof  Integer) {
            snackbar = Snackbar.make(view, (int)message, Snackbar.LENGTH_LONG);
        }else if(message instanceof String) {
            snackbar = Snackbar.make(view, (String)message, Snackbar.LENGTH_LONG);
        }else {
            return;
        }
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(view.getContext(),R.color.snakbar_bg));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(view.getContext(),R.color.snakbar_text));
        snackbar.show();
    }

    public static boolean isOutsideIndia(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = manager.getNetworkCountryIso();
        // Compared with "in" ignoring case; any other value, including an empty one, counts as
        // outside.
        if (!countryCode.equalsIgnoreCase("in")) return true;
        return false;
    }
    public static void restartApp(Context context) {
        Intent intent=new Intent(context, SplashScreenActivity.class);
        ComponentName componentName = intent.getComponent();
        // makeRestartActivityTask starts the splash activity as the root of a fresh task, clearing
        // the current one.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);

    }
    private static String stripExtension(String filename) {
        // Cuts at the last dot, so "a.b.mp3" becomes "a.b"; a name with no dot makes substring
        // throw.
        return filename.substring(0, filename.lastIndexOf("."));
    }

    /**
     * Deletes the note associated with the recording.
     *
     * @param fileName The recording file name
     */
    public static boolean deleteNote(final String fileName) {
        // The note path is .Notes/<name without extension>.txt; the method returns false when
        // there is no note or the delete fails.
        final File file = new File(notesDir + File.separator + stripExtension(fileName) + ".txt");
        boolean res = false;
        if (file.exists()) {
            res = file.delete();
        }
        return res;
    }

    public static void saveNote(String fileName, String note) {
        if (!notesDir.exists()) {
            notesDir.mkdirs();
        }

        final File file = new File(notesDir.getPath(), stripExtension(fileName) + ".txt");
        Log.d("Utils", "Hello saveNote " + file);
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            // getBytes here and new String in readNote both use the platform default charset, so
            // the two agree on one device.
            out.write(note.getBytes());
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a note associated with the recording
     *
     * @param fName The recording file Name
     */
    public static String readNote(String fName) {

        final File file = new File(notesDir.getPath(), stripExtension(fName) + ".txt");
        // Stays null when no note file exists or reading fails.
        String stringFile = null;
        if (file.exists()) {
            try {
                byte[] bytes = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                in.read(bytes);
                stringFile = new String(bytes);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringFile;
    }

    public static String getContactName(Context context, String phoneNumber) {
        String name="";
        try {
            ContentResolver cr = context.getContentResolver();


            // Defaults to the legacy Contacts filter URI and its "name" column.
            Uri uri_phone = Contacts.Phones.CONTENT_FILTER_URL;
            String field_name = "name";


            // Prefer the newer ContactsContract lookup when it is available
            try {
                // Loaded by reflection; when the class is present its filter URI and display_name
                // column replace the legacy ones, otherwise the caught exception keeps the
                // defaults.
                Class contactsContract = Class.forName("android.provider.ContactsContract$PhoneLookup");
                uri_phone = (Uri) contactsContract.getField("CONTENT_FILTER_URI").get(uri_phone);
                field_name = "display_name";
            }catch ( Exception ex){
            }


            // The number is URL-encoded and appended as the last path segment of the filter URI.
            Uri uri = Uri.withAppendedPath(uri_phone, Uri.encode(phoneNumber));
            Cursor cursor = cr.query(uri,new String[]{field_name},null,null,null);
            if (cursor.moveToFirst()) {
                name= cursor.getString(0);
            }
            else {
                name = "";
            }
            cursor.close();
        } catch ( Exception ignored){
        }

        // Treats a failed query, no match and a blank display name alike.
        if(name==null|| name.equals("")||name.trim().length()==0)
        {
            name=UNKNOWN;
        }
        return name;
    }

    public static String extractPhoneNumber(String fileName) {
        String phoneNumber;
        try {
            // Takes the text between the first "TP3" and the first "TP4"; when those bounds are
            // invalid, substring throws and the catch gives UNKNOWN.
            phoneNumber=fileName.substring(fileName.indexOf("TP3")+3,fileName.indexOf("TP4"));
            if(phoneNumber==null||phoneNumber.trim().length()==0) {
                phoneNumber=UNKNOWN;
            }
        }catch (Exception ex) {
            phoneNumber=UNKNOWN;
        }
        return phoneNumber;
    }

    public static boolean isOutgoing(String fileName) {
        boolean isOutgoing=false;
        try {
            // True only when the text between "TP4" and "TP5" equals
            // OutgoingReceiver.OUTGOING_TYPE; any parse failure leaves false.
            isOutgoing=fileName.substring(fileName.indexOf("TP4")+3,fileName.indexOf("TP5")).equals(OutgoingReceiver.OUTGOING_TYPE);
        }catch (Exception ignored) {}
        return isOutgoing;
    }

    /**
     * Counts whole days between the date and now, so dates in different years are measured too,
     * for example Dec 31 against Jan 1.
     */
    public static boolean isOlderThanDays(Date date,int days){
        if(date==null||days<0) return false;
        // Math.abs makes future dates count too, and toDays truncates, so with days 10 a gap of
        // 10.9 days is not older but a gap of 11 days is.
        long diffDays=TimeUnit.MILLISECONDS.toDays(Math.abs(System.currentTimeMillis() - date.getTime()));
        if(diffDays>days) return true;
        return false;
    }

    public static Date parseDate(String filename) {
        Date fileDate;
        try {
            int startIndex = filename.indexOf("TP1");
            int endIndex = filename.indexOf("TP2");
            if (startIndex >= 0 && endIndex >= 0) {
                // The digits between the markers are read as milliseconds since the epoch; a
                // missing marker or non-numeric text gives null.
                String dateString =filename.substring(startIndex + 3,endIndex);
                fileDate=new Date(Long.parseLong(dateString));
            } else {
                fileDate=null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fileDate=null;
        }
        return fileDate;
    }

    public static String formatDate(Date date) {
        String formatDate;
        try {
            if(date==null) {
                formatDate=" ";
            }else {
                // Month abbreviation, two-digit day and four-digit year in the default locale; a
                // null date gives a single space, so the view shows a blank.
                formatDate=new SimpleDateFormat("MMM dd, yyyy").format(date);
            }
        }catch (Exception ex) {
            formatDate=" ";
        }
        return formatDate;
    }

    public static String formatTime(String filename) {
        String formattedTime;
        try {
            int startIndex = filename.indexOf("TP1");
            int endIndex = filename.indexOf("TP2");
            // Parses the same TP1–TP2 timestamp again and formats it on a 12-hour clock with an
            // AM/PM marker; any failure gives a single space.
            String dateString = filename.substring(startIndex + 3, endIndex);
            Date fileDate=new Date(Long.parseLong(dateString));
            formattedTime=new SimpleDateFormat("hh:mm a").format(fileDate);
        }catch (Exception ex) {
            formattedTime=" ";
        }
        return formattedTime;
    }

    public static String[] parseRecordInfo(String numberSeries, String phoneNumberWithoutPrefix) {
        try {
            int length = phoneNumberWithoutPrefix.length();
            // With fewer than ten characters no series key can be built; a leading digit from 1 to
            // 6 also returns null.
            if (length < 10) return null;
            if (phoneNumberWithoutPrefix.startsWith("1") || phoneNumberWithoutPrefix.startsWith("2") || phoneNumberWithoutPrefix.startsWith("3") || phoneNumberWithoutPrefix.startsWith("4") || phoneNumberWithoutPrefix.startsWith("5") || phoneNumberWithoutPrefix.startsWith("6"))
                return null;
            if (length > 10) {
                // Keeps the last ten characters: "+917000000001" has length 13, so lastTenPos is
                // 3, the number becomes "7000000001", and seriesKey is "70,00".
                int lastTenPos = length - 10;
                phoneNumberWithoutPrefix = phoneNumberWithoutPrefix.substring(lastTenPos, length);
            }
            String seriesKey = phoneNumberWithoutPrefix.substring(0, 2) + "," + phoneNumberWithoutPrefix.substring(2, 4);
            int recordsIndex=numberSeries.indexOf(seriesKey);
            // A series that is not listed gives no info.
            if(recordsIndex<0) return null;
            // Takes a fixed window from 11 to 100 characters past the match; if it runs past the
            // end of numberSeries, substring throws and the catch returns null.
            String recordInfo=extractInfo(numberSeries.substring(recordsIndex+11,recordsIndex+25+75));
            if(recordInfo!=null) {
                String[] info = recordInfo.split(",");
                String first = null, second = null;

                if(info!=null) {
                    if(info.length>0) first=info[0];
                    if(info.length>1) second=info[1];
                }


                // The first two comma-separated fields must both exist and be at least four
                // characters long; RecordInfoLoader uses info[1] as the location.
                if(first==null||second==null||first.length()<4||second.length()<4) return null;
                return info;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static String extractInfo(String text) {
        int length=text.length();
        // Text under 25 characters gives null; otherwise the part before the first ",1" is
        // returned.
        if(length<25) return null;
        int commaIndex = text.indexOf(",1");
        return text.substring(0,commaIndex);
    }

    public static String readAsset(Context context,String filepath) {
        String mLine = null;
        BufferedReader reader = null;
        try {
            StringBuilder assetContent = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(filepath)));
            boolean firstLine = true;
            // Joins lines with '\n' between them and no trailing newline; an open or read failure
            // returns null.
            while ((mLine = reader.readLine()) != null) {
                if (!firstLine) {
                    assetContent.append('\n');
                } else {
                    firstLine = false;
                }
                assetContent.append(mLine);
            }
            mLine = assetContent.toString();
        } catch (IOException e) {
            //log the exception
            mLine = null;
            Log.e("Utils", "Error opening asset " + filepath);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //log the exception
                    Log.e("Utils", "Error closing asset " + filepath);
                }
            }
        }
        return mLine;
    }

    /**
     * Moves the file: the source is deleted after copying. Nothing is copied when either path is a
     * directory or the destination exists and is not writable.
     */
    public static void moveFile(File from,File destination) {
        try {
            if (from.isDirectory() || destination.isDirectory())
                return;
            if (destination.exists() && !destination.canWrite())
                return;

            File toParent=new File(destination.getParent());
            if(toParent.exists()==false)
                toParent.mkdirs();
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(destination);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            // The source is deleted only after the whole copy is written and closed; an exception
            // before that is logged and the source is kept.
            from.delete();
        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }
}
