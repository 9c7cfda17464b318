/*
 * Shows the dialog that follows a recovery. showRecoverResult picks a save-location hint from the
 * file type, then opens one of two RecoverSuccessDialog variants. The simple one shows only a
 * title. The other has a confirm callback that may open a praise dialog and store the current time
 * under "show_praise_dialog" through SPCommonUtil.
 */
package app.picker.filter;

import android.content.Context;

import cn.misatix.data.http.core.utils.SimplifyUtil;
import cn.misatix.data.http.core.utils.sp.SPCommonUtil;

import app.recover.dialog.RecoverSuccessDialog;
import app.ui.dialog.PraiseDialog;

/**
 * 恢复结果弹窗工具。
 */
public class RecoverResultNotifier {

    /**
     * Lazily created shared instance that getInstance fills under the class lock; the class holds
     * no other state.
     */
    public static RecoverResultNotifier instance;

    public static RecoverResultNotifier getInstance() {
        synchronized (RecoverResultNotifier.class) {
            if (instance == null) {
                instance = new RecoverResultNotifier();
            }
            return instance;
        }
    }

    /**
     * 显示恢复结果弹窗。
     *
     * @param context     上下文
     * @param intentType  文件类型（2=视频,3=文档,4=音频,5=压缩包,其他=照片）
     * @param msg         标题文案
     * @param deleteFiles 为 "recover_success_delete_files" 时只显示简单弹窗
     * @param userId      未使用
     * @param praiseDialog 可为 null
     */
    public void showRecoverResult(Context context, int intentType, String msg,
                                   String deleteFiles, int userId, PraiseDialog praiseDialog) {
        // Photo text is the default, so any intentType other than 2, 3, 4 or 5, such as 0 or 1,
        // gets it.
        String saveRecoverStr = "照片已保存至相册，您也可在文件管理器【手机存储/DCIM/Camera】目录中查看。";
        if (intentType == 2) {
            saveRecoverStr = "视频已保存至相册，您也可在文件管理器【手机存储/DCIM/Camera】目录中查看。";
        } else if (intentType == 4) {
            saveRecoverStr = "音频保存成功，您可在【手机存储/Music/数据恢复中心】目录中查看。";
        } else if (intentType == 3) {
            saveRecoverStr = "文档保存成功，您可在【手机存储/Documents/数据恢复中心】目录中查看。";
        } else if (intentType == 5) {
            saveRecoverStr = "压缩包保存成功，您可在【手机存储/Documents/数据恢复中心】目录中查看。";
        }

        // Only this exact string matches; null or any other value leads to the full dialog with
        // the hint.
        if ("recover_success_delete_files".equals(deleteFiles)) {
            showSimpleDialog(context, msg);
        } else {
            showResultDialog(context, msg, saveRecoverStr, praiseDialog);
        }
    }

    /**
     * 成功弹窗，回调时按条件弹出好评弹窗并记录时间。
     */
    private void showResultDialog(Context context, String title,
                                   String content, PraiseDialog praiseDialog) {
        RecoverSuccessDialog dialog = new RecoverSuccessDialog(context);
        dialog.setOnConfirmListener(() -> {
            // The praise dialog opens only after the user confirms, only when one was supplied,
            // and only when both SimplifyUtil checks return false.
            if (praiseDialog != null && !SimplifyUtil.isTryGoh() && !SimplifyUtil.isTodayShowPraiseDialog()) {
                praiseDialog.show();
                // The time is written only after show() is called, so nothing is stored when the
                // conditions fail.
                SPCommonUtil.set("show_praise_dialog", System.currentTimeMillis());
            }
        });
        dialog.setContentText(title);
        dialog.setHitText(content);
        dialog.show();
    }

    /**
     * 简单成功弹窗。
     */
    private void showSimpleDialog(Context context, String title) {
        RecoverSuccessDialog dialog = new RecoverSuccessDialog(context);
        dialog.setContentText(title);
        // The hint is set to an empty string, so the title is the dialog's only message.
        dialog.setHitText("");
        dialog.show();
    }
}
