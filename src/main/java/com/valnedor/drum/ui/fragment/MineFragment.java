/*
 * Lists the files in Constant.MINE_DIR as exercise rows and lets the user delete one by swiping it
 * and confirming in a dialog. data and playingMineName are static, so other code can read the list
 * and set which file is playing; onCreateView replaces data with a new empty list each time the
 * view is created. On every resume, if the directory exists or can be created, data is refilled
 * from it and the row named playingMineName is marked playing. setRecycle then builds a fresh
 * adapter, empty view and swipe helper. A confirmed swipe broadcasts a "stop_play" action and
 * deletes the file; a cancelled one reloads the list from disk.
 */
package com.valnedor.drum.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.valnedor.drum.R;
import com.valnedor.drum.adapter.ExerciseAdapter;
import com.valnedor.drum.common.Constant;
import com.valnedor.drum.model.ExerciseModel;
import com.valnedor.drum.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MineFragment extends BaseFragment {
    @BindView(R.id.recycle_mine_content)
    RecyclerView recycleMineContent;

    private ExerciseAdapter mineAdapter;
    /**
     * Kept across resumes so that setRecycle can detach the previous helper before it attaches a
     * new one.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Replaced in onCreateView and refilled in onResume and on a cancelled swipe.
     */
    public static List<ExerciseModel> data;
    /**
     * Compared with each row's getName in onResume; while it is null no row is marked playing.
     */
    public static String playingMineName;         // 存储正在播放的mine的名字

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        ButterKnife.bind(this, view);
        data = new ArrayList<>();
        return view;
    }

    @Override
    public void onResume() {

        // When the directory cannot be created, data keeps its old contents and setRecycle still
        // runs with them.
        if (FileUtil.createOrExistsDir(Constant.MINE_DIR)) {
            // Cleared first so that rows from an earlier resume are not duplicated.
            data.clear();
            List<File> files = FileUtil.listFilesInDir(Constant.MINE_DIR);
            for (File file: files) {
                data.add(new ExerciseModel(file.getAbsolutePath(), true));
            }

            // 根据playingMineName设置data中的改变
            if (playingMineName != null) {
                // 找到data中对应的name并将播放键改变
                for (ExerciseModel exerciseModel: data) {
                    // Only the first matching row is marked, because break ends the search there.
                    if (exerciseModel.getName().equals(playingMineName)) {
                        exerciseModel.setPlaying(true);
                        break;
                    }
                }
            }
        }
        // A new adapter is built on each resume over the refreshed data and playing flag.
        setRecycle();
        super.onResume();
    }

    /**
     * 设置recycle的相关内容
     */
    private void setRecycle() {
        mineAdapter = new ExerciseAdapter(R.layout.item_exercise, data, getActivity(), true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleMineContent.setLayoutManager(layoutManager);

        // The adapter shows this view in place of rows while data is empty; the layout params make
        // it fill the list.
        View view = getLayoutInflater().inflate(R.layout.mine_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mineAdapter.setEmptyView(view);
        OnItemSwipeListener onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                // 弹窗确认是否删除

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("是否删除此作品？（删除后不可恢复）");
                builder.setTitle("重要提示");
                // With cancelling off, the dialog closes only through one of the two buttons, so
                // one branch runs.
                builder.setCancelable(false);

                builder.setPositiveButton("确认", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("stop_play");
                    Objects.requireNonNull(getActivity()).sendBroadcast(intent);
                    // The file is chosen by listing the directory again and taking index pos,
                    // which relies on that order matching the row order in data.
                    FileUtil.deleteFile(FileUtil.listFilesInDir(Constant.MINE_DIR).get(pos));
                });

                builder.setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    // 恢复recycle
                    data.clear();
                    List<File> files = FileUtil.listFilesInDir(Constant.MINE_DIR);
                    for (File file: files) {
                        data.add(new ExerciseModel(file.getAbsolutePath(), true));
                    }
                    mineAdapter.setNewData(data);
                });

                // Every dismissal, by either button, hides the system bars again through
                // ImmersionBar.
                builder.setOnDismissListener(dialog -> ImmersionBar.with(Objects.requireNonNull(getActivity())).hideBar(BarHide.FLAG_HIDE_BAR).init());

                builder.create().show();


            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        };
        // The callback routes swipe gestures to mineAdapter, and enableSwipeItem below turns
        // swiping on for it.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mineAdapter);
        // The helper of an earlier resume is taken off, so one swipe reaches one listener.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recycleMineContent);

        // 开启滑动删除
        mineAdapter.enableSwipeItem();
        mineAdapter.setOnItemSwipeListener(onItemSwipeListener);

        recycleMineContent.setAdapter(mineAdapter);
    }

}
