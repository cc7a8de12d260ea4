/*
 * Part of the small working replacement for the taptwo ViewFlow widget (not served): a view that
 * follows the page a ViewFlow shows.
 */
package org.taptwo.android.widget;

import android.view.View;

public interface FlowIndicator {
    /** Called by the ViewFlow each time it shows another page. */
    void onSwitched(View view, int position);

    void setViewFlow(ViewFlow view);
}
