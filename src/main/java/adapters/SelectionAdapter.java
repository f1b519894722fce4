/*
 * Draws a chooser list whose items are languages or topics and marks the one whose code matches
 * selection. Each row is built by RowAdapter.row and then coloured, with both the marked and the
 * plain colours set on every call so that recycled rows lose any earlier marking.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import entity.Language;
import entity.Topic;

import java.util.List;

/**
 * A list of languages (type 0) or topics (type 1); the row whose code equals selection is marked.
 */
public final class SelectionAdapter extends RowAdapter {
    /**
     * 0 reads the items as Language; any other value reads them as Topic.
     */
    public final int type;
    public List items;
    /**
     * Compared ignoring case; while null, no row is marked.
     */
    public String selection;

    public SelectionAdapter(Context context, List items, int type) {
        super(context);
        this.items = items;
        this.type = type;
    }

    @Override
    protected List rows() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String code;
        String name;
        switch (type) {
            case 0:
                code = ((Language) items.get(position)).getCode();
                name = ((Language) items.get(position)).getName();
                break;
            default:
                // Topics use their id as the code that selection is compared with.
                code = ((Topic) items.get(position)).getId();
                name = ((Topic) items.get(position)).getName();
                break;
        }
        // For example, selection "EN" marks the language whose code is "en".
        boolean selected = code.equalsIgnoreCase(selection);
        TextView row = row(convertView, Html.fromHtml(name));
        row.setTextColor(selected ? Color.WHITE : Color.BLACK);
        row.setBackgroundColor(selected ? Color.rgb(13, 59, 102) : Color.WHITE);
        return row;
    }
}
