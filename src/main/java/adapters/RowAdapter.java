/*
 * Base for the text list adapters: subclasses supply the backing list through rows() and build
 * each row with row(), which recycles the view and applies common padding. Count and items are
 * read from rows() on every call, so they always follow the list the subclass holds at that
 * moment.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnobex.application.util.TelnobexTextView;

import java.util.List;

/**
 * A list adapter of text rows, one row per item of rows(); the item id is its position.
 */
public abstract class RowAdapter extends BaseAdapter {
    public final Context context;

    protected RowAdapter(Context context) {
        this.context = context;
    }

    protected abstract List rows();

    @Override
    public int getCount() {
        // Asked anew on each call, so a subclass that swaps its list needs no extra bookkeeping
        // here.
        return rows().size();
    }

    @Override
    public Object getItem(int position) {
        return rows().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    /** The row view, reused when given, showing text. */
    protected final TextView row(View convertView, CharSequence text) {
        // A recycled view is assumed to be one this method made, since it is cast without a check.
        TextView row = convertView != null ? (TextView) convertView : new TelnobexTextView(context);
        // Padding is in pixels and is set again because recycled views come back as they were
        // left.
        row.setPadding(24, 16, 24, 16);
        row.setText(text);
        return row;
    }
}
