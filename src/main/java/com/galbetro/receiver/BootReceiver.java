package com.galbetro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galbetro.service.ConnectFubanService;
import com.galbetro.service.DoodleService;

import usb2.Logger;

public class BootReceiver extends BroadcastReceiver {
        public final String getSenderPackage(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return intent.getPackage();
            } else {
                return intent.getStringExtra("sender_package");
            }
        }

        public final boolean isWhiteboardPackage(String packageName) {
            if (packageName == null) return false;
            String[] whitelist = {
                    "com.yourlauncher",
                    "com.example.whiteboard",
                    "com.galbetro.whiteboards",
            };
            for (String pkg : whitelist) {
                if (pkg.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }

   @Override
    public void onReceive(Context context, Intent intent) {
       if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)||intent.getAction().equals("intent.action.startWhiteBoard")){
           Logger.log("BootReceiver","接收到开机启动");
           try {
               Intent serviceIntent = new Intent(context, ConnectFubanService.class);
               context.startForegroundService(serviceIntent);
           } catch (Exception e) {
               Logger.log("BootReceiver","Failed to start foreground service: " + e.getMessage());
               // Fallback to regular service
               try {
                   context.startService(new Intent(context, ConnectFubanService.class));
               } catch (Exception ex) {
                   Logger.log("BootReceiver","Failed to start service: " + ex.getMessage());
               }
           }
       }else if (intent.getAction().equals("signal_in")) {
           Logger.log("BootReceiver","接收到信号切换广播");
       }else if  (intent.getAction().equals("com.nmv.action_change_source")) {
           Logger.log("BootReceiver","接收到信号切换广播");
           int soucreID=intent.getIntExtra("soucreID",0);
           if(soucreID==20){
               Logger.log("BootReceiver","接收到信号切换广播");
               try {
                   Intent serviceIntent = new Intent(context, ConnectFubanService.class);
                   context.startForegroundService(serviceIntent);
               } catch (Exception e) {
                   Logger.log("BootReceiver","Failed to start foreground service: " + e.getMessage());
                   // Fallback to regular service
                   try {
                       context.startService(new Intent(context, ConnectFubanService.class));
                   } catch (Exception ex) {
                       Logger.log("BootReceiver","Failed to start service: " + ex.getMessage());
                   }
               }
           }
       }else if  (intent.getAction().equals("com.galbetro.launcher.home")) {
           try {
               Intent serviceIntent = new Intent(context, ConnectFubanService.class);
               context.startForegroundService(serviceIntent);
           } catch (Exception e) {
               Logger.log("BootReceiver","Failed to start foreground service: " + e.getMessage());
               // Fallback to regular service
               try {
                   context.startService(new Intent(context, ConnectFubanService.class));
               } catch (Exception ex) {
                   Logger.log("BootReceiver","Failed to start service: " + ex.getMessage());
               }
           }
           Logger.log("com.galbetro.launcher.home", "接收到返回安卓");
       }else if  (intent.getAction().equals("com.galbetro.action.TRIGGER_DOODLE")) {
           Logger.log("BootReceiver", "接收到打开批注");
           // 检查触发者是否是白板
           String senderPackage = getSenderPackage(context, intent);
           if (!isWhiteboardPackage(senderPackage)) {
                return;
           }
            // 仅当来自白板时才启动服务和弹窗
           Intent serviceIntent = new Intent(context, DoodleService.class);
           serviceIntent.putExtra("sender_package", senderPackage);
           context.startForegroundService(serviceIntent);
       }
    }
}
