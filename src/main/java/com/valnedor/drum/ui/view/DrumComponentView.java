package com.valnedor.drum.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import com.un4seen.bass.BASS;
import com.un4seen.bass.BASSMIDI;
import com.valnedor.drum.R;

/**
 * One pad of the kit. Its General MIDI drum note comes from the layout (app:drumNote); a touch
 * plays the note on channel 0 of the live stream, animates the pad and tells the record listener.
 */
public class DrumComponentView extends AppCompatImageView {
    private static final int VELOCITY = 127;
    private final int note;
    private int handle;
    private RecordListener recordListener;

    public DrumComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrumComponentView);
        note = a.getInt(R.styleable.DrumComponentView_drumNote, 0);
        a.recycle();
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            BASSMIDI.BASS_MIDI_StreamEvent(handle, 0, BASSMIDI.MIDI_EVENT_NOTE, BASS.Utils.MAKEWORD(note, VELOCITY));
            scaleAnimator();
            if (recordListener != null) {
                recordListener.record(note, System.currentTimeMillis());
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /**
     * Shrinks the pad and lets it spring back; safe to call from any thread.
     */
    public void scaleAnimator() {
        post(() -> {
            ScaleAnimation animation = new ScaleAnimation(1f, 0.85f, 1f, 0.85f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
            startAnimation(animation);
        });
    }

    public interface RecordListener {
        void record(int note, long time);
    }
}
