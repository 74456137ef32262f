/*
 * Runs the main drum screen. It opens a BASS MIDI stream on the default audio device, with channel
 * 0 playing drums, and gives that stream to eight drum pad views. While recording is on, their
 * hits go to a bound RecordService. A second stream plays a MIDI file chosen in ExerciseActivity,
 * and a sync on note events animates the pad that matches each played note. Playback ends on the
 * stop button, on a "stop_play" broadcast or when a new file starts. The record and metronome
 * buttons read their current state from the icon they show.
 */
package com.valnedor.drum.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.valnedor.drum.R;
import com.valnedor.drum.application.MyApplication;
import com.valnedor.drum.common.BassLog;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.common.ShowDialog;
import com.valnedor.drum.model.ExerciseModel;
import com.valnedor.drum.service.MetronomeService;
import com.valnedor.drum.service.RecordService;
import com.valnedor.drum.ui.fragment.MineFragment;
import com.valnedor.drum.ui.page.GuidePage;
import com.valnedor.drum.ui.view.DrumComponentView;
import com.valnedor.drum.utils.FileUtil;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.dict.SharedPrefUtils;
import com.umeng.analytics.MobclickAgent;
import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;

import java.util.Objects;

public class HomeActivity extends BaseActivity {
    @BindView(R.id.text_popular_song_practice)
    TextView textPopularSongPractice;
    @BindView(R.id.text_start_recording)
    TextView textStartRecording;
    @BindView(R.id.text_BPM)
    TextView textBPM;
    @BindView(R.id.text_beat)
    TextView textBeat;
    @BindView(R.id.img_btn_home_help)
    ImageView imgBtnHomeHelp;
    @BindView(R.id.layout_home_top_features)
    RelativeLayout layoutHomeTopFeatures;
    @BindView(R.id.img_btn_home_full)
    ImageView imgBtnHomeFull;
    @BindView(R.id.img_bass_drum_36)
    DrumComponentView imgBassDrum36;
    @BindView(R.id.img_snare_drum_38)
    DrumComponentView imgSnareDrum38;
    @BindView(R.id.img_floor_tom_43)
    DrumComponentView imgFloorTom43;
    @BindView(R.id.img_left_mid_tom_47)
    DrumComponentView imgLeftMidTom47;
    @BindView(R.id.img_right_mid_tom_45)
    DrumComponentView imgRightMidTom45;
    @BindView(R.id.img_ride_cymbal_51)
    DrumComponentView imgRideCymbal51;
    @BindView(R.id.img_crash_cymbal_49)
    DrumComponentView imgCrashCymbal49;
    @BindView(R.id.img_hi_hat_44)
    DrumComponentView imgHiHat44;
    @BindView(R.id.img_btn_home_setting)
    ImageView imgBtnHomeSetting;
    @BindView(R.id.text_stop)
    TextView textStop;
    /**
     * Live stream created in initBass and shared by all eight pads; 0 if creation failed.
     */
    private int handle;
    /**
     * Font handle kept so the next load and onDestroy can free it; starts at 0.
     */
    int soundFont;
    /**
     * File playback stream; 0 until the first startPlayMid, and checked against 0 before stopping.
     */
    private int playMidHandle;
    private StopPlayBroadcastReceiver stopPlayBroadcastReceiver;
    private RecordService.RecordServiceBinder binder;
    /**
     * Starts true so unBindRecordService does nothing when the service was never bound; Android
     * throws IllegalArgumentException when unbindService is given a connection that is not bound.
     */
    private boolean unBound = true;
    /**
     * binder is only set once the service connects, which happens after bindService returns, so
     * every user of binder checks it for null.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (RecordService.RecordServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            unBound = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before initBass and setRecordListener, which call methods on the bound pad
        // fields; an unbound field would be null.
        ButterKnife.bind(this);
        GuidePage guidePage = new GuidePage(this);
        guidePage.showHomeGuidePage();
        initBass();
        // Lets other components stop file playback by broadcasting "stop_play"; onDestroy
        // unregisters it.
        stopPlayBroadcastReceiver = new StopPlayBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_play");
        registerReceiver(stopPlayBroadcastReceiver, intentFilter);
        setRecordListener();
    }

    @OnClick({R.id.text_popular_song_practice, R.id.text_start_recording, R.id.text_BPM,
            R.id.text_beat, R.id.img_btn_home_help, R.id.img_btn_home_full,
            R.id.img_btn_home_setting, R.id.text_stop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_popular_song_practice:
                //热门节奏
                MobclickAgent.onEvent(this, "hot_rhythm");
                // Request code 777 is matched in onActivityResult, which starts playback only for
                // result code 776.
                startActivityForResult(new Intent(HomeActivity.this, ExerciseActivity.class), 777);
                break;
            case R.id.text_start_recording:
                //开始录制
                Drawable.ConstantState startConstantState = getResources().getDrawable(R.mipmap.btn_home_start).getConstantState();
                // No field holds the recording state; it is read from the icon. Drawables loaded
                // from the same resource share a ConstantState, so equality means the start icon
                // is showing and this tap begins recording.
                if (Objects.equals(textStartRecording.getCompoundDrawables()[0].getConstantState(), startConstantState)) {
                    Drawable stop = getResources().getDrawable(R.mipmap.btn_home_stop, null);
                    textStartRecording.setCompoundDrawablesWithIntrinsicBounds(stop, null, null, null);
                    textStartRecording.setText("停止录制");
                    bindRecordService();
                    MobclickAgent.onEvent(this, "start_record");
                } else {
                    Drawable start = getResources().getDrawable(R.mipmap.btn_home_start, null);
                    textStartRecording.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                    textStartRecording.setText("开始录制");

                    // Stopping resets the button at once and asks for a name; on confirm, the
                    // typed text goes to createMidFile, while cancel writes nothing.
                    EditText input = new EditText(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setMessage("输入作品名称");
                    builder.setTitle("提示");
                    builder.setView(input);
                    builder.setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        if (binder != null) {
                            binder.createMidFile(input.getText().toString());
                        }
                    });
                    builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
                    // Unbinding happens before the dialog shows, so the confirm callback uses the
                    // binder reference still held in the field.
                    unBindRecordService();
                    // Hides the system bars again whenever the dialog closes, by either button or
                    // any other dismissal.
                    builder.setOnDismissListener(dialog -> ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init());
                    builder.create().show();
                    MobclickAgent.onEvent(this, "close_record");
                }
                break;
            case R.id.text_beat:
                //节拍设置
                MobclickAgent.onEvent(this, "metronome");
                Drawable.ConstantState constantState = getResources().getDrawable(R.mipmap.btn_home_metronome_sel).getConstantState();
                // Same icon test as recording: the selected icon means the metronome runs, so a
                // tap stops it and shows the normal icon; otherwise it starts it.
                if (Objects.equals(textBeat.getCompoundDrawables()[0].getConstantState(), constantState)) {
                    MetronomeService.stop(HomeActivity.this);
                    Drawable blue_metronome_nor = getResources().getDrawable(R.mipmap.btn_home_metronome_nor, null);
                    textBeat.setCompoundDrawablesWithIntrinsicBounds(blue_metronome_nor, null, null, null);
                } else {
                    MetronomeService.start(HomeActivity.this);
                    Drawable blue_metronome_sel = getResources().getDrawable(R.mipmap.btn_home_metronome_sel, null);
                    textBeat.setCompoundDrawablesWithIntrinsicBounds(blue_metronome_sel, null, null, null);
                }
                break;
            case R.id.img_btn_home_help:
                //帮助
                ShowDialog.help(HomeActivity.this);
                MobclickAgent.onEvent(this, "help");
                break;
            case R.id.img_btn_home_full:
                //全屏和透出
                MobclickAgent.onEvent(this, "all_window");
                // GONE removes the top bar from layout; a second tap brings it back.
                if (layoutHomeTopFeatures.getVisibility() == View.VISIBLE) {
                    layoutHomeTopFeatures.setVisibility(View.GONE);
                } else {
                    layoutHomeTopFeatures.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_btn_home_setting:
                //设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.text_stop:
                // Skips stopping when no file stream has been created yet.
                if (playMidHandle != 0) {
                    stopPlayMid();
                }
                // Clears the playing flag on every model in these six style lists;
                // Objects.requireNonNull throws NullPointerException if Constant.MIDs has no list
                // for a key.
                String[] styles = new String[]{"rock", "electronic", "rb", "blues", "jazz", "country"};
                for (String style : styles) {
                    for (ExerciseModel model : Objects.requireNonNull(Constant.MIDs.get(style))) {
                        model.setPlaying(false);
                    }
                }

                break;
            default:
                break;
        }
    }


    /**
     * Opens the default device (-1) at 44100 Hz, then builds the live stream and font. If device
     * init fails it returns before setHandleForView, so the pads never receive a handle.
     */
    private void initBass() {
        if (!BASS.BASS_Init(-1, 44100, 256)) {
            BassLog.showError("BASS.BASS_Init");
            return;
        }
        //根据更新周期和最小缓冲调整输出缓冲长度
        int updatePeriod = BASS.BASS_GetConfig(BASS.BASS_CONFIG_UPDATEPERIOD);
        BASS.BASS_INFO info = new BASS.BASS_INFO();
        BASS.BASS_GetInfo(info);
        // Example: update period 10 and minbuf 30 give 40, scaled to 60; a sum of 41 gives 61.5,
        // truncated to 61 by the cast.
        int newOutBufLen = updatePeriod + info.minbuf;
        BASS.BASS_SetConfig(BASS.BASS_CONFIG_BUFFER, (int) (newOutBufLen * 1.5));
        // 创建音频流以进行MIDI合成
        handle = BASSMIDI.BASS_MIDI_StreamCreate(1, 8192, 1);
        // Failure is only logged; the later calls run with handle 0.
        if (handle == 0) {
            BassLog.showError("BASSMIDI.BASS_MIDI_StreamCreate");
        }
        //设置通道0为drum类型
        BASSMIDI.BASS_MIDI_StreamEvent(handle, 0, 6, 1);
        BassLog.showError("BASSMIDI.BASS_MIDI_StreamEvent--type-MIDI_EVENT_DRUMS");
        // 加载声音色库
        //sound font
        int fontHandle = BASSMIDI.BASS_MIDI_FontInit(new BASS.Asset(getAssets(), "GM.jpg"), 0);
        if (fontHandle == 0) {
            BassLog.showError("BASSMIDI.BASS_MIDI_FontInit");
        } else {
            BASSMIDI.BASS_MIDI_FONT[] font = new BASSMIDI.BASS_MIDI_FONT[1];
            font[0] = new BASSMIDI.BASS_MIDI_FONT();
            font[0].font = fontHandle;
            font[0].preset = -1;
            font[0].bank = 0;
            // 设置默认音色库和当前流的音色库
            BASSMIDI.BASS_MIDI_StreamSetFonts(0, font, 1);
            BASSMIDI.BASS_MIDI_StreamSetFonts(handle, font, 1);
            //释放之前的音色库，保存新的音色库
            BASSMIDI.BASS_MIDI_FontFree(soundFont);
            soundFont = fontHandle;
            LogUtils.v("初始化音色库成功");
        }

        // Pads get the handle before the stream starts and it is never stopped here, so pad events
        // sound at once.
        setHandleForView();
        BASS.BASS_ChannelPlay(handle, false);
        BassLog.showError("BASS.BASS_ChannelPlay");
    }


