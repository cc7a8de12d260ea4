/*
 * Part of the small working replacement for the taptwo ViewFlow widget (not served): gives the
 * title of each page to a TitleFlowIndicator.
 */
package org.taptwo.android.widget;

public interface TitleProvider {
    String getTitle(int position);
}
