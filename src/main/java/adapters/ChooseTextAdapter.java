package adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnobex.application.util.TelnobexTextView;

import entity.Expression;

import java.util.List;

/**
 * The expression list; rows 0 and 1 are the two blank leading rows, so the row at the top of the
 * list shows its expression two rows below in the selected text.
 */
public final class ChooseTextAdapter extends BaseAdapter {
    public final Context context;
    public List expressions;

    public ChooseTextAdapter(Context context, List expressions) {
        this.context = context;
        this.expressions = expressions;
    }

    @Override
    public int getCount() {
        return expressions.size();
    }

    @Override
    public Object getItem(int position) {
        return expressions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView != null ? (TextView) convertView : new TelnobexTextView(context);
        row.setPadding(24, 16, 24, 16);
        String text = ((Expression) expressions.get(position)).getText();
        row.setText(text == null ? "" : Html.fromHtml(text));
        return row;
    }
}
