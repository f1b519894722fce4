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

import java.util.List;

/**
 * A list of language names.
 */
public final class LanguageAdapter extends BaseAdapter {
    public final Context context;
    public List languages;

    public LanguageAdapter(Context context, List languages) {
        this.context = context;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TelnobexTextView(context);
        row.setPadding(24, 16, 24, 16);
        row.setTextColor(Color.BLACK);
        row.setBackgroundColor(Color.WHITE);
        row.setText(Html.fromHtml(((Language) languages.get(position)).getName()));
        return row;
    }
}
