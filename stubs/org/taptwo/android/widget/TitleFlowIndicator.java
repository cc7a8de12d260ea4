/*
 * Part of the small working replacement for the taptwo ViewFlow widget (not served): a text view
 * showing the title of the page its ViewFlow shows, taken from its TitleProvider.
 */
package org.taptwo.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TitleFlowIndicator extends TextView implements FlowIndicator {
    private TitleProvider titleProvider;

    public TitleFlowIndicator(Context context) {
        super(context);
    }

    public TitleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleProvider(TitleProvider titleProvider) {
        this.titleProvider = titleProvider;
    }

    @Override
    public void setViewFlow(ViewFlow view) {
    }

    @Override
    public void onSwitched(View view, int position) {
        setText(titleProvider == null ? null : titleProvider.getTitle(position));
    }
}
