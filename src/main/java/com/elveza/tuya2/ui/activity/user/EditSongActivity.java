/*
 * Edits an existing song whose id, name, lyric, type, description and image URL arrive as
 * autowired extras. initViews fills the three length-limited inputs and the image. It keeps a
 * 140-unit counter for the description, where a CJK character costs 1 and two other characters
 * cost 1. Tapping the image opens a picker popup; its camera or gallery result is cropped, and the
 * crop result sets picturePath and the preview. Saving checks the inputs and then either updates
 * the song with the existing image URL, or uploads the new picture first. The upload result
 * arrives in showDataWithFlag, which sends the update, and showData closes the screen. Pressing
 * down outside the inputs hides the keyboard.
 */
package com.elveza.tuya2.ui.activity.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.Character.UnicodeBlock;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.modules.pictureSelector.util.PathResolver;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.adapter.TextWatcherAdapter;
import com.elveza.tuya2.ui.bind.GenericView;
import com.elveza.tuya2.ui.presenter.SongPresenter2;
import com.elveza.tuya2.ui.helper.PhotoPickerPopup;
import com.elveza.tuya2.ui.view.MaxByteLengthEditText;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ToastUtils;

@Route(path = "/user/EditSongActivity")
public class EditSongActivity extends BaseActivity implements GenericView {
    @Bind(R.id.song_pic)
    ImageView songPic;
    private PhotoPickerPopup imagePicker;
    /**
     * These limits are passed to setMaxByteLength on the three inputs in initViews.
     */
    private final int maxMusicDesLength=280;
    private final int maxTitleLength=20;
    private final int maxLyricLength=1000;
    @Autowired long songId;
    @Autowired
    String songName;
    @Autowired
    String lyric;
    @Autowired String songType;
    @Autowired String songDescription;
    @Autowired
    String songImage;

