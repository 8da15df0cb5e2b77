/*
 * Receives the clicked item view and its position in the list.
 */
package com.elveza.tuya2.ui.adapter.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
