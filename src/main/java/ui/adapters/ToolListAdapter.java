/*
 * Backs the main tool list, where each row shows a label from the tool_list string array with a
 * matching icon on its left. Labels and icons are paired only by index, so the string array, the
 * eleven icons and the count from DeviceMode must line up. getItem works differently: it looks up
 * a fragment tagged with the row index rather than returning row data.
 */
package ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.handlers.BaseFragment;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import modes.DeviceMode;

public final class ToolListAdapter extends BaseAdapter {
   public final MainActivity activity;
   public final List labels;
   public final ArrayList drawables;
   public final LayoutInflater inflater;

   public ToolListAdapter(MainActivity activity) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(activity);
      this.labels = Arrays.asList(activity.getResources().getStringArray(R.array.tool_list));
      this.drawables = new ArrayList();
      // Icon order must match the order of labels in tool_list, since getView indexes both lists
      // with the same position. The drawables are loaded once here, not once per row.
      List icons = Arrays.asList(R.mipmap.ic_tool_ipinfo, R.mipmap.ic_tool_whois, R.mipmap.ic_tool_ping, R.mipmap.ic_tool_trace, R.mipmap.ic_tool_wifi, R.mipmap.ic_tool_portscan, R.mipmap.ic_tool_lanscan, R.mipmap.ic_tool_dns, R.mipmap.ic_tool_calc, R.mipmap.ic_tool_hostconv, R.mipmap.ic_tool_settings);
      Iterator iterator = icons.iterator();

      while (iterator.hasNext()) {
         int icon = (Integer)iterator.next();
         this.drawables.add(ContextCompat.getDrawable(activity, icon));
      }

   }

   public int getCount() {
      // The row count comes from DeviceMode, not from labels or drawables. If either list is
      // shorter than this count, getView throws IndexOutOfBoundsException.
      return DeviceMode.values(11).length;
   }

   public Object getItem(int position) {
      // The fragment's tag is the position in decimal, so position 3 looks for tag "3". A missing
      // fragment gives null, and so does a fragment that is not a BaseFragment, through the caught
      // ClassCastException.
      String tag = Integer.toString(position);

      BaseFragment fragment;
      try{
         fragment = (BaseFragment)this.activity.getSupportFragmentManager().findFragmentByTag(tag);
         return fragment;
      } catch(Exception e) {
         return null;
      }

   }

   public long getItemId(int position) {
      return (long)position;
   }

   public View getView(int position, View convertView, ViewGroup parent) {
      ToolItemHolder holder;
      // A null convertView means there is no recycled row, so one is inflated and its holder
      // stored in the tag. A recycled row reuses the holder already in its tag.
      if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.item_tool, parent, false);
         holder = new ToolItemHolder();
         holder.textView = convertView.findViewById(R.id.tool_title);
         convertView.setTag(holder);
      } else {
         holder = (ToolItemHolder)convertView.getTag();
      }

      holder.textView.setCompoundDrawablesWithIntrinsicBounds((Drawable)this.drawables.get(position), null, null, null);
      holder.textView.setText((CharSequence)this.labels.get(position));
      return convertView;
   }
}
