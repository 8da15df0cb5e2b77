package com.elveza.tuya2.ui.bind;

import com.elveza.tuya2.data.entity.RefreshType;

/**
 * Untyped data per refresh type, the new comment count after a posted comment, and a posted
 * reply. onLoadFinished ends a load that brought nothing.
 */
public interface DataView {

    void showData(Object data, RefreshType refreshType);

    void onCommentPosted(long commentCount);

    void onReplyPosted();

    void onLoadFinished();
}