    private void setHandleForView() {
        imgBassDrum36.setHandle(handle);
        imgCrashCymbal49.setHandle(handle);
        imgFloorTom43.setHandle(handle);
        imgHiHat44.setHandle(handle);
        imgLeftMidTom47.setHandle(handle);
        imgRideCymbal51.setHandle(handle);
        imgRightMidTom45.setHandle(handle);
        imgSnareDrum38.setHandle(handle);
    }


    @Override
    protected void onResume() {
        // Read on every resume, so values saved while another screen was in front appear on
        // return; defaults are "4/4" and 60, and a stored 120 shows "120 BPM".
        textBeat.setText(SharedPrefUtils.get("beat", "4/4"));
        int bpm = SharedPrefUtils.get("bpm", 60);
        textBPM.setText(bpm + " BPM");
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        // BASS_Free releases the device and its streams; the font, receiver and service binding
        // follow.
        super.onDestroy();
        BASS.BASS_Free();
        BASS.BASS_PluginFree(0);
        BASSMIDI.BASS_MIDI_FontFree(soundFont);
        if (stopPlayBroadcastReceiver != null) {
            unregisterReceiver(stopPlayBroadcastReceiver);
        }
        unBindRecordService();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 777 && resultCode == 776) {
            // Null data gives an empty path and isMine false, so startPlayMid takes the asset
            // branch with "".
            String midPath = data != null ? data.getStringExtra("midPath") : "";
            boolean isMine = data != null && data.getBooleanExtra("isMine", false);
            startPlayMid(midPath, isMine);
            // The stop button is shown only for files that are not the user's own.
            if (!isMine) {
                textStop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inner class so it can read playMidHandle and call stopPlayMid on the enclosing activity.
     */
    private class StopPlayBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (playMidHandle != 0) {
                stopPlayMid();
            }
        }
    }

