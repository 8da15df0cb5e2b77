/*
 * Shows lyric lines in fresh rows, each item split into a 10-character time prefix and the text
 * after it. The time view stays hidden but keeps the prefix, and the text goes to both an editable
 * field and a read-only view, only one of which is visible depending on uploadAgain. Edits are
 * written straight back into mData, so the list holds the current lyrics.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class SongLyricAdapter extends SuperBaseAdapter {
    /**
     * Compared with the string "false": only that value makes lyrics editable; null or any other
     * value shows them read-only.
     */
    String uploadAgain;

    public SongLyricAdapter(Context mContext, List<String> mData, String uploadAgain) {
        this.mContext = mContext;
        this.mData = mData;
        this.uploadAgain = uploadAgain;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        String lyric = String.valueOf(mData.get(position));
        final ViewHolder viewHolder = new ViewHolder();
        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_list_lyric, null, false);
        viewHolder.time = (TextView) view.findViewById(R.id.time);
        viewHolder.lyricEt = (EditText) view.findViewById(R.id.lyric_et);
        viewHolder.lyricTv = (TextView) view.findViewById(R.id.lyric_tv);
        viewHolder.time.setVisibility(View.GONE);

        // 根据mData的数据赋值
        if (lyric != null && lyric.length() > 10) {
            // Only items longer than 10 characters are split; for example a 15-character item
            // gives a 10-character prefix and 5 characters of text, while shorter items leave all
            // three views unset.
            WidgetUtil.setText(viewHolder.time, lyric.substring(0, 10));
            WidgetUtil.setText(viewHolder.lyricEt, lyric.substring(10));
            WidgetUtil.setText(viewHolder.lyricTv, lyric.substring(10));

            if (TextUtils.equals(uploadAgain, "false")) {// 第一次上传，歌词可编辑
                viewHolder.lyricEt.setVisibility(View.VISIBLE);
                viewHolder.lyricTv.setVisibility(View.GONE);
            } else {// 再次上传，歌词不可编辑
                viewHolder.lyricEt.setVisibility(View.GONE);
                viewHolder.lyricTv.setVisibility(View.VISIBLE);
            }

            Log.d("lyric", lyric);
        }

        // A fresh view is inflated on every call, so each watcher belongs to one EditText and
        // never fires for another row.
        viewHolder.lyricEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Rebuilds the stored item from the hidden time text plus the edited text, keeping
                // the same prefix-then-text shape that the split above expects.
                StringBuffer stringBuffer = new StringBuffer("");
                stringBuffer.append(viewHolder.time.getText().toString());
                stringBuffer.append(viewHolder.lyricEt.getText().toString());
                mData.set(position, stringBuffer.toString());
            }
        });
        return view;
    }
}
