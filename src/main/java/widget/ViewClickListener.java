/*
 * Click handler that finishes the activity it holds when its kind is 1; with any other kind a
 * click does nothing at all.
 */
package widget;

import android.app.Activity;
import android.view.View;

/**
 * Kind 1: the close button ends its activity.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ViewClickListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) activity.finish();
    }
}
