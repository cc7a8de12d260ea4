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
    private ViewFlow viewFlow;

    public TitleFlowIndicator(Context context) {
        super(context);
    }

    public TitleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleProvider(TitleProvider titleProvider) {
        this.titleProvider = titleProvider;
        if (viewFlow != null && viewFlow.getChildCount() > 0) {
            onSwitched(viewFlow.getChildAt(0), viewFlow.getSelectedItemPosition());
        }
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        viewFlow = view;
    }

    @Override
    public void onSwitched(View view, int position) {
        setText(titleProvider == null ? null : titleProvider.getTitle(position));
    }
}
