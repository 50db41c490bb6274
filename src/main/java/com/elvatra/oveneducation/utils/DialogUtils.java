/*
 * Builds the app's custom dialogs. Each static factory creates a Dialog in the no-title theme,
 * fills its window from a layout, sizes it, and wires clicks and the back key to report an
 * Operation through OnDialogOperationListener. The factories return the dialog without showing it,
 * so the caller must call show(). If the dialog has no window, the factory dismisses it and
 * returns it unconfigured. getMsg also posts ItemEvent messages on the default EventBus when it is
 * built and when its icons are clicked.
 */
package com.elvatra.oveneducation.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvatra.mvpframework.utils.XScreenUtils;
import com.elvatra.mvpframework.utils.XToastUtil;
import com.elvatra.oveneducation.R;
import com.elvatra.oveneducation.event.ItemEvent;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 对话框工具类 自定义对话框案例
 */
public class DialogUtils {

    /**
     * 对话框操作类型
     */
    public enum Operation {
        SURE, // 确定
        CANCEL, // 取消
        BACK, // 点击返回键
        DELETE,
        /**
         * CAMERA and ALBUM are reported by the two options in Camera.
         */
        CAMERA,
        ALBUM,
        /**
         * LEFT, and RIGHT at the end, are reported by the icon clicks in getMsg.
         */
        LEFT,
        TROUBLE,
        SUGGEST,
        CLOSE,
        NOTHING,
        GROUP,
        NOTE,
        COPY,
        COLLECT,
        TRANSMIT,
        SELECT,
        /**
         * WX and ZFB are reported by the two icons in Pay, and those clicks don't close the
         * dialog.
         */
        WX,
        ZFB,
        /**
         * The four SHARE_ values are reported by the four target views in share.
         */
        SHARE_QQ,
        SHARE_QQHY,
        SHARE_WX,
        SHARE_WXPYQ,
        RIGHT
    }

    /**
     * 监听确定，取消点击条目
     */
    public interface OnDialogOperationListener {
        /**
         * Receives the Operation the user chose. In several factories a button closes the dialog
         * only when a listener is set, so passing null leaves those buttons doing nothing.
         */
        void onDialogOperation(Operation op);
    }

    public interface OnDialogInputListener {
        void onDialogInput(String input);
    }


