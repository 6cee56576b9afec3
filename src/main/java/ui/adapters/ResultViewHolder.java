/*
 * Holds the title and subtitle views for one device row and handles taps on the row. A tap opens a
 * dialog listing the device menu for that row's position, through the adapter's listener, whose
 * payload must be a WOLActivity. A long press only reports whether it was handled.
 */
package ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.WolDialogClickListener;
import app.support.AppCallbacks;

import com.belromex.iptools.R;
import com.belromex.iptools.ui.WOLActivity;

public final class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
   public final SearchResultAdapter adapter;
   public final TextView titleView;
   public final TextView subtitleView;

   public ResultViewHolder(SearchResultAdapter adapter, View itemView) {
      super(itemView);
      this.adapter = adapter;
      this.titleView = itemView.findViewById(R.id.device_title);
      this.subtitleView = itemView.findViewById(R.id.device_subtitle);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
   }

   public void onClick(View view) {
      if (this.adapter.listener != null) {
         // -1 is RecyclerView.NO_POSITION, returned while the item is being removed or laid out
         // again. Acting then would open a menu for a stale row.
         int position = this.getBindingAdapterPosition();
         if (position != -1) {
             AppCallbacks listener = this.adapter.listener;
             // Assumes the listener's payload is the WOLActivity; any other payload type throws
             // ClassCastException.
             WOLActivity wa = (WOLActivity)listener.payload;
             AlertDialog.Builder builder = new AlertDialog.Builder(wa);
             builder.setTitle(wa.getString(R.string.wol_device));
             // The binding position is the index into the adapter's filtered list, the same list
             // getItem reads.
             builder.setItems(wa.getResources().getStringArray(R.array.wol_device_menu), new WolDialogClickListener(wa, position));
             builder.create().show();
         }

      }
   }

   public boolean onLongClick(View view) {
      boolean handled;
      // Returning true consumes the long press so that no click follows it. It does so only when a
      // listener exists and the row still has a position.
      if (this.adapter.listener != null && this.getBindingAdapterPosition() != -1) {
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
