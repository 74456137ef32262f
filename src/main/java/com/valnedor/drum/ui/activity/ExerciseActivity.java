/*
 * Hosts the rhythm-practice screen: one frame container switches between an exercise fragment and
 * a "mine" fragment, and two tab labels are recoloured to mark which one is showing. The exercise
 * fragment is placed in onCreate. When it reports a tap on a locked rhythm, the rhythm's name is
 * kept in unLockName and a rewarded video is requested. The ad callbacks later read that name to
 * clear the lock in shared preferences and in the Constant.MIDs lists, then refresh the fragment.
 * The metronome tab starts another installed app or, failing that, opens its store page.
 */
package com.valnedor.drum.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.polymers.polymer.ADTool;
import com.valnedor.drum.R;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.ui.fragment.ExerciseFragment;
import com.valnedor.drum.ui.fragment.MineFragment;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.quarivik.dict.SharedPrefUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Objects;

public class ExerciseActivity extends BaseActivity {
    /**
     * 关闭按钮
     */
    @BindView(R.id.img_btn_close_exercise)
    ImageView imgBtnCloseExercise;

    /**
     * 节奏练习按钮
     */
    @BindView(R.id.text_btn_beat_exercise)
    TextView textBtnBeatExercise;

    /**
     * 我的按钮
     */
    @BindView(R.id.text_btn_mine)
    TextView textBtnMine;

    /**
     * 节拍器按钮
     */
    @BindView(R.id.text_btn_metronome)
    TextView textBtnMetronome;

    /**
     * 钢琴按钮
     */
    @BindView(R.id.text_btn_piano)
    TextView textBtnPiano;

    /**
     * Fragment 容器
     */
    @BindView(R.id.layout_exercise)
    FrameLayout fragmentExercise;

    /**
     * Name of the rhythm most recently tapped while locked, and null before any such tap. The
     * unlock listener writes it before the ad loads and the callbacks read it afterwards, so a
     * newer tap changes which rhythm a pending callback unlocks.
     */
    String unLockName;

    /**
     * 节奏练习fragment
     */
    ExerciseFragment exerciseFragment;
    /**
     * Typed as plain Fragment and created only on the first tap of the mine tab.
     */
    Fragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        ButterKnife.bind(this);
        exerciseFragment = new ExerciseFragment();
        // replace leaves this fragment added, so later tab switches can show and hide it instead
        // of adding it again.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_exercise, exerciseFragment)
                .commit();
        // A tap on a locked rhythm runs the reward flow. onNoAd and onAdClose perform the same unlock.
        ArkVideoCallbacks unlockCallbacks = new ArkVideoCallbacks() {
            @Override
            public void onLoadAdsError(String msg) {

            }

            @Override
            public void onNoAd() {
                // Skips the unlock when no locked rhythm has been tapped yet.
                if (unLockName != null) {
                    // Stores false under the full rhythm name, the stored counterpart of the
                    // setLocked(false) call below.
                    SharedPrefUtils.put(unLockName, false);
                    // 名称末位数字为序号（从1开始），其余部分为分类
                    int index = Integer.parseInt(unLockName.substring(unLockName.length() - 1));
                    String name = unLockName.substring(0, unLockName.length() - 1);
                    LogUtils.e(name.toLowerCase() + name + index);
                    // Example: "R&B2" gives index 2 and name "R&B", which becomes key "rb", so
                    // list entry 1 is unlocked. Only the last character is parsed, so a non-digit
                    // there throws NumberFormatException, and a key missing from MIDs throws from
                    // requireNonNull.
                    Objects.requireNonNull(Constant.MIDs.get(name.toLowerCase().replace("&", ""))).get(index - 1).setLocked(false);
                    exerciseFragment.refresh();
                }
            }

            @Override
            public void onAdClose(boolean isRewarded) {
                if (unLockName != null) {
                    SharedPrefUtils.put(unLockName, false);
                    int index = Integer.parseInt(unLockName.substring(unLockName.length() - 1));
                    String name = unLockName.substring(0, unLockName.length() - 1);
                    LogUtils.e(name.toLowerCase() + name + index);
                    Objects.requireNonNull(Constant.MIDs.get(name.toLowerCase().replace("&", ""))).get(index - 1).setLocked(false);
                    exerciseFragment.refresh();
                }
            }
        };
        exerciseFragment.setOnUnlockClickListener(unLockName -> {
            // The lambda parameter shadows the field, so this. is needed to store the name where
            // the callbacks can read it.
            this.unLockName = unLockName;
            ADTool.getADTool().getManager().getVideoWrapper().loadReward(this, unlockCallbacks);
        });
    }


    @OnClick({R.id.img_btn_close_exercise, R.id.text_btn_beat_exercise, R.id.text_btn_mine, R.id.text_btn_metronome,
            R.id.text_btn_piano})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_close_exercise:
                finish();
                break;
            case R.id.text_btn_beat_exercise:
                // The tab is already showing, so nothing changes.
                if (exerciseFragment != null && exerciseFragment.isVisible()) {
                    return;
                }
                if (exerciseFragment == null) {
                    exerciseFragment = new ExerciseFragment();
                }

                // Before the mine tab is first opened there is nothing to hide, so the tap ends
                // here without recolouring the tabs or logging an event.
                if (mineFragment == null) return;
                // isAdded chooses show for an attached fragment and add for a new one; adding a
                // fragment that is already added would throw.
                if (exerciseFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(mineFragment).show(exerciseFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(mineFragment).add(R.id.layout_exercise,
                            exerciseFragment).commit();
                }
                // Colours are ARGB at full alpha: the accent marks the active tab and white marks
                // the inactive one.
                textBtnBeatExercise.setTextColor(0xFFFF3150);
                textBtnBeatExercise.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.icon_rhythm_exercise_sel),
                        null, null, null);
                textBtnMine.setTextColor(0xFFFFFFFF);
                textBtnMine.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.icon_mine_nor), null, null, null);

                MobclickAgent.onEvent(this, "tempo_exercise");
                break;
            case R.id.text_btn_mine:
                if (mineFragment != null && mineFragment.isVisible()) {
                    return;
                }
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }

                // The hide call below needs the exercise fragment, which onCreate normally
                // provides.
                if (exerciseFragment == null) return;
                if (mineFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().hide(exerciseFragment).show(mineFragment).commit();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(exerciseFragment).add(R.id.layout_exercise,
                            mineFragment).commit();
                }
                textBtnBeatExercise.setTextColor(0xFFFFFFFF);
                textBtnBeatExercise.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.icon_rhythm_exercise_nor),
                        null, null, null);
                textBtnMine.setTextColor(0xFFFF3150);
                textBtnMine.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.icon_mine_sel), null, null, null);
                MobclickAgent.onEvent(this, "exercise");
                break;
            case R.id.text_btn_metronome:
                MobclickAgent.onEvent(this, "tempo");
                // Any failure while starting the other app is caught and only printed.
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed,
                    // and the store page is then opened instead.
                    Intent intentMetronome = getPackageManager().getLaunchIntentForPackage("com.novv.metronome");
                    if (intentMetronome == null) {
                        openApplicationMarket("com.novv.metronome");
                    } else {
                        startActivity(intentMetronome);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the store details page for appPkg through a market: URI. If no app handles it, the
     * ActivityNotFoundException from startActivity is caught here.
     */
    private void openApplicationMarket(String appPkg) {
        try {
            String marketUrl = "market://details?id=" + appPkg;
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(marketUrl));
            startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
