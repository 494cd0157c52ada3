/*
 * A dialog shows payment-method buttons chosen by a digit string and reports the choice to a
 * PayDlgListener. Character n of payInfo picks the icon for button dialog_n from iconNames by its
 * digit value, and clicking that button reports the same digit through OnBtnPay. The close image
 * and the back key go through OnBtnCancle. Both paths notify the listener, if there is one, and
 * then dismiss.
 */
package com.pelranor.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class ThirdPaymentDlg extends Dialog {
    public static final String TAG = ThirdPaymentDlg.class.getSimpleName() + " ";

    /**
     * Index 0 is the background of every button; payInfo digits 1 to 4 pick the icons, so each
     * character must be one of those.
     */
    private static String[] iconNames = {
            "ddz_czfs_bg",
            "ddz_czfs_zfb",
            "ddz_czfs_yhk",
            "ddz_czfs_wzf",
            "ddz_czfs_czk",
    };

    public interface PayDlgListener
    {
        public void OnBtnCancle();
        public void OnBtnPay(int id);
    }

    private OnBtnListener btnListener = null;
    private PayDlgListener payListener = null;
    private Context context = null;
    private String payInfo = null;
    private String message = "";

    /**
     * 按钮监听器
     *
     */
    public class OnBtnListener implements View.OnClickListener, View.OnTouchListener {
        private ThirdPaymentDlg owner = null;

        public OnBtnListener(ThirdPaymentDlg owner) {
            this.owner = owner;
        }


        @Override
        public void onClick(View v) {
            Log.d(TAG, "ThirdPaymentDlg() onClick~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
            if (v.getId() == RTools.getID("dialog_close")) {
                if(owner != null){
                    owner.OnBtnCancle();
                }
                return;
            }
            else {
                // With payInfo "31", dialog_1 reports 3 and dialog_2 reports 1; only ids 1 to 6
                // are checked, and an id past the string's length reports nothing.
                char[] payChars = payInfo.toCharArray();
                // 最多检查6个支付按钮
                for(int id = 1; id <= 6; id++) {
                    if(v.getId() == RTools.getID("dialog_" + id)) {
                        if(owner != null && id - 1 < payChars.length) {
                            // Subtracting '0' turns the character into its digit value, e.g. '3'
                            // gives 3.
                            owner.OnBtnPay(payChars[id - 1] - '0');
                        }
                        return;
                    }
                }
            }

        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false lets the click still reach onClick.
            return false;
        }
    }

    /**
     * The listener hears first; the dialog is then dismissed whether or not a listener was set.
     */
    public void OnBtnCancle() {
        if(payListener != null) {
            payListener.OnBtnCancle();
        }
        this.dismiss();
    }

    public void OnBtnPay(int id) {
        if(payListener != null) {
            payListener.OnBtnPay(id);
        }
        this.dismiss();
    }

    public ThirdPaymentDlg(Context context, String payInfo, String message, PayDlgListener listener) {
        super(context);

        this.context = context;
        payListener = listener;
        this.message = message;

        // The title feature must be requested before onCreate calls setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.payInfo = payInfo;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "ThirdPaymentDlg() onCreate");

        // A transparent window background leaves only the layout's images visible.
        ColorDrawable bgColor = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(bgColor);

        setContentView(RTools.getLayout("thirdpayment"));
        btnListener = new OnBtnListener(this);
        ImageView btnClose = (ImageView) findViewById(RTools.getID("dialog_close"));
        btnClose.setOnClickListener(btnListener);
        btnClose.setOnTouchListener(btnListener);
        int id = 0;
        // One button per payInfo character, so the layout needs dialog_1 up to dialog_n for a
        // string of length n, or findViewById returns null.
        for(char c : payInfo.toCharArray()) {
            ++id;
            ImageView btn = (ImageView) findViewById(RTools.getID("dialog_" + id));
            btn.setBackgroundResource(RTools.getDrawable(iconNames[0]));
            btn.setImageResource(RTools.getDrawable(iconNames[c - '0']));

            btn.setOnClickListener(btnListener);
            btn.setOnTouchListener(btnListener);
            btn.setScaleX(1.0f);
            btn.setScaleY(1.0f);
        }

        Log.d(TAG, "ThirdPaymentDlg() onCreate end:" + btnClose);
    }

    @Override
    public void onBackPressed() {
        // The default handling cancels the dialog, then OnBtnCancle notifies the listener.
        super.onBackPressed();
        OnBtnCancle();
    }

}
