package utils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.handlers.DialogButtonListener;
import app.handlers.WolDialogClickListener;
import app.ping.WolConfig;
import com.belromex.iptools.R;
import com.belromex.iptools.ui.WOLActivity;
import ui.adapters.SearchResultAdapter;

/**
 * Swiping a device row left or right asks to delete that device, with the same confirmation as the
 * row menu's delete entry. No puts the row back.
 */
public final class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final SearchResultAdapter adapter;

    public SwipeDeleteCallback(SearchResultAdapter adapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        WolConfig config = adapter.getItem(position);
        WOLActivity act = (WOLActivity) adapter.inflater.getContext();
        if (config == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setTitle(act.getString(R.string.app_name));
        builder.setMessage(act.getString(R.string.wol_delete) + " " + config.name + "?");
        builder.setCancelable(false);
        builder.setPositiveButton(act.getString(R.string.text_yes),
                new DialogButtonListener(new WolDialogClickListener(act, position), 2));
        builder.setNegativeButton(act.getString(R.string.text_no), (dialog, which) -> adapter.notifyItemChanged(position));
        builder.create().show();
    }
}
