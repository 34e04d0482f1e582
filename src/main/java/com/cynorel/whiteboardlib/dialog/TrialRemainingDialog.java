/*
 * Shows the same trial prompt as the record dialog, adding the number of trial days left and a
 * check button whose state is written to shared preferences on every change. The constructor
 * stores both counts before initView, because bindViews formats remainingDays into the text and
 * the click handlers send recordCount on. bindViews must run before bindListeners, which uses the
 * purchase and activate views that bindViews stores. Every button dismisses first. Purchase
 * chooses its target window by whether a login token is stored; activate always opens the same
 * window.
 */
package com.cynorel.whiteboardlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.SharedPrefsUtils;
import com.cynorel.whiteboardlib.view.roundview.RoundTextView;

import app.core.PrefsUtils;
import window.FloatingWindowManager;

public class TrialRemainingDialog extends Dialog {
    public TextView goPurchaseView;
    public View contentView;
    public TextView goActivateView;
    public Context context;
    /**
     * Used only once, to fill the text in bindViews.
     */
    public int remainingDays;
    public int recordCount;
    public TrialRemainingDialog(Context context,int remainingDays,int recordCount) {
        super(context);
        this.context = context;
        this.remainingDays=remainingDays;
        this.recordCount=recordCount;
        initView();
    }

    public final void initView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_iwb_trial_record_remaining, null);
        setContentView(contentView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
        bindListeners();
    }

    public final void bindViews() {
        TextView trialRemainingDays = contentView.findViewById(R.id.tv_trial_remaining_days);
        goPurchaseView=contentView.findViewById(R.id.tv_go_purchase);
        goActivateView=contentView.findViewById(R.id.tv_go_activate);
        RoundTextView knowBtn=contentView.findViewById(R.id.tv_ps_know);
        RadioButton checkedBtn=contentView.findViewById(R.id.checked);
        LinearLayout llCall=contentView.findViewById(R.id.ll_call);
        // getString formats remainingDays into the resource's placeholder; for example, 5 puts 5
        // into the sentence.
        trialRemainingDays.setText(context.getString(R.string.trial_remaining_days, remainingDays));
        knowBtn.setOnClickListener(view -> onKnowClick(view));
        // Each change is written at once under "isTrialRecordRemaining". A standalone RadioButton
        // cannot be unchecked by tapping it, so taps only ever store true.
        checkedBtn.setOnCheckedChangeListener((buttonView, isChecked) -> saveCheckedState(buttonView, isChecked));
        String currentLang = context.getResources().getConfiguration().locale.getLanguage();
        // The call row appears only for the "zh" language code and is removed from the layout
        // otherwise.
        if (currentLang.equals("zh")) {
            llCall.setVisibility(View.VISIBLE);
        } else {
            llCall.setVisibility(View.GONE);
        }
    }

    public final void bindListeners() {
        goPurchaseView.setOnClickListener(view -> onPurchaseClick(view));
        goActivateView.setOnClickListener(view -> onActivateClick(view));
    }


    /**
     * Dismisses before opening the next window. An empty token leads to window "225" with
     * "GoPurchase"; otherwise window "96" opens with the record count as text.
     */
    public final void onPurchaseClick(View view) {
        dismiss();
        String token= PrefsUtils.getStringOrEmpty("token");
        if (TextUtils.isEmpty(token)){
            FloatingWindowManager.getInstance(getContext()).openWindow("225", false,"GoPurchase");
        }else {
            FloatingWindowManager.getInstance(context).openWindow("96", false,recordCount+"");
        }
    }
    public final void onKnowClick(View view) {
        dismiss();
    }

    /**
     * Static and ignores buttonView; only isChecked is stored.
     */
    public static void saveCheckedState(CompoundButton buttonView , boolean isChecked){
        SharedPrefsUtils.put("isTrialRecordRemaining", isChecked);
    }

    /**
     * Opens window "95" with true as its flag and the record count as text; for example, 7 records
     * are sent as "7".
     */
    public final void onActivateClick(View view) {
        dismiss();
        FloatingWindowManager.getInstance(context).openWindow("95", true,recordCount+"");
    }

}