    private MaxByteLengthEditText musicDesEdit;
    private MaxByteLengthEditText titleEdit;
    private MaxByteLengthEditText lyricEdit;
    private SongPresenter2 songPresenter;
    /**
     * picturePath stays null until a crop result arrives in onActivityResult case 102. A non-null
     * value switches saving to the upload path.
     */
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_song);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    @Override
    public void showKeyedData(String key, Object obj) {
    }

    @Override
    protected void initListeners() {
        // onCreate calls initViews before this method, so imagePicker and songPresenter are still
        // null during initViews. They are used only from later callbacks.
        imagePicker = new PhotoPickerPopup(this, 2);
        songPresenter=new SongPresenter2(this);
    }

    @Override
    protected void initViews() {
        musicDesEdit= (MaxByteLengthEditText)findViewById(R.id.input_musicDes);
        titleEdit= (MaxByteLengthEditText) findViewById(R.id.input_title);
        lyricEdit= (MaxByteLengthEditText) findViewById(R.id.input_lyric);
        musicDesEdit.setMaxByteLength(maxMusicDesLength);
        titleEdit.setMaxByteLength(maxTitleLength);
        lyricEdit.setMaxByteLength(maxLyricLength);
        // For "singer" songs the lyric input is hidden and left unfilled. Saving still sends
        // whatever text it holds.
        if(StringUtils.isEqual(songType,"singer")){
            lyricEdit.setVisibility(View.GONE);
        }else{
            lyricEdit.setText(lyric);
        }
        musicDesEdit.setText(songDescription);
        titleEdit.setText(songName);
        // The query string asks for a fixed 320 by 320 resize of the stored image. item_defaut_img
        // is shown while the image loads.
        AppUtils.loadImageFade(this, songImage+"?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, songPic);
        int count = 0;
        if(songDescription!=null&&songDescription.length()>0)
       {
           char[] ch = songDescription.toString().toCharArray();
           for (int i = 0 ; i < ch.length; i++) {
               char c = ch[i];
               if (isCjkChar(c)) {
                   count++;
               }
           }
           // Example: 2 CJK characters and 5 others give 2 + 5/2 = 4 with integer division, so the
           // counter shows 136.
           int strLength = count+(songDescription.toString().length()-count)/2 ;
           ((TextView)findViewById(R.id.count_total)).setText(""+(140-strLength));
       }else{
           ((TextView)findViewById(R.id.count_total)).setText("140");
       }

        // This repeats the formula above on every edit, so both places must change together.
        musicDesEdit.addTextChangedListener(new TextWatcherAdapter(){
            @Override
            public void afterTextChanged(Editable editable) {
                int count = 0;
                char[] ch = editable.toString().toCharArray();
                for (int i = 0 ; i < ch.length; i++) {
                    char c = ch[i];
                    if (isCjkChar(c)) {
                        count++;
                    }
                }
                int strLength = count+(editable.toString().length()-count)/2 ;
                ((TextView)findViewById(R.id.count_total)).setText(""+(140-strLength));
            }
        });

    }


    /**
     * A char outside the Basic Multilingual Plane arrives as two surrogate chars, and each falls
     * in a surrogate block, so both count as non-CJK. Fullwidth forms and general punctuation
     * count as CJK here.
     */
    private boolean isCjkChar(char ch) {
        UnicodeBlock ub = UnicodeBlock.of(ch);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 104 reopens the camera and 103 the gallery, but only when the first requested
        // permission was granted. A denial does nothing.
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.openCamera();
                }
                break;
            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.openGallery();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flow is: 100 crops the camera's photo file, 101 crops the gallery's chosen URI, and
        // 102 takes the crop result. A result other than RESULT_OK is ignored.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    imagePicker.cropPhoto(Uri.fromFile(imagePicker.getPhotoFile()));
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    imagePicker.cropPhoto(uri);
                }
                break;
            case 102: {
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        // picturePath is kept even when decodeFile returns null, so a later save
                        // still uploads that path.
                        picturePath = PathResolver.getPath(getApplicationContext(), imageUri);
                        final Bitmap tempBitmap = BitmapFactory.decodeFile(picturePath);
                        //画原生图片
                        songPic.setImageBitmap(tempBitmap);
                    }
                 }
                }
            break;
            default:
                break;
        }
    }

    @Override
    public void showProgress() {
        // This ends the loading indicator that saving shows before an upload starts.
        hideLoading();
    }

    @Override
    public void showData(Object o) {
        finish();
    }

    /**
     * Continues a save after the image upload. The uploaded result's string becomes the song
     * image, and the edited name and lyric are sent as in the save without a new image.
     */
    @Override
    public void showDataWithFlag(Object o, boolean isOpen) {
        String musicDes=musicDesEdit.getText().toString().trim();
        // A null or empty upload result sends no update.
        if(o!=null&&o.toString().length()>0){
            songPresenter.updateSong(songId,musicDes,o.toString(),titleEdit.getText().toString(),lyricEdit.getText().toString());}

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_title_left, R.id.btn_title_right, R.id.song_pic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_title_right:
                // The description is checked first, then the title, and both are trimmed, so input
                // made only of spaces is refused.
                if(musicDesEdit.getText().toString().trim().length()<=0){
                    ToastUtils.show("灵感不能为空");
                    return;
                }
                if(titleEdit.getText().toString().trim().length()<=0){
                    ToastUtils.show("歌曲名不能为空");
                    return;
                }
                // The first check already guarantees this, so one of the two save paths runs
                // whenever validation passes.
                if(musicDesEdit.getText().toString().trim().length()>0)
                {
                    if (picturePath != null) {
                        showLoading();
                        songPresenter.uploadMedia(picturePath, false);
                    } else {
                        // Without a new picture, the current songImage URL is sent. Only the
                        // description is trimmed; the title and lyric go as typed.
                        songPresenter.updateSong(songId,musicDesEdit.getText().toString().trim(),songImage,titleEdit.getText().toString(),lyricEdit.getText().toString());
                    }

                }
                break;
            case R.id.song_pic:
                // The popup is anchored to the layout view with id parent.
                imagePicker.showPopup(findViewById(R.id.parent));
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // v ends as the last input that the touch lies outside of: title, then description, then
        // lyric. Since all three share the window token, any non-null v hides the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = null;
            // 判断触点位置是否在EditText的范围内

                if (isTouchOutside(lyricEdit, ev)) {
                    v = lyricEdit;
                }
            if (isTouchOutside(musicDesEdit, ev)) {
                v = musicDesEdit;
            }
            if (isTouchOutside(titleEdit, ev)) {
                v = titleEdit;
            }
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            // Other actions go straight to the window, falling back to onTouchEvent when the
            // window doesn't consume them. An IllegalArgumentException is logged and treated as
            // not consumed.
            try {
                if (getWindow().superDispatchTouchEvent(ev)) {
                    return true;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return onTouchEvent(ev);
        }
    }
    /**
     * The bounds are strict, so a touch exactly on an edge counts as outside, and a null view
     * counts as inside. Example: a view at left 20, top 100, 200 wide and 50 high contains x
     * between 20 and 220 and y between 100 and 150, exclusive.
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        boolean isOutside = false;

        if (v != null) {
            int[] location = {0, 0};
            // 获取当前控件的位置，x和y分别为控件左边到窗口左边和控件上边到窗口上边的位置
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 判断触点是否在EditText范围内
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
            } else {
                isOutside = true;
            }
        }
        return isOutside;
    }

}
