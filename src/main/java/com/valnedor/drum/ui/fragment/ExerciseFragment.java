/*
 * Shows a list of exercises for one of six genre tabs and remembers the chosen genre across
 * launches. onCreateView binds the views, then initOption reads the saved genre key and wraps each
 * tab TextView in an OptionModel that is marked chosen only if its key matches. It then builds the
 * list with setRecycle from the Constant.MIDs entry for that key. A tab click goes through
 * onViewClicked to changeChosenOption, which clears every option, marks the clicked one, saves the
 * key and swaps the adapter data. A host can set an unlock listener to receive the adapter's
 * unlock clicks, and can call refresh to redraw the rows.
 */
package com.valnedor.drum.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valnedor.drum.R;
import com.valnedor.drum.adapter.ExerciseAdapter;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.model.OptionModel;
import com.quarivik.dict.SharedPrefUtils;

import java.util.Arrays;
import java.util.List;

public class ExerciseFragment extends BaseFragment {


    @BindView(R.id.text_btn_rock)
    TextView textBtnRock;
    @BindView(R.id.text_btn_blues)
    TextView textBtnBlues;
    @BindView(R.id.text_btn_country)
    TextView textBtnCountry;
    @BindView(R.id.text_btn_electronic)
    TextView textBtnElectronic;
    @BindView(R.id.text_btn_jazz)
    TextView textBtnJazz;
    @BindView(R.id.text_btn_rb)
    TextView textBtnRb;
    @BindView(R.id.recycle_exercise_content)
    RecyclerView recycleExerciseContent;

    /**
     * Created in setRecycle during initOption; refresh and changeChosenOption skip their adapter
     * work while it is null.
     */
    private ExerciseAdapter exerciseAdapter;
    /**
     * The adapter's lambda reads this field on every click, so a listener set before or after the
     * adapter exists is still reached.
     */
    private ExerciseAdapter.OnUnlockClickListener onUnlockClickListener;
    /**
     * One per tab. Exactly one is chosen after initOption when the saved key is one of the six
     * literals; otherwise none is.
     */
    private OptionModel rockOption, bluesOption, rbOption, jazzOption, countryOption, electOption;
    /**
     * Fixed-size list from Arrays.asList over the six options, used by changeChosenOption to clear
     * every choice.
     */
    private List<OptionModel> options;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        // Binding must come before initOption, since OptionModel receives the tab TextViews and
        // setRecycle uses the RecyclerView.
        ButterKnife.bind(this, view);

        initOption();
        return view;
    }


    @OnClick({R.id.text_btn_electronic, R.id.text_btn_jazz, R.id.text_btn_rb, R.id.text_btn_blues, R.id.text_btn_rock, R.id.text_btn_country})
    public void onViewClicked(View view) {
        // Each case breaks early when its option is already chosen, so clicking the current tab
        // neither reloads the data nor rewrites the preference.
        switch (view.getId()) {
            case R.id.text_btn_rock:
                // 如果适配器是空，就直接跳过
                if (exerciseAdapter == null) {
                    break;
                }

                // 如果已经是此种情况就跳过
                if (rockOption.isChoose()) {
                    break;
                }

                // The string is both the saved preference value and the key into Constant.MIDs, so
                // it must match the literal that initOption compares for this tab.
                changeChosenOption(rockOption, "rock");

                break;
            case R.id.text_btn_blues:

                if (bluesOption.isChoose()) {
                    break;
                }

                changeChosenOption(bluesOption, "blues");

                break;
            case R.id.text_btn_country:

                if (countryOption.isChoose()) {
                    break;
                }

                changeChosenOption(countryOption, "country");

                break;
            case R.id.text_btn_electronic:

                if (electOption.isChoose()) {
                    break;
                }

                changeChosenOption(electOption, "electronic");

                break;
            case R.id.text_btn_jazz:

                if (jazzOption.isChoose()) {
                    break;
                }

                changeChosenOption(jazzOption, "jazz");

                break;
            case R.id.text_btn_rb:

                if (rbOption.isChoose()) {
                    break;
                }

                changeChosenOption(rbOption, "rb");
                break;
        }
    }

    /**
     * Builds a new adapter over the key's entry in Constant.MIDs with a vertical
     * LinearLayoutManager, then forwards the adapter's unlock clicks to the fragment's current
     * listener.
     */
    private void setRecycle(String exerciseId) {
        exerciseAdapter = new ExerciseAdapter(R.layout.item_exercise, Constant.MIDs.get(exerciseId), getActivity(), exerciseId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleExerciseContent.setLayoutManager(layoutManager);

        recycleExerciseContent.setAdapter(exerciseAdapter);
        exerciseAdapter.setOnUnlockClickListener(item -> {
            if (onUnlockClickListener != null) {
                onUnlockClickListener.onClick(item);
            }
        });
    }

    /**
     * Redraws all rows of the current adapter, and does nothing until initOption has created one.
     */
    public void refresh() {
        if (exerciseAdapter != null) {
            exerciseAdapter.notifyDataSetChanged();
        }
    }

    public void setOnUnlockClickListener(ExerciseAdapter.OnUnlockClickListener onUnlockClickListener) {
        this.onUnlockClickListener = onUnlockClickListener;
    }

    /**
     * 读取上次选择的项目，默认为rock
     */
    private void initOption() {

        // Falls back to "rock" when nothing has been saved, so a first launch marks rockOption and
        // loads the rock list.
        String option = SharedPrefUtils.get("option", "rock");


        rockOption = new OptionModel(textBtnRock, "rock".equals(option));
        bluesOption = new OptionModel(textBtnBlues, "blues".equals(option));
        rbOption = new OptionModel(textBtnRb, "rb".equals(option));
        jazzOption = new OptionModel(textBtnJazz, "jazz".equals(option));
        countryOption = new OptionModel(textBtnCountry, "country".equals(option));
        electOption = new OptionModel(textBtnElectronic, "electronic".equals(option));

        // The order here differs from the field order; it only matters to the clear-all loop,
        // which visits each entry anyway.
        options = Arrays.asList(rockOption, bluesOption, jazzOption, countryOption, rbOption, electOption);

        // 初始化设置recycle
        setRecycle(option);
    }


    /**
     * Example: clicking jazz while rock is chosen sets all six to not chosen, marks jazzOption,
     * stores "jazz", and then gives the existing adapter the jazz entry of Constant.MIDs and the
     * new key, without rebuilding it.
     */
    private void changeChosenOption(OptionModel optionModel, String spValue) {
        for (OptionModel option : options) {
            option.setChoose(false);
        }
        optionModel.setChoose(true);

        // Saved before the adapter update, so the next initOption restores this genre.
        SharedPrefUtils.put("option", spValue);
        if (exerciseAdapter != null) {
            exerciseAdapter.setNewData(Constant.MIDs.get(spValue));
            exerciseAdapter.setOption(spValue);
        }
    }


}
