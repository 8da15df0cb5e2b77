/*
 * Screen for starting a medley from a recorded song, whose URL, duration and accompaniment arrive
 * as routed extras. The user enters a name of at most 10 characters and a description, and picks a
 * cover through a popup: camera or gallery, then a crop step. The user also sets a join count from
 * 3 to 10 with a seekbar or its minus and plus buttons. Submitting uploads the song and the cover
 * at the same time through SongPresenter2. showDataWithFlag collects each returned URL by its
 * flag, and once both are present it asks a presenter to create the medley. showData then closes
 * the screen and routes to the user screen in a fresh task.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Accompaniment;
import com.elveza.tuya2.modules.pictureSelector.util.PathResolver;
import com.elveza.tuya2.ui.activity.BaseActivity;
import com.elveza.tuya2.ui.bind.GenericView;
import com.elveza.tuya2.ui.helper.PhotoPickerPopup;
import com.elveza.tuya2.ui.presenter.SongPresenter2;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.ViewUtils;

@Route(path = "/sing/MakeSkewerActivity")
public class MakeSkewerActivity extends BaseActivity implements TextWatcher,GenericView {
    @Autowired
    int songDuration;
    @Autowired
    Accompaniment accompaniment;
    @Autowired
    String songUrl;
    private EditText musicName,musicDes;
    private TextView textLayout;
    private SeekBar seekbar;
    private ImageView seekbar_minus;
    private ImageView seekbar_add;
    private TextView countView;
    /**
     * Latest length of the name field, set in onTextChanged and read by afterTextChanged to decide
     * how many characters to trim.
     */
    private int count;
    private double screenWidth;
    /**
     * Pixel distance between seekbar steps, used to place the count label above the thumb;
     * computed once in initViews.
     */
    private double interval;
    private DisplayMetrics dm;

    private ImageView imageView;
    private PhotoPickerPopup photoPicker;
    private String resultPath;
    private int editEnd = 0;
    /**
     * Current seekbar progress, 0 to 7; the shown join count is this value plus minCount.
     */
    private int countInt = 0;
    /**
     * Both URLs stay null until the matching upload reports back through showDataWithFlag.
     */
    private String mPicUrl = null;
    private String mSongUrl = null;
    private SongPresenter2 uploadPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker and presenter are created before the views, so they already exist when the
        // click handlers registered in initViews fire.
        initListeners();
        initViews();
    }
    @Override
    public void showKeyedData(String key, Object value) {

    }

    @Override
    protected void initListeners() {
        photoPicker = new PhotoPickerPopup(this, 2);
        uploadPresenter = new SongPresenter2(this);
    }


    /**
     * Lowest join count; with a seekbar maximum of 7, the label runs from 3 at progress 0 to 10 at
     * progress 7.
     */
    private int minCount = 3;
    @Override
    protected void initViews() {

        setContentView(R.layout.activity_make_skewer);
        ViewUtils.initTitleBar(this, R.drawable.btn_back, "完成", "发起串烧");
        imageView = (ImageView) this.findViewById(R.id.song_pic);
        imageView.setOnClickListener(this);
        countView = (TextView) this.findViewById(R.id.count1);
        musicName = (EditText) findViewById(R.id.input_musicName);
        musicDes = (EditText) findViewById(R.id.input_musicDes);


        musicName.addTextChangedListener(this);


        textLayout =  (TextView) findViewById(R.id.textLayout);
        seekbar = (SeekBar)findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new ProgressListener());
        // 设置最大进度
        seekbar.setMax(7);
        // 准备文字显示
        dm = getResources().getDisplayMetrics();  //获取当前屏幕信息
        screenWidth = dm.widthPixels;
        // Example: on a 1080 px wide screen where 98 dp is 294 px, interval = (1080 - 294) / 35 ≈
        // 22.457 px per step.
        interval = (screenWidth-AppUtils.dpToPx(this,98))/35.0;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // countInt is still 0 here, so the label sits at the 38 dp offset alone, matching the text
        // minCount.
        params.leftMargin = (int)(countInt * interval)+AppUtils.dpToPx(this,38);
        textLayout.setLayoutParams(params);
        textLayout.setText(minCount + "");

        seekbar_minus = (ImageView) findViewById(R.id.seekbar_minus);
        seekbar_minus.setOnClickListener(this);
        seekbar_add = (ImageView)findViewById(R.id.seekbar_add);
        seekbar_add.setOnClickListener(this);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.count = musicName.length();
        String trim = musicName.getText().toString();
        countView.setText(String.valueOf(trim.length()) + "/");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caps the name at 10 characters by deleting the excess characters just before the cursor.
        // The deletion re-enters this watcher, which then sees 10 or fewer characters and does nothing.
        if (count > 10) {
            editEnd = musicName.getSelectionEnd();
            // Example: 12 characters with the cursor at the end gives start = 12 - 2 = 10, so
            // characters 10 to 12 are deleted. If the cursor is too early, start falls below zero,
            // and the tail from index 10 to the end is removed instead.
            int start = editEnd - (count - 10);
            if (start < 0) {
                start = 10;
                editEnd = s.length();
            }
            s.delete(start,editEnd);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted 104 request opens the gallery and a granted 103 request opens the camera; a
        // denied or empty result leaves the picker idle.
        if (requestCode == 104) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoPicker.openGallery();
            }
        } else if (requestCode == 103 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            photoPicker.openCamera();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        switch (requestCode) {
            // Requests 100 and 101 both lead to cropPhoto, from the camera's photo file or the
            // gallery's picked URI. Request 102 is the crop result, whose file path becomes
            // resultPath and the shown cover.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    uri = Uri.fromFile(photoPicker.getPhotoFile());
                    photoPicker.cropPhoto(uri);
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                    photoPicker.cropPhoto(uri);
                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        // resultPath is set only here, and submitting needs it, so a cover must be
                        // cropped before the medley can be created.
                        resultPath = PathResolver.getPath(getApplicationContext(), selectedUri);
                        Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
                        imageView.setImageBitmap(bitmap);
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                String mName = musicName.getText().toString().trim();
                // Nothing happens unless the trimmed name is non-empty and a cover was chosen.
                if(mName.length()>0&&resultPath!=null){
                    showLoading();
                    // The true flag marks the song upload and false the picture upload;
                    // showDataWithFlag tells the two results apart by this flag.
                    uploadPresenter.uploadMedia(songUrl,true);
                    uploadPresenter.uploadMedia(resultPath,false);
                }
                break;
            case R.id.song_pic:
                photoPicker.showPopup(this.findViewById(R.id.parent));
                break;
            case R.id.seekbar_minus:
                // Only shown counts from 4 to 11 are accepted, so the count never drops below
                // minCount. setProgress then fires onProgressChanged, which rewrites the label as
                // progress plus minCount.
                if(Integer.parseInt(textLayout.getText().toString())>=4&&Integer.parseInt(textLayout.getText().toString())<=11){
                    int count = Integer.parseInt(textLayout.getText().toString()) - 1;
                    textLayout.setText(count + "");
                    int progress = seekbar.getProgress()-1;
                    seekbar.setProgress(progress);
                }
                break;
            case R.id.seekbar_add:
                // Stops at 10: a shown 9 becomes 10 and progress becomes 7, the seekbar maximum.
                if(Integer.parseInt(textLayout.getText().toString())>=minCount&&Integer.parseInt(textLayout.getText().toString())<=9){
                    int count = Integer.parseInt(textLayout.getText().toString()) + 1;
                    textLayout.setText(count + "");
                    int progress = seekbar.getProgress()+1;
                    seekbar.setProgress(progress);
                }
                break;
        }
    }
    // 进度监听实现类
    private class ProgressListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            countInt = progress;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // Moves the label with the thumb. For example, progress 4 with an interval of 22.457
            // and a 114 px offset gives a margin of 89 + 114 = 203 px.
            params.leftMargin = (int)(progress * interval)+AppUtils.dpToPx(MakeSkewerActivity.this,38);
            textLayout.setLayoutParams(params);
            textLayout.setText(countInt + minCount + "");


        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }


    @Override
    public void showProgress() {
        hideLoading();
    }

    @Override
    public void showData(Object data) {
        // Closes this screen and opens the user screen as the root of a new task, clearing the
        // back stack.
        finish();
        ARouter.getInstance().build("/user/MeActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation(MakeSkewerActivity.this);

    }

    @Override
    public void showDataWithFlag(Object data, boolean flag) {
        String mName = musicName.getText().toString().trim();
        String mDes = musicDes.getText().toString().trim();
        // The join count is read from the label text, so it is whatever the seekbar or buttons
        // last set, from 3 to 10.
        int mJoinCount = Integer.parseInt(textLayout.getText().toString());
            if(!flag){
                mPicUrl = data.toString();
            }else{
                mSongUrl = data.toString();
            }
            // both the picture and the song upload must be done before creating the song
            if(mPicUrl!=null&&mSongUrl!=null&&mPicUrl.length()>0&&mSongUrl.length()>0){
                // The two uploads run at the same time and may finish in either order. Whichever
                // result arrives second triggers this call, which passes the song duration and
                // accompaniment from the routed extras.
                new SongPresenter2(this).createMedleySong(mName,mDes,"tuya",mSongUrl,String.valueOf(songDuration),mPicUrl,mJoinCount,accompaniment);
            }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
