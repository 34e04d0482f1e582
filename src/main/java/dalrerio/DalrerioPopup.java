/*
 * Popup that shows the state of the secondary USB device held by the UsbDeviceClient singleton and
 * lets the user switch it on or off, swap two devices, recheck or close. The constructor inflates
 * the data-bound layout first, because bindListeners and refreshStatus use rootView and binding.
 * refreshStatus updates the views from the client's current connection state or, when
 * disconnected, later through a device-check callback. Connect and disconnect notifications from
 * the client are relayed to the main thread and re-run refreshStatus. The measured root view
 * supplies the popup's width and height.
 */
package dalrerio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.galbetro.whiteboard.R;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.garvolor.secondary.UsbDeviceClient;
import databinding.ActivitySubplateSetingBinding;
import usb2.PreferenceHelper;

public class DalrerioPopup extends PopupWindow {

    public Context context;
    public View rootView;
    public long lastClickTime;
    public ActivitySubplateSetingBinding binding;

    public DalrerioPopup(Context context) {
        this.context = context;
        initView();
        bindListeners();
    }

    /**
     * When not connected, the views change only later, in the check callback that follows
     * checkDevices. NONE shows the no-device prompts, while LEFT, RIGHT or BOTH hide them and show
     * the switch in its closed state. Any other result changes nothing.
     */
    public void refreshStatus() {
        if (!UsbDeviceClient.getInstance().isConnected()) {
            UsbDeviceClient.getInstance().setDeviceCheckLisnner(new UsbDeviceClient.DeviceCheckListener() {
                @Override
                public void onDeviceCheckResult(int status) {
                    if (status == UsbDeviceClient.DeviceCheckResult.NONE) {
                        binding.noDeviceTitle.setVisibility(View.VISIBLE);
                        binding.noDeviceHint.setVisibility(View.VISIBLE);
                        binding.noDeviceAction.setVisibility(View.VISIBLE);
                        binding.plateImage.setImageResource(R.drawable.galbetro_secondary_close);
                        binding.exchangeView.setVisibility(View.GONE);
                        binding.switchImage.setVisibility(View.GONE);
                    } else if (status == UsbDeviceClient.DeviceCheckResult.LEFT
                            || status == UsbDeviceClient.DeviceCheckResult.RIGHT
                            || status == UsbDeviceClient.DeviceCheckResult.BOTH) {
                        binding.noDeviceTitle.setVisibility(View.GONE);
                        binding.noDeviceHint.setVisibility(View.GONE);
                        binding.noDeviceAction.setVisibility(View.GONE);
                        binding.plateImage.setImageResource(R.drawable.galbetro_secondary_close);
                        binding.exchangeView.setVisibility(View.GONE);
                        binding.switchImage.setVisibility(View.VISIBLE);
                        binding.switchImage.setImageResource(R.drawable.galbetro_secondary_guanbi);
                    }
                }
            });
            UsbDeviceClient.getInstance().checkDevices();
        } else {
            binding.noDeviceTitle.setVisibility(View.GONE);
            binding.noDeviceHint.setVisibility(View.GONE);
            binding.noDeviceAction.setVisibility(View.GONE);
            binding.switchImage.setVisibility(View.VISIBLE);
            binding.switchImage.setImageResource(R.drawable.galbetro_secondary_open);
            // Only counts 1 and 2 are handled; any other count keeps the previous plate image and
            // exchange visibility. The exchange button is shown only for two devices.
            int deviceCount = UsbDeviceClient.getInstance().getDeviceCount();
            if (deviceCount == 1) {
                binding.plateImage.setImageResource(R.drawable.galbetro_secondary_ban_1);
                binding.exchangeView.setVisibility(View.GONE);
            } else if (deviceCount == 2) {
                binding.plateImage.setImageResource(R.drawable.galbetro_secondary_ban_2);
                binding.exchangeView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void initView() {
        setOutsideTouchable(false);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.activity_dalrerio_seting, null, false);
        rootView = binding.getRoot();
        setContentView(rootView);
        // Measuring here gives the root view a measured size, which getHeight and getWidth below
        // return in place of the window's own values.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public final void bindListeners() {
        UsbDeviceClient.getInstance().setConnectLisenner(new UsbDeviceClient.ConnectListener() {
            @Override
            public void onConnected(int status) {
                // The Single emits once on the main thread, so refreshStatus touches views on the
                // UI thread whatever thread the client calls back on.
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        emitter.onSuccess("");
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        refreshStatus();
                    }
                });
            }

            @Override
            public void onDisconnected(int status) {
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        emitter.onSuccess("");
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        refreshStatus();
                    }
                });
            }
        });
        rootView.findViewById(R.id.iv5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止连续点击
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    Toast.makeText(rootView.getContext(),
                            context.getString(R.string.anti_shake_message), Toast.LENGTH_SHORT).show();
                } else {
                    lastClickTime = System.currentTimeMillis();
                    // The toggle direction comes from the live connection of secondaryDevice, not
                    // from the stored switch preference. The preference is written before close or
                    // start, so it records the requested state. This handler changes no views
                    // itself.
                    boolean isOpenStatus = UsbDeviceClient.getInstance().secondaryDevice != null &&
                            UsbDeviceClient.getInstance().secondaryDevice.isConnected();
                    if(isOpenStatus){
                        PreferenceHelper.putBoolean(UsbDeviceClient.SWITCH_PREF_KEY, false);
                        UsbDeviceClient.getInstance().close();
                    }else {
                        PreferenceHelper.putBoolean(UsbDeviceClient.SWITCH_PREF_KEY, true);
                        UsbDeviceClient.getInstance().start();
                    }
                }
            }
        });

        rootView.findViewById(R.id.check_agan_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshStatus();
            }
        });

        rootView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.jiaohuan_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsbDeviceClient.getInstance().toggleExchange();
                // Reads the exchange preference after toggleExchange to pick the swapped or normal
                // two-device image, so it relies on toggleExchange having updated that key by the
                // time it returns.
                if (PreferenceHelper.getBoolean4(UsbDeviceClient.EXCHANGE_PREF_KEY, false)) {
                    binding.plateImage.setImageResource(R.drawable.galbetro_secondary_ban_3);
                } else {
                    binding.plateImage.setImageResource(R.drawable.galbetro_secondary_ban_2);
                }
                Toast.makeText(context, context.getResources().getString(R.string.exchange_succe), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getHeight() {
        // Returns the size measured in initView, not any size set on the window.
        return rootView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return rootView.getMeasuredWidth();
    }
}
