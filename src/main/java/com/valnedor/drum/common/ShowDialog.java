/*
 * Builds and shows the app's modal dialogs: a help panel, wheel pickers for time signature and
 * tempo, and a privacy consent prompt. Each public method inflates its layout into a title-less
 * Dialog, makes the window background transparent and sizes it to its content. On dismissal each
 * one re-hides the system bars through ImmersionBar. The pickers write each choice straight into
 * SharedPrefUtils under "beat" or "bpm". Only the dismiss listener reads that value back, pushes
 * it to MetronomeService and refreshes the label when the host is a SettingActivity. The privacy
 * dialog records consent under "isAgreePrivacy".
 */
package com.valnedor.drum.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.valnedor.drum.R;
import com.valnedor.drum.service.MetronomeService;
import com.valnedor.drum.ui.activity.HelpActivity;
import com.valnedor.drum.ui.activity.SettingActivity;
import com.quarivik.dict.SharedPrefUtils;

import java.util.Arrays;
import java.util.List;

public class ShowDialog {

    /**
     * Time signatures shown by the beat picker; each string's index is its wheel position, so the
     * switch in beat() must keep the same order.
     */
    private final static List<String> beats = Arrays.asList("1/4", "2/4", "3/4", "4/4", "5/4", "6/4", "7/4", "5/8", "6/8", "7/8", "9/8", "12/8");
    /**
     * Tempo choices in steps of 20 from 20 to 240, so a value v sits at index v / 20 - 1, which
     * bpm() relies on to select the saved tempo.
     */
    private final static List<Integer> bpms = Arrays.asList(20, 40, 60, 80, 100, 120, 140, 160, 180, 200, 220, 240);

    /**
     * Shows the non-cancelable help dialog; back press and outside taps are ignored, so it closes
     * only through the close icon.
     */
    public static void help(final Activity context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_help, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        // getWindow can return null; the method then returns and the dialog is never shown.
        if (window == null) {
            return;
        }
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Starts from the window's current attributes so that only width and height change.
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);
        dialog.show();

        dialog.setOnDismissListener(dialogInterface -> //对话框关闭后重新隐藏状态导航栏
                ImmersionBar.with(context)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .init());

        ImageView imgBtnClose = view.findViewById(R.id.img_btn_close_dialog_help);
        imgBtnClose.setOnClickListener(v -> dialog.dismiss());

