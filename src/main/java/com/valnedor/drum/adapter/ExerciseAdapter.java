package com.valnedor.drum.adapter;

import android.app.Activity;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quarivik.adkit.polymers.polymer.adself.tool.LogUtils;
import com.valnedor.drum.R;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.model.ExerciseModel;
import com.valnedor.drum.ui.fragment.MineFragment;

import java.util.List;

/**
 * Rows of rhythms: the built-in ones of one style (option), or the user's own recordings (isMine).
 * A tapped free rhythm is handed back to Home (result 776 with midPath and isMine) and the list
 * closes; a tapped locked one goes to the unlock listener; the own recording that plays is stopped.
 */
public class ExerciseAdapter extends BaseQuickAdapter<ExerciseModel, BaseViewHolder> {
    private static final int RESULT_PLAY = 776;

    private final Activity activity;
    private final boolean isMine;
    private String option;
    private OnUnlockClickListener onUnlockClickListener;

    public interface OnUnlockClickListener {
        void onClick(String name);
    }

    public ExerciseAdapter(int layoutResId, List<ExerciseModel> data, Activity activity, String option) {
        this(layoutResId, data, activity, false);
        this.option = option;
    }

    public ExerciseAdapter(int layoutResId, List<ExerciseModel> data, Activity activity, boolean isMine) {
        super(layoutResId, data);
        this.activity = activity;
        this.isMine = isMine;
        setOnItemClickListener((adapter, view, position) -> onRowClick(getItem(position)));
    }

    public void setOption(String option) {
        this.option = option;
    }

    public void setOnUnlockClickListener(OnUnlockClickListener onUnlockClickListener) {
        this.onUnlockClickListener = onUnlockClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExerciseModel item) {
        boolean locked = !isMine && item.isLocked();
        int state = locked ? R.string.exercise_locked : item.isPlaying() ? R.string.exercise_playing : R.string.exercise_play;
        int color = locked ? R.color.exercise_locked : item.isPlaying() ? R.color.exercise_accent : R.color.exercise_text;
        helper.setText(R.id.text_exercise_name, item.getName())
                .setText(R.id.text_exercise_state, state)
                .setTextColor(R.id.text_exercise_state, activity.getResources().getColor(color));
    }

    private void onRowClick(ExerciseModel item) {
        if (item == null) {
            return;
        }
        if (isMine && item.isPlaying()) {
            // The own recording that plays is stopped on Home through its broadcast.
            item.setPlaying(false);
            MineFragment.playingMineName = null;
            activity.sendBroadcast(new Intent("stop_play"));
            notifyDataSetChanged();
            return;
        }
        if (!isMine && item.isLocked()) {
            if (onUnlockClickListener != null) {
                onUnlockClickListener.onClick(item.getName());
            }
            return;
        }
        // Home plays one rhythm at a time, so every other playing mark is cleared.
        for (List<ExerciseModel> models : Constant.MIDs.values()) {
            for (ExerciseModel model : models) {
                model.setPlaying(false);
            }
        }
        for (ExerciseModel model : getData()) {
            model.setPlaying(false);
        }
        MineFragment.playingMineName = null;
        item.setPlaying(true);
        notifyDataSetChanged();
        LogUtils.d("play " + (isMine ? "mine" : option) + ": " + item.getPath());

        Intent intent = new Intent();
        intent.putExtra("midPath", item.getPath());
        intent.putExtra("isMine", isMine);
        activity.setResult(RESULT_PLAY, intent);
        activity.finish();
    }
}
