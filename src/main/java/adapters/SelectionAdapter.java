package adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnobex.application.util.TelnobexTextView;

import entity.Language;
import entity.Topic;

import java.util.List;

/**
 * A list of languages (type 0) or topics (type 1); the row whose code equals selection is marked.
 */
public final class SelectionAdapter extends BaseAdapter {
    public final Context context;
    public final int type;
    public List items;
    public String selection;

    public SelectionAdapter(Context context, List items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TelnobexTextView(context);
        row.setPadding(24, 16, 24, 16);
        String code;
        String name;
        switch (type) {
            case 0:
                code = ((Language) items.get(position)).getCode();
                name = ((Language) items.get(position)).getName();
                break;
            default:
                code = ((Topic) items.get(position)).getId();
                name = ((Topic) items.get(position)).getName();
                break;
        }
        boolean selected = code.equalsIgnoreCase(selection);
        row.setTextColor(selected ? Color.WHITE : Color.BLACK);
        row.setBackgroundColor(selected ? Color.rgb(13, 59, 102) : Color.WHITE);
        row.setText(Html.fromHtml(name));
        return row;
    }
}