    /**
     * Keeps one file stream at a time: any earlier stream is stopped and freed first.
     */
    private void startPlayMid(String mid, boolean isMine) {
        if (playMidHandle != 0) {
            stopPlayMid();
        }
        // Asset names are copied into MyApplication.mStorageDir and opened there; the user's own
        // entries are full paths, and their name without extension is stored in
        // MineFragment.playingMineName.
        if (!isMine) {//不是我的文件
            FileUtil.putAssetsToSd(mid);
            this.playMidHandle = BASSMIDI.BASS_MIDI_StreamCreateFile(MyApplication.mStorageDir + "/" + mid, 0, 0, 260, 1);
            if (playMidHandle == 0) {
                BassLog.showError("BASSMIDI.BASS_MIDI_StreamCreate");
            }
        } else {
            MineFragment.playingMineName = FileUtil.getFileNameNoExtension(mid);
            this.playMidHandle = BASSMIDI.BASS_MIDI_StreamCreateFile(mid, 0, 0, 260, 1);
            if (playMidHandle == 0) {
                BassLog.showError("BASSMIDI.BASS_MIDI_StreamCreate");
            }
        }

        // The low byte of data holds the note number, and each case group animates one pad. For
        // example, 35 or 36 scales the bass drum pad, while unlisted notes are ignored.
        BASS.SYNCPROC syncproc = (handle, channel, data, user) -> {
            int loByte = BASS.Utils.LOBYTE(data);
            switch (loByte) {
                case 36:
                case 35:
                    imgBassDrum36.scaleAnimator();
                    break;
                case 57:
                case 49:
                    imgCrashCymbal49.scaleAnimator();
                    break;
                case 43:
                case 41:
                    imgFloorTom43.scaleAnimator();
                    break;
                case 44:
                case 42:
                case 46:
                    imgHiHat44.scaleAnimator();
                    break;
                case 50:
                case 47:
                    imgLeftMidTom47.scaleAnimator();
                    break;
                case 48:
                case 45:
                    imgRightMidTom45.scaleAnimator();
                    break;
                case 59:
                case 51:
                    imgRideCymbal51.scaleAnimator();
                    break;
                case 38:
                case 40:
                    imgSnareDrum38.scaleAnimator();
                    break;

                default:
                    break;
            }
        };
        // Fires syncproc for every note event in the file; set before ChannelPlay so the first
        // notes are caught.
        BASS.BASS_ChannelSetSync(playMidHandle, BASSMIDI.BASS_SYNC_MIDI_EVENT, BASSMIDI.MIDI_EVENT_NOTE, syncproc, 0);
        BassLog.showError("BASS_ChannelSetSync");
        BASS.BASS_ChannelPlay(playMidHandle, false);
    }

