/*
 * List adapter that shows CallRecord entries as rows with a name, a number, a round letter avatar
 * and a selection highlight. A caller hands over the list through setContacts, then toggles, sets
 * or clears selection; each change writes the selected flag on the records themselves and calls
 * notifyDataSetChanged so getView redraws. selectedCount is a separate running tally kept next to
 * those flags rather than recounted from them. Avatars are built once per name-plus-number key and
 * kept in drawableCache, so rows that scroll back into view reuse the same drawable.
 */
package com.app.autocallrecorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.autocallrecorder.model.CallRecord;
import com.app.textdrawable.TextDrawable;
import com.app.textdrawable.color.ColorGenerator;
import com.mtool.acr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactListAdapter extends BaseAdapter {
  private LayoutInflater inflater = null;
  
  private ArrayList<CallRecord> contacts;
  private Context context;
  private ColorGenerator colorGenerator = ColorGenerator.DEFAULT;
  private TextDrawable.BuildStep drawableBuilder;
  /**
   * Keyed by name concatenated with phone number; a null name becomes the text "null" in the key.
   * Entries are never removed.
   */
  private Map<String, TextDrawable> drawableCache;
  /**
   * Refers to the holder of whichever row getView is binding; it is only meaningful inside a
   * single getView call.
   */
  private ViewHolder viewHolder;
  /**
   * Running tally changed by setSelected and reset by setContacts and clearSelection; it is not
   * recomputed from the records' flags.
   */
  private int selectedCount = 0;

  public ContactListAdapter(Context context) {

    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    drawableBuilder = TextDrawable.builder().round();
    drawableCache = new HashMap<>();
    selectedCount = 0;
  }

  /**
   * Requires setContacts to have been given a non-null list; goes through setSelected so the tally
   * moves with the flag, e.g. toggling an unselected row 2 calls setSelected(2, true) and adds
   * one.
   */
  public void toggleSelection(int i){
    setSelected(i, !contacts.get(i).selected);
  }

  public void clearSelection(){
    selectedCount = 0;
    for(CallRecord c : this.contacts){
      c.selected = false;
    }
    notifyDataSetChanged();
  }

  public void setSelected(int position, boolean selected){
    contacts.get(position).selected = selected;
    if(selected){
      selectedCount ++;
    }else{
      selectedCount --;
    }

    // Bounds the tally to 0..contacts.size(): deselecting when the count is already 0 would give
    // -1, which becomes 0 here.
    selectedCount = selectedCount < 0 ? 0 : selectedCount;
    selectedCount = selectedCount > contacts.size() ? contacts.size() : selectedCount;

    notifyDataSetChanged();
  }

  public int getSelectedCount(){
    return selectedCount;
  }

  /**
   * Overwrites the tally directly and returns the value just assigned.
   */
  public int setSelectedCount(int selectedCount){
    return this.selectedCount = selectedCount;
  }


  public void setContacts(ArrayList<CallRecord> contacts){
    // The list is kept by reference, so selection flags are written onto the caller's CallRecord
    // objects.
    this.contacts = contacts;
    selectedCount = 0;
    notifyDataSetChanged();
  }


  public void setAllSelected(boolean isSelected){
    for(CallRecord c : contacts){
      c.selected = isSelected;
    }
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.contacts != null ? this.contacts.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return this.contacts != null ? this.contacts.get(position) : null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    if (view == null) {
      // Inflated without a parent; the holder is stored as the view's tag so recycled views skip
      // the findViewById lookups.
      view = inflater.inflate(R.layout.view_contacts_list_item, null);
      viewHolder = new ViewHolder();
      viewHolder.noticesCard = view.findViewById(R.id.notices_card);
      viewHolder.selector =  view.findViewById(R.id.row_selector);
      viewHolder.appName =  view.findViewById(R.id.appname);
      viewHolder.number =  view.findViewById(R.id.number);
      viewHolder.appIcon =  view.findViewById(R.id.appicon);
      viewHolder.defaultIcon = view.findViewById(R.id.appIconDefault);
      view.setTag(viewHolder);
    }else{
      viewHolder = (ViewHolder) view.getTag();
    }
    
    try {
      CallRecord record = contacts.get(position);

      boolean hasName=false;
      if(TextUtils.isEmpty(record.name)){
        viewHolder.appName.setVisibility(View.GONE);
      }else{
        hasName=true;
        viewHolder.appName.setVisibility(View.VISIBLE);
      }

      // Concatenation turns a null field into the text "null"; for the name this never shows,
      // because a null or empty name hides the view above.
      viewHolder.appName.setText(""+record.name);
      viewHolder.number.setText(""+record.phoneNumber);

      if(hasName){
        viewHolder.defaultIcon.setVisibility(View.GONE);
      }else{
        viewHolder.defaultIcon.setVisibility(View.VISIBLE);
      }

      if(drawableCache.containsKey(record.name+record.phoneNumber)){
        viewHolder.appIcon.setImageDrawable(drawableCache.get(record.name+record.phoneNumber));
      }else{
        // The letter is the name's first character, or a single space when the name is empty, so
        // unnamed rows get a circle with no visible letter.
        TextDrawable d = drawableBuilder.build(
            (TextUtils.isEmpty(record.name))?" ":String.valueOf(record.name.charAt(0)),
                colorGenerator.getColor(record.name + record.phoneNumber));
        drawableCache.put(record.name + record.phoneNumber, d);
        viewHolder.appIcon.setImageDrawable(d);
      }

      // The selector strip is shown in the accent colour only for selected rows; recycled views
      // are reset to hidden and transparent otherwise.
      if (record.selected) {
        viewHolder.selector.setVisibility(View.VISIBLE);
        viewHolder.selector.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
      } else {
        viewHolder.selector.setVisibility(View.GONE);
        viewHolder.selector.setBackgroundColor(Color.TRANSPARENT);
      }

    } catch (Exception e) {
      // Any failure while binding is printed and the view is still returned, possibly showing data
      // from its previous row.
      e.printStackTrace();
    }
    

    return view;
  }

  public static class ViewHolder{
    TextView appName, number;
    ImageView appIcon, defaultIcon;
    View selector, noticesCard;
  }
}
