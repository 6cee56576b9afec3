package ui.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.handlers.BaseFragment;

import com.belromex.iptools.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import modes.DeviceMode;

/**
 * Position indexes labels and drawables in parallel, so both need at least getCount() entries.
 */
public final class ToolListAdapter extends BaseAdapter {
   public final MainActivity activity;
   public final List labels;
   public final ArrayList drawables;
   public final LayoutInflater inflater;

   public ToolListAdapter(MainActivity activity) {
      this.activity = activity;
      this.inflater = LayoutInflater.from(activity);
      // Label order must match the icon order below; index i pairs label i with icon i.
      this.labels = Arrays.asList(activity.getResources().getStringArray(2130903053));
      this.drawables = new ArrayList();
      // Eleven icons, one per row. Reordering this list without reordering the labels mismatches
      // rows.
      List icons = Arrays.asList(2131755015, 2131755021, 2131755017, 2131755020, 2131755014, 2131755018, 2131755009, 2131755010, 2131755008, 2131755016, 2131755019);
      Iterator iterator = icons.iterator();

      while (iterator.hasNext()) {
         int icon = (Integer)iterator.next();
         this.drawables.add(ContextCompat.getDrawable(activity, icon));
      }

   }

   /**
    * The count comes from DeviceMode, not from labels or drawables. If it exceeds either list,
    * getView throws IndexOutOfBoundsException.
    */
   public int getCount() {
      return DeviceMode.values(11).length;
   }

   /**
    * Looks up the fragment tagged with the decimal position, e.g. "3" for position 3. Returns null
    * when none exists or the lookup throws.
    */
   public Object getItem(int position) {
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
      // Inflate and create a holder only for new rows; recycled views already carry one in their
      // tag.
      if (convertView == null) {
         convertView = this.inflater.inflate(2131558569, parent, false);
         holder = new ToolItemHolder();
         holder.textView = (TextView)convertView.findViewById(2131362715);
         convertView.setTag(holder);
      } else {
         holder = (ToolItemHolder)convertView.getTag();
      }

      holder.textView.setCompoundDrawablesWithIntrinsicBounds((Drawable)this.drawables.get(position), null, null, null);
      holder.textView.setText((CharSequence)this.labels.get(position));
      return convertView;
   }
}
