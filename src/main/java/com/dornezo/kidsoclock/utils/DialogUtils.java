/*
 * Builds and shows four kinds of Material dialog: text input, message, two-button and
 * three-button. Each method first checks the dialog it is given and returns it unchanged while it
 * is still showing, so repeated calls never stack duplicates. A button press dismisses the dialog
 * and posts a Message to the caller's Handler. In that Message, what holds the result code (19991
 * to 19994), arg1 holds the caller's requestCode, and obj holds either the typed text or the
 * caller's parameter. Callers keep the returned instance, pass it back on the next call, and close
 * it with dismissDialog.
 */
package com.dornezo.kidsoclock.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

/**
 * Material Dialogs 辅助类
 *
 */
public class DialogUtils {

    /**
     * 构造一个编辑框的对话框
     * @param context 父活动
     * @param dialog 对话框
     * @param title 标题
     * @param msg 内部内容
     * @param prefill 预设值
     * @param hint 提示值
     * @param inputType 输入类型，一般是整形或文本
     * @param inputMaxLen 输入最大长度
     * @param inputMinLen 输入最小长度
     * @param dialogPositiveButtonHint 确定按钮提示，如果为空则不显示确定按钮
     * @param dialogMegitaveButtonHint 取消按钮提示，如果为空则不显示取消按钮
     * @param requestCode 请求码，用户区分对话框的事件回调
     * @param mainHandler 主线程消息机制，用户消息通信
     * @return 对话框实例
     */
    public static MaterialDialog showInputDialog(Context context, MaterialDialog dialog, String title, String msg, String prefill, String hint, int inputType, int inputMaxLen, int inputMinLen, String dialogPositiveButtonHint, String dialogMegitaveButtonHint, final int requestCode, final Handler mainHandler) {
        //如果还未显示则进行显示
        if((dialog == null || !dialog.isShowing()) && context != null){
            // Every show method repeats this setup: a fresh builder, an optional asset font, then
            // a title and content only when they are non-null.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            // If the font asset is missing or unreadable, createFromAsset throws; the empty catch
            // keeps the dialog on its default typeface instead of failing.
            try {
                Typeface typeline = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
                if(typeline != null)builder.typeface(typeline, typeline);
            } catch (Exception e) {}
            if(title != null)builder.title(title);
            if(msg != null)builder.content(msg);
            builder.inputType(inputType);
            //设置输入框并设置长度范围
            builder.input(prefill, hint, false, new MaterialDialog.InputCallback() {
                // The input callback is left empty; the text is read from the EditText only when
                // the positive button is pressed.
                @Override
                public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                }
            }).inputRange(inputMinLen, inputMaxLen);
            //设置回调处理
            MaterialDialog.SingleButtonCallback singleButtonCallback = null;
            // The callback exists only when at least one button label is given; with both labels
            // null the dialog gets no buttons and never posts a message.
            if(dialogPositiveButtonHint != null || dialogMegitaveButtonHint != null) {
                singleButtonCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Dismissal comes first and happens even when mainHandler is null.
                        dialog.dismiss();
                        if(mainHandler != null) {
                            EditText editText = dialog.getInputEditText();
                            // InputData stays null when the dialog has no input field, so
                            // receivers of code 19994 must allow a null obj.
                            String InputData = null;
                            if(editText != null) {
                                InputData = editText.getText().toString();
                            }
                            // 19994：输入结果
                            Message message = mainHandler.obtainMessage(19994,InputData);
                            // arg1 carries the caller's requestCode so one handler can tell
                            // several dialogs apart; for example, requestCode 3 arrives as what
                            // 19994, arg1 3, obj the typed text.
                            message.arg1 = requestCode;
                            mainHandler.sendMessage(message);
                        }
                    }
                };
            }
            // Only the positive button is wired to the callback, so only it reports the input; the
            // negative button below gets no callback and posts nothing.
            if(dialogPositiveButtonHint != null)builder.positiveText(dialogPositiveButtonHint).onPositive(singleButtonCallback);
            if(dialogMegitaveButtonHint != null)builder.negativeText(dialogMegitaveButtonHint);
            //构造对话框实例
            dialog = builder.show();
            // 检测输入框，设置输入限制
            EditText editText = dialog.getInputEditText();
            // setFilters replaces any filters on the field with a single LengthFilter, so typing
            // stops at inputMaxLen characters; with 11, a twelfth character is rejected.
            if(editText != null) {
                InputFilter[] filters = {new InputFilter.LengthFilter(inputMaxLen)};
                editText.setFilters(filters);
            }
        }
        // When a dialog is already showing or context is null, the argument comes back unchanged,
        // possibly null.
        return dialog;
    }

    /**
     * 显示确定消息对话框
     * @param context 父活动
     * @param dialog 对话框
     * @param title 标题
     * @param msg 内部内容
     * @param dialogPositiveButtonHint 确定按钮提示，如果为空则不显示确定按钮
     * @return 对话框实例
     */
    public static MaterialDialog showMessageDialog(Context context, MaterialDialog dialog, String title, String msg, String dialogPositiveButtonHint){
        //如果还未显示则进行显示
        if((dialog == null || !dialog.isShowing()) && context != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            try {
                Typeface typeline = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
                if(typeline != null)builder.typeface(typeline, typeline);
            } catch (Exception e) {}
            if(title != null)builder.title(title);
            if(msg != null)builder.content(msg);
            // The positive button gets no callback here, so pressing it posts no Handler message.
            if(dialogPositiveButtonHint != null) builder.positiveText(dialogPositiveButtonHint);
            dialog = builder.show();
        }
        return dialog;
    }

    /**
     * 显示二选一操作对话框
     * @param context 父活动
     * @param dialog 对话框
     * @param title 标题
     * @param msg 内部内容
     * @param dialogPositiveButtonHint 确定按钮提示，如果为空则不显示确定按钮
     * @param dialogMegitaveButtonHint 取消按钮提示，如果为空则不显示取消按钮
     * @param parameter 要传递给mainHandler的参数
     * @param requestCode 请求码，用户区分对话框的事件回调
     * @param mainHandler 主线程消息机制，用户消息通信
     * @return 对话框实例
     */
    public static MaterialDialog showTwoButtonDialog(Context context, MaterialDialog dialog, String title, String msg, String dialogPositiveButtonHint, String dialogMegitaveButtonHint, final Object parameter, final int requestCode, final Handler mainHandler){
        //如果还未显示则进行显示
        if((dialog == null || !dialog.isShowing()) && context != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            try {
                Typeface typeline = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
                if(typeline != null)builder.typeface(typeline, typeline);
            } catch (Exception e) {}
            if(title != null)builder.title(title);
            if(msg != null)builder.content(msg);
            MaterialDialog.SingleButtonCallback singleButtonCallback = null;
            // Built only if some button label is given; one callback instance serves both buttons
            // and tells them apart by which.
            if(dialogPositiveButtonHint != null || dialogMegitaveButtonHint != null) {
                singleButtonCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        if(mainHandler != null) {
                            // 19991：确定，19992：取消
                            Message message = mainHandler.obtainMessage((which == DialogAction.POSITIVE)?19991:19992,parameter);
                            message.arg1 = requestCode;
                            mainHandler.sendMessage(message);
                        }
                    }
                };
            }
            if(dialogPositiveButtonHint != null)builder.positiveText(dialogPositiveButtonHint).onPositive(singleButtonCallback);
            // Both buttons share the callback, so the negative button also dismisses the dialog
            // and reports 19992.
            if(dialogMegitaveButtonHint != null)builder.negativeText(dialogMegitaveButtonHint).onNegative(singleButtonCallback);
            dialog = builder.show();
        }
        return dialog;
    }

    /**
     * 显示三选一操作对话框
     * @param context 父活动
     * @param dialog 对话框
     * @param title 标题
     * @param msg 内部内容
     * @param dialogPositiveButtonHint 确定按钮提示，如果为空则不显示确定按钮
     * @param dialogMegitaveButtonHint 取消按钮提示，如果为空则不显示取消按钮
     * @param dialogNeutralButtonHint 不确定按钮提示，如果为空则不显示不确定按钮
     * @param parameter 要传递给mainHandler的参数
     * @param requestCode 请求码，用户区分对话框的事件回调
     * @param mainHandler 主线程消息机制，用户消息通信
     * @return 对话框实例
     */
    public static MaterialDialog showThreeButtonDialog(Context context, MaterialDialog dialog, String title, String msg, String dialogPositiveButtonHint, String dialogMegitaveButtonHint,String dialogNeutralButtonHint, final Object parameter, final int requestCode, final Handler mainHandler){
        //如果还未显示则进行显示
        if((dialog == null || !dialog.isShowing()) && context != null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            try {
                Typeface typeline = Typeface.createFromAsset(context.getAssets(), "fonts/arial.ttf");
                if(typeline != null)builder.typeface(typeline, typeline);
            } catch (Exception e) {}
            if(title != null)builder.title(title);
            if(msg != null)builder.content(msg);
            MaterialDialog.SingleButtonCallback singleButtonCallback = null;
            // One shared callback for all three buttons, created only when at least one label is
            // given.
            if(dialogPositiveButtonHint != null || dialogNeutralButtonHint != null || dialogMegitaveButtonHint != null) {
                singleButtonCallback = new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        if(mainHandler != null) {
                            // 19991：确定，19992：不确定，19993：取消
                            Message message = mainHandler.obtainMessage((which == DialogAction.POSITIVE)?19991:(which == DialogAction.NEUTRAL)?19992:19993,parameter);
                            message.arg1 = requestCode;
                            mainHandler.sendMessage(message);
                        }
                    }
                };
            }
            if(dialogPositiveButtonHint != null)builder.positiveText(dialogPositiveButtonHint).onPositive(singleButtonCallback);
            // Buttons are added in positive, neutral, negative order; a button with a null label
            // is left out and cannot produce its code.
            if(dialogNeutralButtonHint != null)builder.neutralText(dialogNeutralButtonHint).onNeutral(singleButtonCallback);
            if(dialogMegitaveButtonHint != null)builder.negativeText(dialogMegitaveButtonHint).onNegative(singleButtonCallback);
            dialog = builder.show();
        }
        return dialog;
    }
    /**
     * 关闭对话框
     *
     */
    public static void dismissDialog(Dialog dialog) {
        // A null or already hidden dialog is left alone, so this can be called repeatedly or
        // before any dialog exists.
        if(dialog != null && dialog.isShowing())dialog.dismiss();
    }
}
