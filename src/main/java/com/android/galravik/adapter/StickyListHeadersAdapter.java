/*
 * Extends ListAdapter with a header view and header id for each position, for lists that show
 * sticky section headers.
 */
package com.android.galravik.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

    /**
     * 得到头部视图通过显示在指定的位置数据。
     *
     * 只有包含一个头部视图在列表元素上，因此只有一个头部视图的此位置将被显示在合理的位置
     *视图在这个位置将显示在屏幕上。
     *
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);


    long getHeaderId(int position);

}
