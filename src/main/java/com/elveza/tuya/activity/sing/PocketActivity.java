/*
 * Lists, records, deletes and combines short voice clips stored as .m4a files whose names are a
 * millisecond timestamp. getRecordFiles reads the clip directory, sorts clips into three age
 * groups (today, yesterday, older up to about a month) and deletes any .m4a file that fits none of
 * them. The three groups feed a PocketEListAdapter shown in an expandable list. Holding the record
 * button runs a MediaRecorder with a one-second counter, and releasing it saves or drops the clip.
 * Saving or deleting clips clears the shared group lists and runs getRecordFiles again, restoring
 * which groups were open.
 */
package com.elveza.tuya.activity.sing;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cynetec.jamendo.service.PlayerService;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya.adapter.PocketEListAdapter;
import com.elveza.tuya.entity.PocketChildren;
import com.elveza.tuya.entity.PocketGroup;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ComponentsManager;
import com.elveza.tuya.utils.DateUtil;
import com.elveza.tuya.utils.MediaUtil;
import com.elveza.tuya.utils.NetWorkUtil;
import com.elveza.tuya.utils.SdCardUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that handles both the clip list and hold-to-record; it is its own touch listener for the
 * record button and gets click events through BaseActivity.
 */
public class PocketActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * The three groups in fixed order: 0 = today, 1 = yesterday, 2 = older. The adapter gets this
     * same list, so it must be cleared before each getRecordFiles call or the groups would be
     * added twice.
     */
    private List<PocketGroup> dataList = new ArrayList<>();
    PocketEListAdapter adapter;
    @ViewInject(R.id.say_listview)
    ExpandableListView sayListview;
    @ViewInject(R.id.pocket_record)
    LinearLayout pocketRecord;
    @ViewInject(R.id.pocket_record1)
    LinearLayout pocketRecord1;
    @ViewInject(R.id.skewer_record_bg)
    RelativeLayout skewerRecordBg;
    @ViewInject(R.id.skewer_record_notice)
    TextView skewerRecordNotice;
    @ViewInject(R.id.skewer_record_time)
    TextView skewerRecordTime;
    @ViewInject(R.id.pocket_compose)
    TextView pocketCompose;
    /**
     * Child lists for groups 0, 1 and 2. They are filled from MediaPlayer prepared callbacks and
     * reused on every rebuild, so they must be cleared together with dataList.
     */
    List<PocketChildren> list1 = new ArrayList<>();
    List<PocketChildren> list2 = new ArrayList<>();
    List<PocketChildren> list3 = new ArrayList<>();
    PocketGroup groupItem1, groupItem2, groupItem3;
    private MediaRecorder mMediaRecorder;
    /**
     * False while a recording is running; onStop and onDestroy release the recorder and delete the
     * partial file only in that state.
     */
    private boolean isStopRecord;
    /**
     * Y of the finger at ACTION_DOWN; ACTION_MOVE compares against it to detect the slide-up
     * cancel gesture.
     */
    private float downY;
    /**
     * Snapshot of the clip directory, sorted by lastModified; the duration callbacks read entries
     * from it by index.
     */
    private File[] files;
    /**
     * Whole seconds recorded so far; a timer thread raises it and touch handling reads and resets
     * it.
     */
    private int second;
    private File myRecAudioFile;
    File myRecAudioDir;
    private Timer timer;
    /**
     * Clip names are System time in milliseconds plus ".m4a"; getRecordFiles drops the last four
     * characters and reads the rest back as that timestamp.
     */
    private String mSaveFileName = DateUtil.getCurrentTimeMillis() + ".m4a";
    String timeToday;
    /**
     * One entry per group index, saved before a rebuild so the same groups can be reopened
     * afterwards.
     */
    private List<ExpandBoolean> booleanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewUtils.inject must run before initViews, because initViews uses the @ViewInject
        // fields, and loadData needs the list view these steps set up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pocket_main);
        ViewUtils.inject(this);
        initViews();
        initVariables();
        loadData();
        ComponentsManager.getComponentManager().pushComponent(this);
        ComponentsManager.getComponentManager().pushSongComponent(this);
        // Stops the shared player engine when this screen opens.
        PlayerService.stopPlayerEngine();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        WidgetUtil.setTitle(this, R.drawable.btn_back, R.drawable.img_delete_record, "吐槽");
        pocketCompose.setOnClickListener(this);
        sayListview.setGroupIndicator(null);
        // The record button reacts to raw touch events rather than clicks, so that press, slide
        // and release can be handled separately.
        pocketRecord.setOnTouchListener(this);
    }

    @Override
    protected void loadData() {
        // Picks the clip directory, on external storage when it is available, and creates it if
        // missing; getRecordFiles reads myRecAudioDir, so this must come first.
        if (SdCardUtil.sdcardIsAvaiable()) {
            myRecAudioDir = new File(SdCardUtil.mSDCardRoot + "tuya/complaint/");
            if (!myRecAudioDir.exists()) {
                myRecAudioDir.mkdirs();
            }
        } else {
            myRecAudioDir = new File("/data/data/com.elveza.tuya/files/complaint/");
            if (!myRecAudioDir.exists()) {
                myRecAudioDir.mkdirs();
            }
        }
        getRecordFiles();

        adapter = new PocketEListAdapter(this, dataList);
        sayListview.setAdapter(adapter);
        // Posted so that it runs after the adapter is attached; it opens the today group only when
        // that group has clips.
        sayListview.post(new Runnable() {
            @Override
            public void run() {
                if (dataList.get(0).childrenItems.size() != 0) {
                    sayListview.expandGroup(0);
                }
            }
        });

        sayListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so an empty group cannot be opened; a group
                // with clips uses the default expand and collapse.
                return dataList.get(groupPosition).childrenItems.isEmpty();
            }
        });
    }

    /**
     * Counts recorded seconds: the TimerTask runs on the Timer's own thread, so it only bumps the
     * counter and sends a message to update the text on the UI thread.
     */
    private void start() {
        TimerTask task = new TimerTask() {
            public void run() {
                second++;
                handler.sendEmptyMessage(1);
            }
        };
        timer = new Timer();
        // First tick comes one second after the press, so holding for 1.5 s gives second = 1.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Created in a field initializer, which runs during construction on the main thread, so
     * handleMessage runs there and may update views; every message just redraws the counter, e.g.
     * "7''".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            skewerRecordTime.setText(second + "''");
        }
    };

    /**
     * Builds the three groups from the directory. For each .m4a file it reads the timestamp from
     * the name, tests the age rules in order, and either starts a duration lookup that adds a
     * child to one of list1 to list3 or deletes the file.
     */
    private void getRecordFiles() {
        // 设置录音数据
        files = myRecAudioDir.listFiles();
        if (files != null) {
            // Ascending by modification time, oldest first.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File file, File newFile) {
                    if (file.lastModified() > newFile.lastModified()) {
                        return 1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else
                        return -1;
                }
            });
        }
        int i;
        if (files != null) {
            // Walks from the end of the sorted array, so clips are visited newest first.
            for (i = files.length - 1; i >= 0; i--) {

                // The suffix is taken from the first dot, so only names with exactly one dot and
                // an .m4a suffix in any case are handled; other files are skipped and kept.
                if (files[i].getName().indexOf(".") >= 0) {
                    String fileS = files[i].getName().substring(files[i].getName().indexOf("."));
                    if (fileS.toLowerCase().equals(".m4a")) {//处理文件后缀的大小写情况
                        System.out.println(Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)));
                        // Today: the name is at least 11 characters, the time difference is under
                        // one day, and the day of month (characters 8–10 of the formatted date) is
                        // the same as now. For example, a clip saved at 09:15 and read at 17:00
                        // the same day gives 0 days and the same date, so it is shown as "09:15".
                        if (files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 0 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) == 0)) {
                            // Characters 11–13 and 14–16 of the formatted date are taken as hour
                            // and minute for the label.
                            final String recordTime1 = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(11, 13);
                            final String recordTime2 = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(14, 16);
                            final String id = files[i].getName();
                            final String recordTime = recordTime1 + ":" + recordTime2;
                            // This player is used only to read the clip length; the prepared
                            // callback releases it, and the catch releases it when the source
                            // cannot be opened, in which case no child is added.
                            final MediaPlayer mediaPlayer = new MediaPlayer();
                            final int finalI = i;
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    int duration = mediaPlayer.getDuration();
                                    mediaPlayer.release();
                                    // 获得歌曲时间
                                    int dur = duration / 1000;
                                    list1.add(new PocketChildren(recordTime, dur, id, files[finalI]));
                                }
                            });
                            try {
                                mediaPlayer.setDataSource(files[i].getAbsolutePath());// 设置数据源
                                mediaPlayer.prepare();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mediaPlayer.release();
                            }
                        } else if ((files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 1 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) == 1))
                                || (files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 0 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) == 1 && (Calendar.getInstance().get(Calendar.MONTH) + 1 - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7))) == 0))
                                || (files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 0 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) < 0 && (Calendar.getInstance().get(Calendar.MONTH) + 1 - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7)) == 1)))
                                || (files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 0 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) < 0 && (Calendar.getInstance().get(Calendar.MONTH) + 1 - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7)) < 0) && (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(0, 4)) == 1)))) {
                            final String recordTime1 = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(11, 13);
                            final String recordTime2 = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(14, 16);
                            final String day = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10);
                            final String month = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7);
                            final String id = files[i].getName();
                            // Older clips get a month-day prefix, e.g. "03-14   22:05"; the three
                            // spaces separate date and time in the label.
                            final String recordTime = month + "-" + day + "   " + recordTime1 + ":" + recordTime2;

                            final MediaPlayer mediaPlayer = new MediaPlayer();
                            final int finalI = i;
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    int duration = mediaPlayer.getDuration();
                                    mediaPlayer.release();
                                    // 获得歌曲时间
                                    int dur = duration / 1000;
                                    list2.add(new PocketChildren(recordTime, dur, id, files[finalI]));
                                }
                            });
                            try {
                                mediaPlayer.setDataSource(files[i].getAbsolutePath());// 设置数据源
                                mediaPlayer.prepare();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mediaPlayer.release();
                            }
                        } else if ((files[i].getName().length() >= 11 && (((int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24)) >= 2 && ((int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) <= 30)))
                                || (files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 1 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) == 2) && (Calendar.getInstance().get(Calendar.MONTH) + 1 - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7))) == 0)
                                || (files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 1 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) < 0 && (Calendar.getInstance().get(Calendar.MONTH) + 1 - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7)) == 1)))
                                || (files[i].getName().length() >= 11 && (int) (System.currentTimeMillis() - Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))) / (1000 * 60 * 60 * 24) == 1 && (Calendar.getInstance().get(Calendar.DATE) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10)) < 0 && (Calendar.getInstance().get(Calendar.MONTH) + 1 - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7)) < 0) && (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(0, 4)) == 1)))) {


                            final String recordTime1 = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(11, 13);
                            final String recordTime2 = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(14, 16);
                            final String day = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(8, 10);
                            final String month = DateUtil.getyMdHmsDateTime(Long.valueOf(files[i].getName().substring(0, files[i].getName().length() - 4))).substring(5, 7);
                            final String id = files[i].getName();
                            final String recordTime = month + "-" + day + "   " + recordTime1 + ":" + recordTime2;

                            final MediaPlayer mediaPlayer = new MediaPlayer();
                            final int finalI = i;
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    int duration = mediaPlayer.getDuration();
                                    mediaPlayer.release();
                                    // 获得歌曲时间
                                    int dur = duration / 1000;
                                    list3.add(new PocketChildren(recordTime, dur, id, files[finalI]));
                                }
                            });
                            try {
                                mediaPlayer.setDataSource(files[i].getAbsolutePath());// 设置数据源
                                mediaPlayer.prepare();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mediaPlayer.release();
                            }
                        } else {
                            // An .m4a clip that fits none of the three groups is removed from
                            // disk, so opening this screen also cleans up old clips.
                            files[i].delete();
                        }
                    }
                }
            }
            // All three groups are always added in the same order, even when empty, so the loops
            // that save and restore open groups can use indices 0 to 2.
            groupItem1 = new PocketGroup("今天", list1);
            dataList.add(groupItem1);
            groupItem2 = new PocketGroup("昨天", list2);
            dataList.add(groupItem2);
            groupItem3 = new PocketGroup("两天前", list3);
            dataList.add(groupItem3);
        }

    }

    @Override
    public void onClick(View view) {
        // The left title area closes the screen, the right one deletes the checked clips, and the
        // compose button combines them.
        switch (view.getId()) {
            case R.id.rl_title_left:
                finish();
                break;
            case R.id.rl_title_right:
                List<File> checkedChildren = adapter.getCheckedChildren();
                if (checkedChildren.size() == 0) {
                    CommonUtil.showToast(this, "您还未选中吐槽");
                } else {
                    deleteCheckedItems(checkedChildren);
                }
                break;
            case R.id.pocket_compose:
                try {
                    composeRecordFiles();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Combines 1 to 15 checked clips; anything outside that range only shows a toast.
     */
    private void composeRecordFiles() throws IOException {
        List<File> checkedChildren = adapter.getCheckedChildren();
        if (checkedChildren.size() < 1 || checkedChildren.size() > 15) {
            CommonUtil.showToast(this, "温馨提示，合成语音数量在1-15之间！");
        } else {
            if (!checkedChildren.isEmpty()) {
                // Oldest first by modification time, so the clips are passed on in recording
                // order.
                Collections.sort(checkedChildren, new Comparator<File>() {
                    public int compare(File file, File newFile) {
                        if (file.lastModified() > newFile.lastModified()) {
                            return 1;
                        } else if (file.lastModified() == newFile.lastModified()) {
                            return 0;
                        } else
                            return -1;
                    }
                });
                modifyTitleDialog(checkedChildren);
            }
        }
    }

    /**
     * Asks for confirmation; on confirm it deletes the checked files and rebuilds the list,
     * keeping open the groups that were open and still have clips.
     */
    private void deleteCheckedItems(final List<File> checkedChildren) {
        final RapCancleDialog confirmDialog = new RapCancleDialog(this, "是否删除所选录音？", "确定", "取消");
        confirmDialog.show();
        confirmDialog.setClicklistener(new RapCancleDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (checkedChildren != null && !checkedChildren.isEmpty()) {
                    for (File child : checkedChildren) {
                        child.delete();
                    }
                }
                booleanList.clear();

                // The open state must be saved before dataList is cleared and the adapter
                // replaced, because setting a new adapter shows every group closed.
                for (int i = 0; i < 3; i++) {
                    if (sayListview.isGroupExpanded(i)) {
                        booleanList.add(new ExpandBoolean(true));
                    } else {
                        booleanList.add(new ExpandBoolean(false));
                    }
                }
                dataList.clear();
                list1.clear();
                list2.clear();
                list3.clear();
                getRecordFiles();

                adapter = new PocketEListAdapter(PocketActivity.this, dataList);
                sayListview.setAdapter(adapter);
                // Posted so the groups exist in the new adapter before expandGroup is called; a
                // group left empty by the delete stays closed.
                sayListview.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < booleanList.size(); i++) {
                            if (booleanList.get(i).isFlag()) {
                                if (!dataList.get(i).childrenItems.isEmpty()) {
                                    sayListview.expandGroup(i);
                                }
                            }
                        }
                    }
                });
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });


    }

    /**
     * Asks for a title for the combined clip. A valid title opens MakeTuCaoActivity with the files
     * and title if a login token is stored, or sends the user to login otherwise.
     */
    private void modifyTitleDialog(final List<File> checkedChildren) {

        final RapTitleDialog.RapTitleDialogBuilder builder = new RapTitleDialog.RapTitleDialogBuilder(this);
        builder.setTitle("请输入吐槽标题", NetWorkUtil.IsNetWorkEnable(this));
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String title = builder.getTitle();

                // An empty title only shows a toast; dismiss is not called on this path.
                if (title == null || title.length() == 0) {
                    CommonUtil.showToast(PocketActivity.this, "吐槽名不能为空！");
                } else {
                    dialog.dismiss();
                    // A stored token of non-zero length counts as logged in.
                    if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                        Intent intent = new Intent(PocketActivity.this, MakeTuCaoActivity.class);
                        // The sorted List is passed as a Serializable extra, and the next screen
                        // reads it back under the key "files".
                        intent.putExtra("files", (Serializable) checkedChildren);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        // Clears the dialog's title text on both paths, so the next dialog starts
                        // empty.
                        builder.setSongTitle("");
                    } else {
                        builder.setSongTitle("");
                        ChangeActivityUtil.changeActivity(PocketActivity.this, LoginActivity.class);
                    }
                }
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            skewerRecordBg.setVisibility(View.VISIBLE);
            pocketRecord.setVisibility(View.GONE);
            pocketRecord1.setVisibility(View.VISIBLE);
            // The title buttons and compose stay disabled while recording, so the list cannot be
            // rebuilt or left with a recorder running.
            findViewById(R.id.rl_title_left).setClickable(false);
            findViewById(R.id.rl_title_right).setClickable(false);
            pocketCompose.setClickable(false);

            try {

                if (SdCardUtil.sdcardIsAvaiable()) {
                    // A fresh timestamp name for each press; getRecordFiles parses this name later
                    // to choose the clip's group.
                    mSaveFileName = DateUtil.getCurrentTimeMillis() + ".m4a";
                    if (!new File(SdCardUtil.mSDCardRoot + "tuya/complaint/").exists()) {
                        new File(SdCardUtil.mSDCardRoot + "tuya/complaint/").mkdirs();
                    }
                    myRecAudioFile = SdCardUtil.createFileInSDCard("complaint/", mSaveFileName);
                    myRecAudioFile.createNewFile();
                } else {
                    mSaveFileName = DateUtil.getCurrentTimeMillis() + ".m4a";
                    myRecAudioFile = new File("/data/data/" + getPackageName().toString() + "/files/" + mSaveFileName);
                    myRecAudioFile.createNewFile();
                }

                // If the file could not be created, the overlay is hidden and the buttons are
                // enabled again before giving up.
                if (!myRecAudioFile.exists()) {
                    skewerRecordBg.setVisibility(View.GONE);
                    findViewById(R.id.rl_title_left).setClickable(true);
                    findViewById(R.id.rl_title_right).setClickable(true);
                    pocketCompose.setClickable(true);
                    return false;
                }
                // The recorder comes already set up from MediaUtil; only the output path is set
                // here, and it must come before prepare.
                mMediaRecorder = MediaUtil.getMiddleMediaRecorder();

                mMediaRecorder.setOutputFile(myRecAudioFile.getAbsolutePath());
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                start();
                isStopRecord = false;
                // Returning true claims the gesture, so the following MOVE and UP events come back
                // to this listener.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            pocketRecord.setVisibility(View.VISIBLE);
            pocketRecord1.setVisibility(View.GONE);
            skewerRecordBg.setVisibility(View.GONE);
            skewerRecordTime.setText("0''");
            skewerRecordNotice.setText("手指上滑，取消上传");
            // Both are null when a slide-up cancel has already stopped the recording, so release
            // then only resets the overlay.
            if (myRecAudioFile == null || mMediaRecorder == null) {
                return false;
            } else {
                findViewById(R.id.rl_title_left).setClickable(true);
                findViewById(R.id.rl_title_right).setClickable(true);
                pocketCompose.setClickable(true);
                try {
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Bounds are in counted ticks: releasing after 1.9 s gives second = 1 and the clip
                // is deleted as too short, while 31 ticks is too long. The recorder is stopped on
                // both paths.
                if (second < 2 || second > 30) {
                    myRecAudioFile.delete();
                    myRecAudioFile = null;
                    isStopRecord = true;
                    if (second < 2) {
                        CommonUtil.showToast(this, "录音太短，小于2秒");
                    }
                    if (second > 30) {
                        CommonUtil.showToast(this, "录音太长，大于30秒");
                    }
                    second = 0;
                    try {
                        mMediaRecorder.stop();
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    second = 0;
                    try {

                        mMediaRecorder.stop();
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                        CommonUtil.showToast(this, "已保存");
                        isStopRecord = true;

                        // Same save, rebuild and restore as after a delete, so the new clip shows
                        // up in its group.
                        booleanList.clear();

                        for (int i = 0; i < 3; i++) {
                            if (sayListview.isGroupExpanded(i)) {
                                booleanList.add(new ExpandBoolean(true));
                            } else {
                                booleanList.add(new ExpandBoolean(false));
                            }
                        }
                        dataList.clear();
                        list1.clear();
                        list2.clear();
                        list3.clear();
                        getRecordFiles();
                        adapter = new PocketEListAdapter(PocketActivity.this, dataList);
                        sayListview.setAdapter(adapter);
                        sayListview.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < booleanList.size(); i++) {
                                    if (booleanList.get(i).isFlag()) {
                                        sayListview.expandGroup(i);
                                    }
                                }

                                // Group 0 is opened after the restore as well.
                                if (list1 != null) {
                                    sayListview.expandGroup(0);
                                }

                            }
                        });

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Y grows downward, so downY - moveY is how far the finger has slid up.
            float moveY = event.getY();
            // Slid more than 100 px up: the recording is stopped and its file deleted. Clearing
            // both references makes the later UP take the early return.
            if (downY - moveY > 100) {
                isStopRecord = true;
                skewerRecordNotice.setText("松开手指，取消录音");
                if (myRecAudioFile == null || mMediaRecorder == null) {
                    return false;
                } else {
                    findViewById(R.id.rl_title_left).setClickable(true);
                    findViewById(R.id.rl_title_right).setClickable(true);
                    pocketCompose.setClickable(true);
                    try {
                        timer.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    second = 0;
                    myRecAudioFile.delete();
                    myRecAudioFile = null;
                    isStopRecord = true;
                    try {
                        mMediaRecorder.stop();
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Back within 20 px of the start, or below it: the hint goes back to the slide-up
            // text; between 20 and 100 px nothing changes.
            if (downY - moveY < 20) {
                isStopRecord = false;
                skewerRecordNotice.setText("手指上滑，取消上传");
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onStop() {
        if (mMediaRecorder != null && !isStopRecord) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (myRecAudioFile != null) {
                myRecAudioFile.delete();
                myRecAudioFile = null;
            }
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        if (mMediaRecorder != null && !isStopRecord) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (myRecAudioFile != null) {
                myRecAudioFile.delete();
                myRecAudioFile = null;
            }
        }

        // Also stops and frees the adapter's shared static player, so playback does not outlive
        // the screen.
        if (PocketEListAdapter.mediaPlayer != null) {
            PocketEListAdapter.mediaPlayer.stop();
            PocketEListAdapter.mediaPlayer.release();
            PocketEListAdapter.mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //控制组的展开与关闭
    public class ExpandBoolean {
        private boolean flag;

        public ExpandBoolean(boolean flag) {
            super();
            this.flag = flag;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

    }


}