    private void stopPlayMid() {
        // Stops, then frees the stream, and hides the stop button if it is shown.
        BASS.BASS_ChannelStop(playMidHandle);
        BASS.BASS_StreamFree(playMidHandle);
        if (textStop.getVisibility() == View.VISIBLE) {
            textStop.setVisibility(View.GONE);
        }
    }

    private void setRecordListener() {
        // One listener serves all pads; a hit arriving while binder is null is not recorded.
        DrumComponentView.RecordListener recordListener = (note, time) -> {
            if (binder != null) {
                binder.record(note, time);
            }
        };
        imgBassDrum36.setRecordListener(recordListener);
        imgCrashCymbal49.setRecordListener(recordListener);
        imgFloorTom43.setRecordListener(recordListener);
        imgHiHat44.setRecordListener(recordListener);
        imgLeftMidTom47.setRecordListener(recordListener);
        imgRideCymbal51.setRecordListener(recordListener);
        imgRightMidTom45.setRecordListener(recordListener);
        imgSnareDrum38.setRecordListener(recordListener);
    }


    /**
     * BIND_AUTO_CREATE creates the service if needed. unBound turns false at once, before
     * onServiceConnected, so a stop tap made before the connection still unbinds.
     */
    private void bindRecordService() {
        Intent intent = new Intent(this, RecordService.class);
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        unBound = false;
    }

    /**
     * The guard makes repeated calls, such as a stop tap followed by onDestroy, unbind only once.
     */
    private void unBindRecordService() {
        if (unBound) {
            return;
        }
        unbindService(connection);
        unBound = true;
    }
}
