/*
 * Shows who joined a medley: the song id from the launching intent drives one GET request, and the
 * returned users fill both a list and a header block. initViews must run before loadData, because
 * it reads the id into songId and creates the list and adapter that the response callback fills.
 * The first returned user appears in the header (portrait, name, profile), and a header click
 * opens that user's profile. A row click opens the profile of the user at that position. Both
 * clicks index into songs, the list the adapter was built on and later refreshed with.
 */
package com.elveza.tuya.activity.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.BaseActivity;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.adapter.MyMedleyParticipantsAdapter;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.UserEntity;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.WidgetUtil;
import com.elveza.tuya.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMedleyParticipantsActivity extends BaseActivity {
    PullToRefreshView pull_refresh_view;
    ListView list_view;
    MyMedleyParticipantsAdapter adapter;

    /**
     * Participants shown in the list; the adapter is constructed with and refreshed from this same
     * list, so row positions index into it directly.
     */
    private List<UserEntity.User> songs;
    private int mPageIndex = 2;
    private int mCount = 10;
    String songId;
    ImageView user_icon;
    TextView user_name;
    TextView user_desc;
    RelativeLayout starter;
    Button titleLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medley_participants);

        initViews();
        loadData();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
       // Read before loadData, which puts this value into the request URL as the songId query
       // parameter.
       songId = getIntent().getStringExtra("id");
        starter = (RelativeLayout) findViewById(R.id.starter);
        titleLeft = (Button) findViewById(R.id.btn_title_left);
        titleLeft.setOnClickListener(this);
        user_icon = (ImageView) findViewById(R.id.user_icon);
        user_name = (TextView) findViewById(R.id.user_name);
        user_desc = (TextView) findViewById(R.id.user_desc);
        list_view = (ListView) findViewById(R.id.list_view);
        songs = new ArrayList<>();

        adapter = new MyMedleyParticipantsAdapter(this, songs);
        list_view.setAdapter(adapter);
        list_view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The user's id is turned into text by string concatenation, the form in which the
                // profile screen is launched with it.
                ChangeActivityUtil.changeActivity(MyMedleyParticipantsActivity.this, OtherInfoActivity.class, songs.get(position).userId+"");
            }
        });
        starter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the response arrives, or when it brought no users, get(0) would throw, so
                // the click is ignored instead.
                if (songs.isEmpty()) {
                    return;
                }
                ChangeActivityUtil.changeActivity(MyMedleyParticipantsActivity.this, OtherInfoActivity.class, songs.get(0).userId+"");
            }
        });
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void loadData() {
       getParticipantData();
    }

    private void getParticipantData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("method", "GET");
        String url = Constants.getMedleyJoinList+"?songId="+songId;
        params.put("url", url);
        // The token is attached only when a non-empty one is stored; otherwise the request is sent
        // without it.
        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
            params.put("token", mPrefUtils.getData(R.string.pref_token, ""));
        }
        // Empty body map; the request is a GET, so params alone carries the method, URL and token.
        Map<String, Object> param = new HashMap<String, Object>();

        // Offline, a toast is shown and no request is made, so the list stays empty and the header
        // keeps its layout defaults.
        if (!CommonUtil.networkIsAvaiable(this)) {
            CommonUtil.showNetIconToast(this, getString(R.string.network_unavaiable));
            return;
        } else {
            new HttpClient(this, new JSONObjectCallback() {
                @Override
                public void setServerResult(String data) {
                    // The callback hands the raw response text on for parsing.
                    parseRapJson(data);
                }
            }).execute(params, param);
        }
    }

    private void parseRapJson(String mdata) {
        CommonUtil.dismissProgressDialog();

        Log.d("TAG", mdata);
        UserEntity songEntity = UserEntity.constructFromJson(mdata);
        // A missing status is treated like "0", meaning success; any other status or an unparsable
        // response shows the network-exception toast.
        if (songEntity != null && (songEntity.status == null || songEntity.status.equals("0"))) {
            if (songEntity.data != null && songEntity.data.users != null && !songEntity.data.users.isEmpty()) {
              // The header shows the first user in the response, the same user the header click
              // opens.
              CommonUtil.setGlidePic(this, songEntity.data.users.get(0).portrait, R.drawable.user_default_img, user_icon);
                WidgetUtil.setText(user_name, songEntity.data.users.get(0).userName);
                WidgetUtil.setText(user_desc, songEntity.data.users.get(0).personalProfile);
               // Users are appended rather than replacing the list, so anything it already held is
               // kept.
               songs.addAll(songEntity.data.users);

            }
            // Runs for every successful response, including one that carried no users.
            adapter.changeData(songs);

        } else {
            CommonUtil.showNetIconToast(this, getString(R.string.network_exception));
        }
    }

    /**
     * 键盘监听事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果返回键按下
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the activity directly; the false return reports the key event as not
            // consumed.
            finish();
        }
        return false;
    }
}