    /**
     * 通知弹窗
     *
     * @param context    上下文
     * @param msg        提示内容
     * @param onListener 监听回调
     * @return 对话框对象
     */
    public static Dialog getOnlyMSGDialog(
            final Context context, String msg,
            final OnDialogOperationListener onListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogThemeNoTitle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_only_msg);
            TextView textContent = (TextView) window.findViewById(R.id.text);
            TextView sure = (TextView) window.findViewById(R.id.sure);
            // A null or empty msg keeps the layout's own text in place.
            if (!TextUtils.isEmpty(msg)) {
                textContent.setText(msg);
            }
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is told SURE first, and then the dialog closes. With a null
                    // listener the button does nothing and the dialog stays open.
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.SURE);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {
                    // Acting only on ACTION_DOWN stops one back press from firing twice, because
                    // the key's up event also reaches this listener.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // Dismissing before the callback means the listener runs after the dialog
                        // is already closed.
                        dialogInterface.dismiss();
                        if (onListener != null) {
                            onListener.onDialogOperation(Operation.BACK);
                        }
                    }
                    // Returning false leaves the key unconsumed, so the dialog's own back handling
                    // still runs.
                    return false;
                }
            });
        } else {
            // Without a window nothing can be set up, so the bare dialog is dismissed and returned
            // as is.
            dialog.dismiss();
        }
        return dialog;
    }

    /**
     * 提示  图标提示
     *
     * @param context    上下文
     * @param msg        提示内容
     * @param type       "1" 隐藏左图标，"2" 隐藏右图标，其他隐藏两个图标
     * @param onListener 监听回调
     * @return 对话框对象
     */
    public static Dialog getMsg(
            final Context context, String msg, final String type,
            final OnDialogOperationListener onListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogThemeNoTitle);
        Window window = dialog.getWindow();
        if (window != null) {
            // Unless type is "3", building the dialog posts a TREE ACTION_DEL event at once,
            // before the caller shows it. type must be non-null because equals is called on it.
            if(!type.equals("3")) {
                ItemEvent itemEvent = new ItemEvent();
                itemEvent.setActivity(ItemEvent.ACTIVITY.TREE);
                itemEvent.setAction(ItemEvent.ACTION.ACTION_DEL);
                EventBus.getDefault().post(itemEvent);
            }
            // Not cancelable, so the back key and outside touches don't close it. Only the visible
            // icon for type "1" or "2" does. With any other type both icons are hidden, and the
            // dialog stays open until the caller dismisses it.
            dialog.setCancelable(false);
            window.setContentView(R.layout.dialog_msg);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is the screen width minus 40 dp converted by dip2px, which leaves a side
            // margin. For example, if dip2px returns 120 on a 1080 px wide screen, the dialog is
            // 960 px wide.
            layoutParams.width = XScreenUtils.getScreenWidth(context) - XScreenUtils.dip2px(context, 40);
            window.setAttributes(layoutParams);
            ImageView img_left = (ImageView) window.findViewById(R.id.img_left);
            ImageView img_right = (ImageView) window.findViewById(R.id.img_right);
            TextView textContent = (TextView) window.findViewById(R.id.text);
            // Type "1" shows only the right icon, "2" shows only the left, and any other value
            // shows neither.
            if (type.equals("1")) {
                img_left.setVisibility(View.GONE);
            } else if (type.equals("2")) {
                img_right.setVisibility(View.GONE);
            } else {
                img_left.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(msg)) {
                textContent.setText(msg);
            }
            img_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click closes the dialog only for type "1", where this is the only
                    // visible icon.
                    if (type.equals("1")) {
                        dialog.dismiss();
                    }
                    // The dismissal above happens even without a listener, but the ACTION_ADD
                    // event and the RIGHT report both need one. The event is posted before the
                    // callback runs.
                    if (onListener != null) {
                        ItemEvent itemEvent = new ItemEvent();
                        itemEvent.setActivity(ItemEvent.ACTIVITY.TREE);
                        itemEvent.setAction(ItemEvent.ACTION.ACTION_ADD);
                        EventBus.getDefault().post(itemEvent);
                        onListener.onDialogOperation(Operation.RIGHT);
                    }
                }
            });
            img_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the right icon: it closes the dialog only for type "2", then, if a
                    // listener is set, posts ACTION_ADD and reports LEFT.
                    if (type.equals("2")) {
                        dialog.dismiss();
                    }
                    if (onListener != null) {
                        ItemEvent itemEvent = new ItemEvent();
                        itemEvent.setActivity(ItemEvent.ACTIVITY.TREE);
                        itemEvent.setAction(ItemEvent.ACTION.ACTION_ADD);
                        EventBus.getDefault().post(itemEvent);
                        onListener.onDialogOperation(Operation.LEFT);
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {
                    // The back key is matched but nothing is done with it. Returning false leaves
                    // it to the non-cancelable dialog, which ignores it.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    }
                    return false;
                }
            });
        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * 弹出两个选择的提示框
     *
     * @param context    上下文
     * @param msg        提示内容
     * @param sure       确定按钮文字
     * @param cancel    取消按钮文字
     * @param onListener 监听回调
     * @return 对话框对象
     */
    public static Dialog getTwoButton(
            final Context context, String msg, String sure, String cancel,
            final OnDialogOperationListener onListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogThemeNoTitle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_two_btn);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Same width rule as getMsg: the screen width minus 40 dp.
            layoutParams.width = XScreenUtils.getScreenWidth(context) - XScreenUtils.dip2px(context, 40);
            window.setAttributes(layoutParams);
            TextView textContent = (TextView) window.findViewById(R.id.text);
            TextView textSure = (TextView) window.findViewById(R.id.sure);
            TextView textCancel = (TextView) window.findViewById(R.id.cancle);
            // A null or empty msg, sure or cancel text keeps the layout's default content for that
            // view.
            if (!TextUtils.isEmpty(msg)) {
                textContent.setText(msg);
            }
            if (!TextUtils.isEmpty(sure)) {
                textSure.setText(sure);
            }
            if (!TextUtils.isEmpty(cancel)) {
                textCancel.setText(cancel);
            }
            textSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SURE is reported before the dialog closes, and only when a listener is set.
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.SURE);
                        dialog.dismiss();
                    }
                }
            });
            textCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel reports no Operation. It only closes the dialog, and only when a
                    // listener is set.
                    if (onListener != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {
                    // Unlike the cancel button, the back key reports BACK, after closing the
                    // dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogInterface.dismiss();
                        if (onListener != null) {
                            onListener.onDialogOperation(Operation.BACK);
                        }
                    }
                    return false;
                }
            });
        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * 数学题
     *
     * @param context    上下文
     * @param onListener 监听回调
     * @return 对话框对象
     */
    public static Dialog Math(final Context context, final OnDialogOperationListener onListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogThemeNoTitle);
        Window window = dialog.getWindow();
        if (window != null) {
            // Not cancelable, and no key listener is set, so only the back icon or a correct
            // answer closes it.
            dialog.setCancelable(false);
            window.setContentView(R.layout.dialog_math);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Sized to the full screen width and height rather than inset like the other dialogs.
            layoutParams.width = XScreenUtils.getScreenWidth(context);
            layoutParams.height = XScreenUtils.getScreenHeight(context);
            window.setAttributes(layoutParams);
            final TextView num_1 = (TextView) window.findViewById(R.id.num_1);
            ImageView finish = (ImageView) window.findViewById(R.id.back);
            TextView num_2 = (TextView) window.findViewById(R.id.num_2);
            TextView sure = (TextView) window.findViewById(R.id.sure);
            final EditText ed_content = (EditText) window.findViewById(R.id.ed_content);
            Random random = new Random();
            // Each operand is 0 to 9, because nextInt(10) excludes 10.
            num_1.setText(random.nextInt(10) + "");
            num_2.setText(random.nextInt(10) + "");
            // The operands are read back from the views into finals that the click handler
            // compares against, so the checked numbers always match the shown ones.
            final int num1 = Integer.parseInt(num_1.getText().toString());
            final int num2 = Integer.parseInt(num_2.getText().toString());
            finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back icon reports BACK and closes the dialog only when a listener is
                    // set.
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.BACK);
                        dialog.dismiss();
                    }
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty answer is ignored and shows no message.
                    if (!TextUtils.isEmpty(ed_content.getText().toString())) {
                        int answer = Integer.parseInt(ed_content.getText().toString());
                        // The answer must equal the product: 3 and 7 need 21, and 0 with any
                        // operand needs 0. A wrong value shows the fail toast and keeps the dialog
                        // open.
                        if (num1 * num2 == answer) {
                            if (onListener != null) {
                                onListener.onDialogOperation(Operation.SURE);
                            }
                            // A correct answer closes the dialog even when there is no listener.
                            dialog.dismiss();
                        } else {
                            XToastUtil.showToast(context, R.string.fail);
                        }
                    }
                }
            });
        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * 支付 --微信支付和支付宝
     *
     * @param context    上下文
     * @param onListener 监听回调
     * @return 对话框对象
     */
    public static Dialog Pay(final Context context, final OnDialogOperationListener onListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogThemeNoTitle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_pay);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is the screen width minus 40 dp, as in getMsg.
            layoutParams.width = XScreenUtils.getScreenWidth(context) - XScreenUtils.dip2px(context, 40);
            window.setAttributes(layoutParams);
            ImageView wx = (ImageView) window.findViewById(R.id.wx);
            ImageView zfb = (ImageView) window.findViewById(R.id.zfb);
            TextView sure = (TextView) window.findViewById(R.id.sure);
            final EditText text = (EditText) window.findViewById(R.id.ed_content);
            wx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so Pay needs a non-null listener. Reporting WX
                    // does not close the dialog.
                    onListener.onDialogOperation(Operation.WX);
                }
            });
            zfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ZFB is reported the same way, and the dialog stays open.
                    onListener.onDialogOperation(Operation.ZFB);
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sure view only closes the dialog and reports nothing. Pay sets no key
                    // listener and leaves the dialog cancelable, so the back key also closes it
                    // without any report.
                    dialog.dismiss();
                }
            });
        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * 相机 相册
     *
     * @param context    上下文
     * @param onListener 监听回调
     * @return 对话框对象
     */
    public static Dialog Camera(final Context context, final OnDialogOperationListener onListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogThemeNoTitle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_creamer);
            // Anchored to the bottom of the screen and 10 dp narrower than it.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = XScreenUtils.getScreenWidth(context) - XScreenUtils.dip2px(context, 10);
            window.setAttributes(layoutParams);
            TextView pz = (TextView) window.findViewById(R.id.pz);
            TextView xc = (TextView) window.findViewById(R.id.xc);
            TextView cancel = (TextView) window.findViewById(R.id.cancle);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes without reporting anything. The back key, handled below,
                    // reports BACK.
                    dialog.dismiss();
                }
            });
            pz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CAMERA here, and ALBUM from the xc view, are reported before the dialog
                    // closes, and only when a listener is set.
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.CAMERA);
                        dialog.dismiss();
                    }
                }
            });
            xc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.ALBUM);
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {
                    // As in the other dialogs, the dialog closes on the back key's down event
                    // before BACK is reported.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogInterface.dismiss();
                        if (onListener != null) {
                            onListener.onDialogOperation(Operation.BACK);
                        }
                    }
                    return false;
                }
            });
        } else {
            dialog.dismiss();
        }
        return dialog;
    }


    /**
     * 分享 -- qq  微信
     *
     * @param context    上下文
     * @param onListener 监听回调
     * @return 对话框对象
     */
    public static Dialog share(final Context context, final OnDialogOperationListener onListener) {
        final Dialog dialog = new Dialog(context,
                R.style.DialogThemeNoTitle);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_share);
            // Placed at the bottom like Camera and 10 dp narrower than the screen.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = XScreenUtils.getScreenWidth(context) - XScreenUtils.dip2px(context, 10);
            window.setAttributes(layoutParams);
            TextView tv_qqhy = (TextView) window.findViewById(R.id.qqhy);
            TextView tv_qqkj = (TextView) window.findViewById(R.id.qqkj);
            TextView tv_pyq = (TextView) window.findViewById(R.id.pyq);
            TextView tv_wxhy = (TextView) window.findViewById(R.id.wxhy);
            TextView cancel = (TextView) window.findViewById(R.id.cancle);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The qqhy view reports SHARE_QQ and is the only share target that also closes the
            // dialog.
            tv_qqhy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.SHARE_QQ);
                        dialog.dismiss();
                    }
                }
            });
            // The qqkj view reports SHARE_QQHY and leaves the dialog open.
            tv_qqkj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.SHARE_QQHY);
                    }
                }
            });
            // The wxhy view reports SHARE_WX and leaves the dialog open.
            tv_wxhy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.SHARE_WX);
                    }
                }
            });
            // The pyq view reports SHARE_WXPYQ and leaves the dialog open.
            tv_pyq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onListener != null) {
                        onListener.onDialogOperation(Operation.SHARE_WXPYQ);
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                     KeyEvent keyEvent) {
                    // The back key closes the dialog and then reports BACK, as in Camera.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        dialogInterface.dismiss();
                        if (onListener != null) {
                            onListener.onDialogOperation(Operation.BACK);
                        }
                    }
                    return false;
                }
            });
        } else {
            dialog.dismiss();
        }
        return dialog;
    }



}