        TextView textBtnCopy = view.findViewById(R.id.text_btn_help_copy);
        textBtnCopy.setOnClickListener(v -> CommonUtil.copyQQ());
    }

    /**
     * Shows a cancelable wheel picker for the time signature, preselected from the saved "beat"
     * preference.
     */
    public static void beat(final Activity context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_beat, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setCancelable(true);

        WheelPicker wheelPicker = view.findViewById(R.id.pick_beat);
        wheelPicker.setData(beats);

        // Stays at position 3 (4/4) when the saved string matches no case, such as a value that is
        // not in the beats list.
        int position = 3;
        switch (SharedPrefUtils.get("beat", "4/4")) {
            case "1/4":
                position = 0;
                break;
            case "2/4":
                position = 1;
                break;
            case "3/4":
                position = 2;
                break;
            case "4/4":
                position = 3;
                break;
            case "5/4":
                position = 4;
                break;
            case "6/4":
                position = 5;
                break;
            case "7/4":
                position = 6;
                break;
            case "5/8":
                position = 7;
                break;
            case "6/8":
                position = 8;
                break;
            case "7/8":
                position = 9;
                break;
            case "9/8":
                position = 10;
                break;
            case "12/8":
                position = 11;
                break;
        }
        wheelPicker.setSelectedItemPosition(position, false);//默认4/4拍
        // Fires on each settled selection and saves it at once, skipping the write when it equals
        // the stored value; the service is not told until the dialog closes.
        wheelPicker.setOnItemSelectedListener((picker, data, index) -> {
            String beat = beats.get(index);
            if (!beat.equals(SharedPrefUtils.get("beat", "4/4"))) {
                SharedPrefUtils.put("beat", beat);
            }
        });

        // Runs on any dismissal, including back press or an outside tap, so the last saved
        // selection is what reaches the service.
        dialog.setOnDismissListener(dialogInterface -> {
            //恢复状态栏
            ImmersionBar.with(context)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();

            // beats_n is beats per bar minus one and beat is the note value; unknown strings fall
            // back to 4/4. Example: "9/8" gives beats_n 8 and beat 8, so changeBeat receives 9 and
            // 8.
            int beats_n = 3;
            int beat = 4;
            switch (SharedPrefUtils.get("beat", "4/4")) {
                case "1/4":
                    beats_n = 0;
                    beat = 4;
                    break;
                case "2/4":
                    beats_n = 1;
                    beat = 4;
                    break;
                case "3/4":
                    beats_n = 2;
                    beat = 4;
                    break;
                case "4/4":
                    beats_n = 3;
                    beat = 4;
                    break;
                case "5/4":
                    beats_n = 4;
                    beat = 4;
                    break;
                case "6/4":
                    beats_n = 5;
                    beat = 4;
                    break;
                case "7/4":
                    beats_n = 6;
                    beat = 4;
                    break;
                case "5/8":
                    beats_n = 4;
                    beat = 8;
                    break;
                case "6/8":
                    beats_n = 5;
                    beat = 8;
                    break;
                case "7/8":
                    beats_n = 6;
                    beat = 8;
                    break;
                case "9/8":
                    beats_n = 8;
                    beat = 8;
                    break;
                case "12/8":
                    beats_n = 11;
                    beat = 8;
                    break;
            }

            //修改节拍信息
            MetronomeService.changeBeat(context, beats_n + 1, beat);

            //更改节拍选项的提示信息
            if (context instanceof SettingActivity) {
                ((SettingActivity) context).textBeat.setText(SharedPrefUtils.get("beat", "4/4"));
            }
        });

        // Shown only after the picker and the dismiss listener are set up.
        dialog.show();
    }

    /**
     * Tempo counterpart of beat(): the picker saves "bpm" as it moves, and dismissal pushes the
     * saved value to MetronomeService.
     */
    public static void bpm(final Activity context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_set_bpm, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.setCancelable(true);
        dialog.show();

        WheelPicker wheelPicker = view.findViewById(R.id.pick_bpm);
        wheelPicker.setData(bpms);
        // Maps the saved tempo to its index: the default 60 gives 60 / 20 - 1 = 2, the slot
        // holding 60. Integer division rounds other values down, so 150 gives 6, the slot holding
        // 140.
        wheelPicker.setSelectedItemPosition((SharedPrefUtils.get("bpm", 60) / 20) - 1, false);//默认60bpm
        wheelPicker.setOnItemSelectedListener((picker, data, position) -> {
            int bpm = bpms.get(position);
            if (bpm != SharedPrefUtils.get("bpm", 60)) {
                SharedPrefUtils.put("bpm", bpm);
            }
        });
        // Registered after show(); it still applies because dismissal happens later.
        dialog.setOnDismissListener(dialogInterface -> {
            //恢复状态栏
            ImmersionBar.with(context)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();

            //修改bpm信息
            MetronomeService.changeBpm(context, SharedPrefUtils.get("bpm", 60));

            //更改速度选项的提示信息
            if (context instanceof SettingActivity) {
                ((SettingActivity) context).textBpm.setText(SharedPrefUtils.get("bpm", 60) + " bpm");
            }
        });
    }

    /**
     * Shows the consent prompt, which cannot be cancelled, so the user must tap agree or disagree.
     */
    public static void privacy(final Activity context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_service, null);
        dialog.setContentView(view);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Here the size attributes are applied after show(), updating the window that is already
        // visible.
        dialog.show();
        window.setAttributes(layoutParams);
        dialog.setCancelable(false);

        TextView text = view.findViewById(R.id.text_privacy);
        text.setText(getClickableSpan(context));
        // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setOnDismissListener(dialogInterface -> //恢复状态栏
                ImmersionBar.with(context)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init());

        TextView disagree = view.findViewById(R.id.disagree);
        // Stores refusal, then ends the whole process with System.exit(0).
        disagree.setOnClickListener(v -> {
            SharedPrefUtils.put("isAgreePrivacy", false);
            dialog.dismiss();
            System.exit(0);
        });
        TextView agree = view.findViewById(R.id.agree);
        // Stores consent and closes the dialog; the dismiss listener then hides the bars again.
        agree.setOnClickListener(v -> {
            SharedPrefUtils.put("isAgreePrivacy", true);
            dialog.dismiss();
        });
    }

    /**
     * Builds the consent text with its two bracketed document titles colored and tappable; each
     * title opens HelpActivity with a "title" and a "URL" extra.
     */
    private static SpannableString getClickableSpan(final Context context) {
        String text = "欢迎使用“架子鼓”!我们非常重视您的个人信息和隐私保护。在您使用“架子鼓”服务之前，请仔细阅读并同意《隐私政策》和《用户协议》。\n\n" +
                "声明：在使用“架子鼓”时，我们不会向服务器上传并保存您的输入信息。";
        SpannableString spannableString = new SpannableString(text);
        // Offsets are char indices into text: 50 to 56 covers the first bracketed title including
        // its brackets, and 57 to 63 covers the second. Any change to the wording before them
        // shifts these offsets.
        spannableString.setSpan(new UnderlineSpan(), 50, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("URL", Constant.URI_PRIVACY);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the link text and turns off the default link underline.
                ds.setColor(0xffff3150); //设置文本颜色
                // 去除超链接的下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, 50, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(0xffff3150);// 设置前景色
        spannableString.setSpan(foregroundColorSpan1, 50, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 57, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as clickableSpan1 except that it opens the URI_SERVICE page.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, HelpActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("URL", Constant.URI_SERVICE);
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xffff3150); //设置文本颜色
                // 去除超链接的下划线
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2, 57, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(0xffff3150);// 设置前景色
        spannableString.setSpan(foregroundColorSpan2, 57, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
