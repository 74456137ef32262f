package com.valnedor.drum.model;

import android.widget.TextView;

import com.valnedor.drum.R;
import com.valnedor.drum.application.MyApplication;

public class OptionModel {
    private boolean isChoose;
    private TextView view;

    public boolean isChoose() {
        return this.isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
        changeView(choose);
    }

    public OptionModel(TextView view, boolean isChoose) {
        this.view = view;
        this.isChoose = isChoose;
        // Applies the background at once so the view matches the initial state.
        changeView(isChoose);
    }

    private void changeView(boolean isChoose) {
        if (isChoose) {
            this.view.setBackground(MyApplication.getContext().getResources().getDrawable(R.drawable.radius_exercise_btn));
        } else {
            this.view.setBackground(null);
        }
    }
}
