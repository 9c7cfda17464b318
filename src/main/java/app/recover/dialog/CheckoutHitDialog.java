/*
 * Shows the result of a preliminary check on whether data can be recovered, in one of three
 * variants chosen by an integer type. updateContent picks the header image, body text, close-icon
 * visibility and first-button label for type 1, 2 or 3. It inserts one of two verbs depending on
 * whether the engineer service status equals "1". The two close controls only dismiss. The buttons
 * forward to an OnDialogClickListener set by the caller, except that in type 2 the first button
 * just dismisses. show() resizes the window after displaying it.
 */
package app.recover.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.misatix.data.http.core.utils.SimplifyUtil;

import app.recover.core.R;

import app.ui.widget.ClickListener;

public class CheckoutHitDialog {
    public AlertDialog dialog;
    public Context context;
    public ImageView headerImage;
    public OnDialogClickListener listener;
    public TextView contentText;
    public Button firstButton, secondButton;
    public TextView closeText, hitText;
    public ImageView closeIcon;
    /**
     * The values 1, 2 and 3 select a variant in updateContent, and any other value leaves the
     * layout's default content. The type also decides what the first button does.
     */
    public int type;

    public CheckoutHitDialog(Context context, int type) {
        this.context = context;
        this.type = type;
        initViews();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_checkout_hit, null);
        contentText = view.findViewById(R.id.tv_dialog_content);
        firstButton = view.findViewById(R.id.btn_artificial_1);
        secondButton = view.findViewById(R.id.btn_artificial_2);
        closeText = view.findViewById(R.id.tv_close);
        closeIcon = view.findViewById(R.id.iv_close);
        headerImage = view.findViewById(R.id.iv_header);
        hitText = view.findViewById(R.id.tv_hit);
        closeText.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                dialog.dismiss();
            }
        });
        closeIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                dialog.dismiss();
            }
        });
        firstButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Without a listener neither button does anything, not even the type 2 dismiss.
                if (listener != null) {
                    String toastText = "type:" + type;
                    // Type 2 reports data that cannot be recovered, so its first button, labelled
                    // as an acknowledgement, closes the dialog. The other types hand the click to
                    // onSecondaryClick.
                    if (type == 2) {
                        dialog.dismiss();
                    } else {
                        listener.onSecondaryClick();
                    }
                }
            }
        });
        secondButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (listener != null) {
                    // The second button always goes to onPrimaryClick, whatever the type. The
                    // listener decides whether to dismiss.
                    listener.onPrimaryClick();
                }
            }
        });
        updateContent(type);
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void dismiss() {
        dialog.dismiss();
    }


    public void show() {
        dialog.show();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The width is set after show(), on the live window attributes. For example, a 1080 px
        // wide screen gives (int)(1080 * 0.8) = 864 px.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        //宽度设置为屏幕的0.8
        layoutParams.width = (int) (screenWidth * 0.8);
        // Touching outside the dialog dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public interface OnDialogClickListener {
        void onPrimaryClick();

        void onSecondaryClick();
    }

    public void updateContent(int type) {
        // This can be called again on a shown dialog to switch variants. It also changes the first
        // button's behavior, because the click handler reads type.
        this.type = type;
        String artificial = "";
        // Status "1" gives the verb for contacting an engineer, and anything else gives the verb
        // for booking one. The verb is reused in the button label and, for types 1 and 3, in the
        // body text.
        if (SimplifyUtil.getEngineerServiceStatus().equals("1")) {
            artificial = "联系";
        } else {
            artificial = "预约";
        }
        switch (type) {
            case 1:
                /**
                 * 可恢复数据
                 */
                headerImage.setImageResource(R.mipmap.ic_dialog_gcs_2);
                closeIcon.setVisibility(View.VISIBLE);
                firstButton.setText("去" + artificial + "工程师");
                contentText.setText("经过初步检测，您的数据有恢复的可能性，您可点击下方按钮" + artificial + "工程师1对1服务。");
                hitText.setVisibility(View.VISIBLE);
                break;
            case 2:
                /**
                 *  不可恢复数据
                 */
                headerImage.setImageResource(R.mipmap.ic_dialog_gcs_1);
                firstButton.setText("我知道了");
                // Type 2 hides the close icon with INVISIBLE, so it keeps its space, and the close
                // text and first button still close the dialog.
                closeIcon.setVisibility(View.INVISIBLE);
                contentText.setText("经过初步检测，您的数据恢复的可能性极低，我们工程师无法为您恢复。 感谢您的信任");
                hitText.setVisibility(View.GONE);
                break;

            case 3:
                /**
                 *  能否恢复以工程师检测结果为准
                 */
                headerImage.setImageResource(R.mipmap.ic_dialog_gcs_3);
                closeIcon.setVisibility(View.VISIBLE);
                firstButton.setText("去" + artificial + "工程师");
                contentText.setText("我们通过技术实现了数据尽可能恢复， 但数据依然存在彻底丢失无法找回的情况，能否恢复一切以工程师检测结果为准。");
                hitText.setVisibility(View.GONE);
                break;
        }
    }


}
