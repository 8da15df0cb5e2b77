/*
 * Shows a list of accompaniments, each row with name, size, duration and usage count, and lets the
 * user play, pick or download an accompaniment and then open the lyric editor. The adapter keeps
 * its own copy of the rows, which setData, addItems and refreshItem update with matching
 * RecyclerView notifications. Every click except the download button goes to the inherited
 * onItemClickListener with the row's current position. Downloads go through one shared
 * DownloadHelper keyed by accompaniment URL. Its progress, finish and error callbacks update a
 * row's button only while that holder still shows the same URL.
 */
package com.elveza.tuya2.ui.adapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dd.processbutton.iml.ActionProcessButton;
import com.cynetec.jamendo.util.TimeFormatter;
import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.modules.api.upload.DownloadCallback;
import com.elveza.tuya2.modules.api.upload.DownloadHelper;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.adapter.holder.MusicViewHolder;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class AccompanimentAdapter extends BaseListAdapter {
    private Activity activity;
    /**
     * Adapter-owned copy of the rows: replaceItems and appendItems copy entries into it rather
     * than keeping the caller's list. getItemCount reads it without a null check because the
     * constructor always creates it.
     */
    private List<Accompaniment> accompaniments;
    /**
     * Value 2 switches every row to the download flow, where the download button is shown and
     * reset on each bind; any other value shows the use button instead.
     */
    private int songType;
    /**
     * One helper shared by all rows; download state, local path and listeners are all looked up by
     * the accompaniment's URL.
     */
    DownloadHelper loader;


    public AccompanimentAdapter(Activity activity, List<Accompaniment> accompaniments, int songType) {
        this.context = activity;
        this.activity = activity;
        // Runs before songType and loader are set; it only touches the list, creating it on this
        // first call.
        this.replaceItems(accompaniments);
        this.songType = songType;
        this.loader = new DownloadHelper();

    }

    @Override
    public int getItemCount() {
        return accompaniments.size();
    }

    @Override
    public void setData(List accompaniments) {
        // A null list on either side or a size change forces a full refresh. With equal sizes the
        // rows are replaced in place and reported as a changed range, e.g. 12 old and 12 new rows
        // give notifyItemRangeChanged(0, 12). A null argument ends as an empty list.
        if (this.accompaniments == null || accompaniments == null || this.accompaniments.size() != accompaniments.size()) {
            this.replaceItems(accompaniments);
            notifyDataSetChanged();
        } else {
            this.replaceItems(accompaniments);
            notifyItemRangeChanged(0, accompaniments.size());
        }
    }


    private void replaceItems(List<Accompaniment> accompaniments) {
        if (this.accompaniments == null) {
            this.accompaniments = new ArrayList<>();
        }
        // Clearing and refilling the same list keeps one list instance for the adapter's lifetime.
        this.accompaniments.clear();
        if (accompaniments != null) {
            this.accompaniments.addAll(accompaniments);
        }
    }

    private void appendItems(List<Accompaniment> accompaniments) {
        if (this.accompaniments == null) {
            this.accompaniments = new ArrayList<>();
        }
        if (accompaniments != null) {
            this.accompaniments.addAll(accompaniments);
        }
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void addItems(List<Accompaniment> newItems) {
        // Sizes are taken before and after appending so only the new tail is announced, e.g. 20
        // rows plus 10 gives notifyItemRangeInserted(20, 10); a null or empty list changes nothing
        // and sends no notification.
        int curSize = getItemCount();
        appendItems(newItems);
        int newSize = getItemCount();
        if (newSize != curSize) {
            notifyItemRangeInserted(curSize, (newSize - curSize));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_choose_accompany, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (accompaniments != null && (holder instanceof MusicViewHolder)) {
            if (TuYaApp.isDebug)
                Log.d("mList", "mList" + accompaniments.get(position).name);
            final Accompaniment accompaniment = accompaniments.get(position);
            ((MusicViewHolder) holder).musicName.setText(accompaniments.get(position).name);
            ViewUtils.setText(((MusicViewHolder) holder).musicSize, accompaniment.size);
            ((MusicViewHolder) holder).musicDuration.setText(TimeFormatter.format(accompaniment.duration));
            ViewUtils.setText(((MusicViewHolder) holder).useCount, accompaniment.usageCount);
            if (songType == 2) {
                ((MusicViewHolder) holder).useButton.setVisibility(View.GONE);
                ((MusicViewHolder) holder).downloadButton.setVisibility(View.VISIBLE);
            } else {
                ((MusicViewHolder) holder).downloadButton.setVisibility(View.GONE);
                ((MusicViewHolder) holder).useButton.setVisibility(View.VISIBLE);
            }
            // isReady picks the play button's icon: false shows the play icon, true the stop icon.
            if (!accompaniments.get(position).isReady) {
                ((MusicViewHolder) holder).playButton.setImageResource(R.drawable.accompany_icon_play);
            } else {
                ((MusicViewHolder) holder).playButton.setImageResource(R.drawable.accompany_icon_stop);
            }

            // Collapsed rows hide the button area with GONE but the play button with INVISIBLE, so
            // the play button keeps its layout space.
            if (accompaniments.get(position).expand) {
                ((MusicViewHolder) holder).buttonArea.setVisibility(View.VISIBLE);
                ((MusicViewHolder) holder).playButton.setVisibility(View.VISIBLE);
            } else {
                ((MusicViewHolder) holder).buttonArea.setVisibility(View.GONE);
                ((MusicViewHolder) holder).playButton.setVisibility(View.INVISIBLE);
            }

            ((MusicViewHolder) holder).mainArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, because inserts
                    // and removals can shift the row afterwards; onItemClickListener is called
                    // unguarded, so it must be set before rows are clicked.
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(((MusicViewHolder) holder).mainArea, position);
                }
            });


            ((MusicViewHolder) holder).playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(((MusicViewHolder) holder).playButton, position);
                }
            });
            ((MusicViewHolder) holder).useButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    onItemClickListener.onItemClick(((MusicViewHolder) holder).useButton, position);
                }
            });
            //通过downloadHelp类的下载器下载
            ((MusicViewHolder) holder).downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkStoragePermission()) {
                        ToastUtils.show("你关闭了存储权限，请设置中打开");
                    }
                    //判断是否已经下载并且路径不为空
                    if (loader.isDownloaded(accompaniment.url) && !StringUtils.isEmpty(loader.getFilePath(accompaniment.url))) {
                        //立刻停止其他音频的播放
                        KtvManager.getInstance().getPlaybackManager().stopOther();
                        // An accompaniment already on disk skips the download and opens the lyric
                        // editor with the entity, its local file path and songType; the return
                        // keeps a second download from starting.
                        ARouter.getInstance()
                                .build("/sing/EditLyricActivity")
                                .withObject("accompaniment", accompaniment)
                                .withString("accompanimenLocalUrl", loader.getFilePath(accompaniment.url))
                                .withInt("songType",songType)
                                .navigation(activity);
                        return;
                    }
                    //开始下载
                    loader.startDownload(accompaniment.url, accompaniment);
                    //下载进度监听
                    if (loader.attachListener(accompaniment.url, accompaniment, new DownloadCallback() {
                        @Override
                        public void onProgress(float percent) {
                            // Holders are recycled, so each callback first checks that this holder
                            // still shows the same accompaniment, and progress for a row that
                            // scrolled away is dropped. While running, the button is disabled and
                            // shows the percent truncated to int, e.g. 42.7 becomes 42.
                            if (!isBoundTo(holder, accompaniment)) {
                                return;
                            }
                            ((MusicViewHolder) holder).downloadButton.setEnabled(false);
                            ((MusicViewHolder) holder).downloadButton.setMode(ActionProcessButton.Mode.PROGRESS);
                            ((MusicViewHolder) holder).downloadButton.setProgress((int) percent);
                        }

                        @Override
                        public void onFinish(String localUrl) {
                            if (isBoundTo(holder, accompaniment)) {
                                ((MusicViewHolder) holder).downloadButton.setText("使用此伴奏");
                                ((MusicViewHolder) holder).downloadButton.setEnabled(true);
                            }
                            //立刻停止其他音频的播放
                            KtvManager.getInstance().getPlaybackManager().stopOther();
                            // Only the button update depends on isBoundTo; the editor opens even
                            // when the holder has since been rebound to another row.
                            ARouter.getInstance()
                                    .build("/sing/EditLyricActivity")
                                    .withObject("accompaniment", accompaniment)
                                    .withString("accompanimenLocalUrl", localUrl)
                                    .withInt("songType",songType)
                                    .navigation(activity);
                        }

                        @Override
                        public void onError() {
                            // On failure the bar goes back to 0 and the button is re-enabled so
                            // the user can start again.
                            if (isBoundTo(holder, accompaniment)) {
                                ((MusicViewHolder) holder).downloadButton.setProgress(0);
                                ((MusicViewHolder) holder).downloadButton.setEnabled(true);
                            }
                        }
                    })) {
                        //下载完成
                        ((MusicViewHolder) holder).downloadButton.setText("使用此伴奏");
                        ((MusicViewHolder) holder).downloadButton.setEnabled(true);
                    }
                }
            });
            // Resets the download button on every bind for songType 2, so a recycled holder keeps
            // no other row's progress or text: a downloaded URL shows the use text, anything else
            // shows zero progress.
            if (songType == 2) {
                if (loader.isDownloaded(accompaniment.url)) {
                    //如果直接果区的是本地路径，则可以不必监听改变
                    ((MusicViewHolder) holder).downloadButton.setText("使用此伴奏");
                    ((MusicViewHolder) holder).downloadButton.setEnabled(true);
                } else {
                    ((MusicViewHolder) holder).downloadButton.setProgress(0);
                    ((MusicViewHolder) holder).downloadButton.setEnabled(true);
                }
            }

        }
    }

    private boolean isBoundTo(RecyclerView.ViewHolder holder, Accompaniment accompaniment) {
        // The adapter position is NO_POSITION once the holder's item is removed or the holder is
        // detached. The bounds check covers a list that has since shrunk, and TextUtils.equals
        // compares URLs, counting two null URLs as equal.
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < accompaniments.size()
                && TextUtils.equals(accompaniments.get(pos).url, accompaniment.url);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with request code 1 when it is missing, then checks again.
     * requestPermissions returns before the user answers, so the second check gives the grant
     * state at the moment of the call; the answer itself comes back through the activity's
     * permission result callback.
     */
    protected boolean checkStoragePermission() {
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) { // 没写的权限
            ActivityCompat.requestPermissions(activity,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    1/*自定义的int类型的常量*/);
        }
        permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");
        return permission == PackageManager.PERMISSION_GRANTED ? true : false;
    }

}
