/*
 * Lists songs as RecyclerView cards built from the hot_item layout. Each card shows a cover
 * picture sized from the screen width, the author's avatar and name, the song text, the first
 * comment, shortened play, comment and like counts, a play or pause icon, and a label chosen by
 * creativeType. The play icon is set by comparing the song with the track that the shared
 * PlaybackManager is playing. Because of this, callers use refreshItem to rebind a single card
 * when playback changes. The data is kept in an adapter-owned list, replaced through setSongs or
 * extended through addSongs, and taps go to one OnSongClickListener together with the view that
 * was tapped.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.CommentAttachEntity;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HotSongAdapter extends RecyclerView.Adapter {
    /**
     * This tag is used only by the debug-only bind log.
     */
    private static final String TAG = HotSongAdapter.class.getSimpleName();
    // Item Click Callback Interface
    public interface OnSongClickListener {
        /**
         * The view is the play button, the avatar or the whole card. The position is the card's
         * layout position at tap time.
         */
        void onSongClick(View view, int postion);
    }
    // Item Data Holder
    class HotSongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Associated view objects
        ImageView songPicView;
        ImageView playButton;
        CircleImageView avatarView;
        TextView userNameText;
        TextView songNameText;
        TextView descriptionText;
        TextView hotCommentText;
        TextView listenCountText;
        TextView commentCountText;
        TextView likeCountText;
        ImageView labelIcon;
        RelativeLayout picContainer;
        RelativeLayout itemLayout;
        LinearLayout hotCommentLayout;

        /**
         * Besides finding the child views, the constructor fixes the picture container's height
         * for this holder from the screen width.
         */
        HotSongViewHolder(View itemView) {
            super(itemView);
            songPicView = (ImageView)itemView.findViewById(R.id.song_pic);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            avatarView = (CircleImageView)itemView.findViewById(R.id.user_head);
            userNameText = (TextView)itemView.findViewById(R.id.user_name);
            songNameText = (TextView)itemView.findViewById(R.id.song_name);
            descriptionText = (TextView)itemView.findViewById(R.id.inspiration_content);
            hotCommentText = (TextView)itemView.findViewById(R.id.hot_comment_content);
            listenCountText = (TextView)itemView.findViewById(R.id.listen_count);
            commentCountText = (TextView)itemView.findViewById(R.id.comment_count);
            likeCountText = (TextView)itemView.findViewById(R.id.like_count);
            picContainer = (RelativeLayout)itemView.findViewById(R.id.pic);
            itemLayout = (RelativeLayout)itemView.findViewById(R.id.item);
            hotCommentLayout = (LinearLayout)itemView.findViewById(R.id.hot_comment);
            labelIcon = (ImageView)itemView.findViewById(R.id.song_label);

            // All three tap targets share this holder's onClick, so the listener uses the view
            // argument to tell them apart.
            playButton.setOnClickListener(this);
            avatarView.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // Picture container height: half of the screen width minus the margins
            final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();
            final int screenWidth = display.getWidth();

            // The 24 dp is converted to pixels first. If it comes to 72 pixels on a
            // 1080-pixel-wide screen, the height is (1080 - 72) / 2 = 504 pixels. The context used
            // above is the outer adapter's field, which the constructor sets before any holder can
            // be created.
            final int margin = DensityUtils.dp2px(12 + 12);
            ViewGroup.LayoutParams params = picContainer.getLayoutParams();
            params.height = (screenWidth - margin) / 2;
            picContainer.setLayoutParams(params);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                // Nothing happens if no listener has been set with setOnSongClickListener.
                clickListener.onSongClick(view, getLayoutPosition());
            }
        }
    }

    // Callback interface
    private OnSongClickListener clickListener;

    // Context object
    private Context context;

    // Song list
    private List<Song> songs;
    /**
     * This is the shared playback manager. It is read on every bind to choose between the play and
     * pause icons.
     */
    private PlaybackManager audioPlayer;

    /**
     * context is assigned first because every holder's constructor reads it to reach the
     * WindowManager. replaceSongs then makes sure songs is non-null even when the argument is
     * null.
     */
    public HotSongAdapter(Context context, List<Song> songs) {
        this.context = context;

        replaceSongs(songs);

        audioPlayer = KtvManager.getInstance().getPlaybackManager();
    }

    public HotSongViewHolder createItemView(ViewGroup parent, int viewType){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The card is inflated without attaching it, so RecyclerView can add it itself, using the
        // parent's layout params.
        View itemView = layoutInflater.inflate(R.layout.hot_item, parent, false);
        HotSongViewHolder viewHolder = new HotSongViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){
        // The cast is valid because createItemView is the only place holders are made.
        HotSongViewHolder itemHolder = (HotSongViewHolder)holder;
        bindItem(itemHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createItemView(parent, viewType);
    }

    public void bindItem(HotSongViewHolder holder, int position) {
        // The bind is logged only when the app's debug flag is set.
        if (TuYaApp.isDebug) {
            Log.d(TAG, "onBindViewHolder,  position=" + position);
        }
        if (songs == null) {
            return ;
        }

        Song item = songs.get(position);

        if (item != null) {
            // The cover is requested as a fixed 320x320 resize with a fade-in. Without an image
            // URL, the default cover drawable is loaded, so a recycled card never keeps the
            // previous song's cover.
            if (item.image != null) {
                //Asynchronous request cover image
                com.elveza.tuya2.utils.AppUtils.loadImageFade(context, item.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, holder.songPicView);
            }
            else {
                com.elveza.tuya2.utils.AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.songPicView);
            }

            // The avatar needs both an author and an author avatar. Otherwise the default user
            // drawable is shown.
            if (item.author != null && item.author.avatar != null) {
                com.elveza.tuya2.utils.AppUtils.loadImage(context, item.author.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, holder.avatarView);
            }
            else {
                com.elveza.tuya2.utils.AppUtils.loadImage(context, R.drawable.user_default_img, holder.avatarView);
            }

            // User name
            if (item.author != null) {
                ViewUtils.setText(holder.userNameText, item.author.userName);
            }

            // Name of opus
            ViewUtils.setText(holder.songNameText, item.songName);

            // Description
            ViewUtils.setText(holder.descriptionText, item.description);

            // Hot comment
            if (item.comment != null && item.comment.size() > 0) {
                // The text is cleared before parsing. If the first comment is empty, cannot be
                // parsed, or has no author name, the card shows a blank comment line instead of a
                // recycled one.
                holder.hotCommentLayout.setVisibility(View.VISIBLE);
                holder.hotCommentText.setVisibility(View.VISIBLE);
                holder.hotCommentText.setText("");

                if (item.comment.get(0) != null && item.comment.get(0).commentText != null && item.comment.get(0).commentText.length() > 0) {
                    // Only the first comment is shown. Its commentText is JSON that
                    // constructFromJson turns into an entity, and that entity's content field
                    // supplies the displayed text.
                    CommentAttachEntity entity = CommentAttachEntity.constructFromJson(item.comment.get(0).commentText);

                    if (entity != null && item.comment.get(0).author != null && item.comment.get(0).author.userName != null) {
                        // For example, the author "Ann" with the content "nice" gives "Ann:
                        // nice". The spans below cover indexes 0 to 4, which is "Ann:", making the
                        // name and colon bold and #333333, while the two spaces and the content
                        // keep the default style.
                        SpannableString spannableString = new SpannableString(item.comment.get(0).author.userName + ":" + "  " + entity.content);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#333333"));
                        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                        spannableString.setSpan(colorSpan, 0, item.comment.get(0).author.userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(styleSpan, 0, item.comment.get(0).author.userName.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        holder.hotCommentText.setText(spannableString);
                    }
                }
            } else {
                // Cards without comments hide the whole comment block, and its height collapses.
                holder.hotCommentLayout.setVisibility(View.GONE);
                holder.hotCommentText.setVisibility(View.GONE);
            }

            // Listen count
            // Values above 9999 are shown in units of ten thousand
            if(!item.listenCount.isEmpty() && Integer.parseInt(item.listenCount) > 9999) {
                // Integer division truncates. For example, "123456" parses to 123456, which
                // exceeds 9999, so it is shown as 12 followed by the suffix. "9999" or an empty
                // string is shown unchanged.
                ViewUtils.setText(holder.listenCountText, Integer.parseInt(item.listenCount)/10000 +"\u4e07+");
            }else {
                ViewUtils.setText(holder.listenCountText, item.listenCount);
            }

            // Number of comments
            // Values above 9999 are shown in units of ten thousand
            if(!item.commentCount.isEmpty() && Integer.parseInt(item.commentCount) > 9999) {
                // This uses the same rule as the listen count: "25000" becomes 2 with the suffix,
                // and "800" stays "800".
                ViewUtils.setText(holder.commentCountText, Integer.parseInt(item.commentCount)/10000 +"\u4e07+");
            }else {
                ViewUtils.setText(holder.commentCountText, item.commentCount);
            }

            // Like count
            // Values above 9999 are shown in units of ten thousand
            if(!item.likeCount.isEmpty() && Integer.parseInt(item.likeCount) > 9999) {
                // The like count follows the same threshold: 10000 and above is divided by 10000
                // and suffixed.
                ViewUtils.setText(holder.likeCountText, Integer.parseInt(item.likeCount)/10000 +"\u4e07+");
            }else {
                ViewUtils.setText(holder.likeCountText, item.likeCount);
            }

            // The pause icon appears only while the player is playing and the current track's id
            // equals this song's id. Every other case, including having no current song, shows the
            // play icon.
            if (audioPlayer.isPlaying() && audioPlayer.getCurrentSong() != null
                    && audioPlayer.getCurrentSong().getTrack().getId() == item.songId) {
                holder.playButton.setImageResource(R.drawable.btn_pause);
            } else {
                holder.playButton.setImageResource(R.drawable.btn_play);
            }

            // Four creativeType values each map to their own label icon. Any other value sets no
            // icon in this method.
            if (StringUtils.isEqual(item.creativeType, "intel")) {
                holder.labelIcon.setImageResource(R.drawable.intelligent_label_icon);
            } else if (StringUtils.isEqual(item.creativeType, "free")) {
                holder.labelIcon.setImageResource(R.drawable.freestyle_laebl_icon);
            } else if (StringUtils.isEqual(item.creativeType, "singer")) {
                holder.labelIcon.setImageResource(R.drawable.virtual_label_icon);
            } else if (StringUtils.isEqual(item.creativeType, "medley")) {
                holder.labelIcon.setImageResource(R.drawable.mix_label_icon);
            }
        }
    }

    public void setOnSongClickListener(OnSongClickListener listener) {
        clickListener = listener;
    }

    // Replace the list contents
    public void setSongs(List<Song> items) {
        // If the size is unchanged, update the items in place instead of refreshing the whole list
        if (songs != null && items != null && songs.size() == items.size()) {
            replaceSongs(items);
            // For example, 6 cards replaced by 6 songs rebind positions 0 to 5. A different size,
            // or a null list, triggers a full notifyDataSetChanged.
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceSongs(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Element references are copied into the adapter's own list after a clear, so the caller keeps
     * its list object. A null argument empties the adapter.
     */
    private void replaceSongs(List<Song> items) {
        if (songs == null) {
            songs = new ArrayList<>();
        }

        songs.clear();

        if (items != null) {
            songs.addAll(items);
        }
    }

    /**
     * Adds to the end without clearing, so earlier pages stay in front of the new ones.
     */
    private void appendSongs(List<Song> items) {
        if (songs == null) {
            songs = new ArrayList<>();
        }

        if (items != null) {
            songs.addAll(items);
        }
    }

    /**
     * Rebinds a single card. This is how a caller updates one card's play or pause icon after
     * playback starts or stops.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * For example, 10 cards plus 10 new songs notify an insert of 10 at position 10. A null or
     * empty list sends nothing.
     */
    public void addSongs(List<Song> items) {
        int origItemCount = getItemCount();
        appendSongs(items);
        int itemCount = getItemCount();
        if (itemCount != origItemCount) {
            notifyItemRangeInserted(origItemCount, itemCount - origItemCount);
        }
    }
}
