/*
 * List adapter for recorded calls that mixes record rows (view type 0) with rows that host a
 * banner ad. setItems copies the given list, sizes a parallel boolean selection array to it, and
 * reads a stored count of new recordings used to badge the first rows, then resets that stored
 * count to 0 so the badges show for that load only. Record rows whose details are not yet loaded
 * are handed, with their holder, to RecordInfoLoader; bindView is public and static so loaded data
 * can be written into a holder from outside getView. RecordView keeps a weak reference to the
 * RecordLoadTask attached to it.
 */
package com.app.autocallrecorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pnd.adshandler.AdsBannerHandler;
import com.app.autocallrecorder.model.CallData;
import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.RecordInfoLoader;
import com.app.autocallrecorder.prefs.RecordLoadTask;
import com.app.autocallrecorder.prefs.Utils;
import com.mtool.acr.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordAdapter extends BaseAdapter {
  private LayoutInflater inflater = null;
  private List<CallData> items = new ArrayList<>();
  private Activity activity;
  /**
   * Read on each getView call; setSelectionMode does not call notifyDataSetChanged, so visible
   * rows change only on the next redraw.
   */
  public boolean selectionMode = false;
  private RecordView holder;
  /**
   * Stays -1 until setItems runs, and position < -1 is never true, so no row is badged before
   * then.
   */
  int count = -1;
  /**
   * Indexed by list position, ad rows included; it is null until setItems, so setAllSelected must
   * not be called earlier.
   */
  public boolean[] selected;
  final AdsBannerHandler adsHandler;


  public RecordAdapter(Activity activity) {
    this.activity = activity;
    inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    adsHandler = new AdsBannerHandler();

  }

  public void setSelectionMode(boolean enabled){
    this.selectionMode=enabled;
  }

  public void setItems(List<CallData> items) {
    // The stored count is read before it is cleared below; e.g. a stored 3 badges positions 0, 1
    // and 2.
    count = Prefs.getInt(activity, "PREF_NOTICICATION_COUNT", 0);

    this.items.clear();
    this.items.addAll(items);

    // Replacing the items always starts with nothing selected.
    selected = new boolean[this.items.size()];

    notifyDataSetChanged();
    // Cleared after reading, so a later setItems reads 0 and shows no badges unless the stored
    // value is raised again.
    Prefs.putInt(activity, "PREF_NOTICICATION_COUNT", 0);
  }

  public void setAllSelected(boolean isSelected){
    Arrays.fill(selected, isSelected);
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.items != null ? this.items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return this.items != null ? this.items.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    int type = getItemViewType(position);
    if (type == 0) {
      if (view == null) {
        view = inflater.inflate(R.layout.view_call_record_list_item, null);
        holder = new RecordView(view);
        view.setTag(holder);
      } else if (view.getTag() != null) {
        holder = (RecordView) view.getTag();
      }

      if(holder != null) {
        try {
          CallData callData = items.get(position);
          if (callData.getType() == 0) {
            // Unloaded rows are bound later by the loader, which is given this holder to fill once
            // the data arrives.
            if (callData.loaded) {
              // Loaded info - bind view
              bindView(holder, callData);
            } else {
              // Info not loaded yet - load it
              RecordInfoLoader.getInstance(activity).startLoad(holder, callData);
            }

            holder.newBadge.setVisibility(position < count ? View.VISIBLE : View.GONE);
            if (this.selectionMode) {
              holder.selector.setVisibility(View.VISIBLE);
              // Shows the stored selection state for this position; outside selection mode the
              // selector is cleared and hidden so recycled rows carry no stale state.
              holder.selector.setSelected(selected[position]);
            } else {
              holder.selector.setSelected(false);
              holder.selector.setVisibility(View.GONE);
            }
          }
        }catch (Exception e) {e.printStackTrace();}
      }

    }else {
      // Ad rows ignore the recycled view: each call inflates a fresh layout and creates a new
      // banner.
      view = inflater.inflate(R.layout.view_ads, null);
      ((LinearLayout) view.findViewById(R.id.adsbanner)).addView(adsHandler.createBanner(activity));
      view.setTag(null);
    }
    return view;
  }

  public static void bindView(RecordView holder, CallData data) {
    holder.number.setCompoundDrawablesWithIntrinsicBounds(
            data.outgoing?R.drawable.ic_communication_call_made:R.drawable.ic_communication_call_received,
            0, 0, 0);

    if(TextUtils.isEmpty(data.location)){
      holder.location.setVisibility(View.GONE);
    }else{
      holder.location.setVisibility(View.VISIBLE);
      holder.location.setText(data.location);
    }
    boolean hasName=false;
    // Utils.UNKNOWN marks a call without a contact name; equals is called on appName, so appName
    // must not be null.
    if(data.appName.equals(Utils.UNKNOWN)){
      holder.appName.setVisibility(View.GONE);
    }else{
      hasName=true;
      holder.appName.setVisibility(View.VISIBLE);
    }

    holder.appName.setText(""+data.appName);
    holder.number.setText(""+data.phoneNumber);
    holder.dateTime.setText("" + data.formattedDate);
    holder.time.setText("" + data.time);

    if(hasName){
      holder.defaultIcon.setVisibility(View.GONE);
    }else{
      holder.defaultIcon.setVisibility(View.VISIBLE);
    }
    // The icon is set even when the default icon is also shown for unnamed calls.
    holder.appIcon.setImageDrawable(data.icon);
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).getType();
  }

  @Override
  public int getViewTypeCount() {
    // getType values must stay within 0..1 to match this count of view types.
    return 2;
  }

  public static class RecordView {
    TextView appName, number, time, dateTime, location;
    ImageView appIcon, defaultIcon;
    public View selector, newBadge;
    /**
     * Weak, so the holder does not keep a finished or abandoned load task alive.
     */
    private WeakReference<RecordLoadTask> entryRef;

    RecordView(View view) {
      appName =  view.findViewById(R.id.appname);
      selector =  view.findViewById(R.id.row_selector);
      number =  view.findViewById(R.id.number);
      appIcon =  view.findViewById(R.id.appicon);
      defaultIcon = view.findViewById(R.id.appIconDefault);
      dateTime =  view.findViewById(R.id.datatime);
      time =  view.findViewById(R.id.time);
      location =  view.findViewById(R.id.tv_location);
      newBadge =  view.findViewById(R.id.tv_new);

    }

    public void setEntryRef(WeakReference<RecordLoadTask> entryRef) {
      this.entryRef = entryRef;
    }

    public WeakReference<RecordLoadTask> getEntryRef() {
      return entryRef;
    }
  }
}
