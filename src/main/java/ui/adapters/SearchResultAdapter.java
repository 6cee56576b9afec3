/*
 * Lists saved device entries in a RecyclerView and narrows them by a search query. The constructor
 * turns each string from a SharedHolder into a WolConfig, sorts them, and copies them into both
 * allItems and filteredItems. filter rebuilds filteredItems from allItems, and every display
 * method reads only filteredItems. ResultViewHolder reads listener from this adapter to decide
 * whether taps do anything.
 */
package ui.adapters;

import sorting.ItemComparator;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ping.WolConfig;
import app.support.AppCallbacks;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.WOLActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class SearchResultAdapter extends RecyclerView.Adapter {
   public final LayoutInflater inflater;
   public final android.support.v4.media.SharedHolder source;
   public final ArrayList allItems = new ArrayList();
   public final ArrayList filteredItems = new ArrayList();
   /**
    * Null until it is set from outside; while it is null, row taps and long presses do nothing.
    */
   public AppCallbacks listener;

   public SearchResultAdapter(WOLActivity activity) {
      this.inflater = LayoutInflater.from(activity);
      this.source = new android.support.v4.media.SharedHolder(12);
      ArrayList items = new ArrayList();
      Iterator iterator = ((ArrayList)this.source.value).iterator();

      while (iterator.hasNext()) {
         items.add(new WolConfig((String)iterator.next()));
      }

      // Sorted once here. filter keeps this order because it walks allItems in sequence.
      Collections.sort(items, new ItemComparator(4));
      this.allItems.addAll(items);
      this.filteredItems.addAll(items);
   }

   public void filter(String query) {
      this.filteredItems.clear();
      this.notifyDataSetChanged();
      // A null or empty query restores the full list. Otherwise the query is lowercased and
      // trimmed, and an entry matches when its name, MAC or IP contains it, ignoring case. For
      // example, " Router " becomes "router" and matches the name "Home-Router".
      if (TextUtils.isEmpty(query)) {
         this.filteredItems.addAll(this.allItems);
      } else {
         query = query.toLowerCase().trim();
         Iterator iterator = this.allItems.iterator();

         while (iterator.hasNext()) {
            WolConfig config = (WolConfig)iterator.next();
            // Each WolConfig needs a non-null name, mac and ip, because each one is lowercased
            // here.
            if (config.name.toLowerCase().contains(query) || config.mac.toLowerCase().contains(query) || config.ip.toLowerCase().contains(query)) {
               this.filteredItems.add(config);
            }
         }
      }

      this.notifyDataSetChanged();
   }

   public WolConfig getItem(int position) {
      WolConfig config;
      // An out-of-range position returns null instead of throwing, and onBindViewHolder then
      // leaves the row's text unchanged.
      try {
         config = (WolConfig)this.filteredItems.get(position);
      } catch (Exception e) {
         return null;
      }

      return config;
   }

   public int getItemCount() {
      return this.filteredItems.size();
   }

   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ResultViewHolder resultHolder = (ResultViewHolder)holder;
      WolConfig config = this.getItem(position);
      if (config != null) {
         resultHolder.titleView.setText(config.name);
         resultHolder.subtitleView.setText(config.mac + ", " + config.ip);
      }

   }

   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ResultViewHolder(this, this.inflater.inflate(R.layout.item_device, parent, false));
   }
}
