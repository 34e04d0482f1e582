/*
 * Tells the user about the trial state and offers three ways out: purchase, activate or
 * acknowledge. The constructor inflates the layout; bindViews then looks up the views and stores
 * the purchase and activate views in fields that bindListeners uses, so the two must run in that
 * order. Every way out dismisses the dialog first. Purchase and activate then open a floating
 * window through FloatingWindowManager, passing the stored record count as text.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.view.roundview.RoundTextView;

import app.core.PrefsUtils;
import window.FloatingWindowManager;

public class TrialRecordDialog extends Dialog {
    public TextView goActivateView;
    public View contentView;
    public TextView goPurchaseView;
    public Context context;
    /**
     * Sent to the floating windows as text; for example, 3 becomes "3".
     */
    public int recordCount;

    public TrialRecordDialog(Context context,int recordCount) {
        super(context);
        this.context = context;
        this.recordCount=recordCount;
        initView();
    }

    public final void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_iwb_trial_record, null);
        setContentView(contentView);
        // With cancel turned off, neither the back key nor an outside tap closes the dialog; only
        // its buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
        bindListeners();
    }

    public final void bindViews() {
        goPurchaseView=contentView.findViewById(R.id.tv_go_purchase);
        goActivateView=contentView.findViewById(R.id.tv_go_activate);
        RoundTextView knowBtn=contentView.findViewById(R.id.tv_ps_know);
        LinearLayout llCall=contentView.findViewById(R.id.ll_call);
        knowBtn.setOnClickListener(view -> onKnowClick(view));
        // The call row is shown only when the locale's language code is "zh". Otherwise it is set
        // to GONE and takes no space.
        String currentLang =context.getResources().getConfiguration().locale.getLanguage();
        if (currentLang.equals("zh")) {
            llCall.setVisibility(View.VISIBLE);
        } else {
            llCall.setVisibility(View.GONE);
        }
    }


    public final void bindListeners() {
        goPurchaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // An empty stored token opens window "225" with "GoPurchase". A non-empty token
                // opens window "96" with the record count instead.
                String token= PrefsUtils.getStringOrEmpty("token");
                if (TextUtils.isEmpty(token)){
                    FloatingWindowManager.getInstance(getContext()).openWindow("225", false,"GoPurchase");
                }else {
                    FloatingWindowManager.getInstance(context).openWindow("96", false,recordCount+"");
                }
            }
        });
        goActivateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Activation passes true as the flag, while both purchase windows pass false.
                FloatingWindowManager.getInstance(context).openWindow("95", true,recordCount+"");
            }
        });
    }

    public final void onKnowClick(View view) {
        dismiss();
    }

}
