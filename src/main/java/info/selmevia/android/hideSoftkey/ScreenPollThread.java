/*
 * Loops once a second while monitoring is enabled and not suspended, and when the screen is on
 * sends TrafficMonitorService.handler a message with what 2 and a non-null obj, matching what
 * ForegroundHandler's case 2 waits for.
 */
package info.selmevia.android.hideSoftkey;

import android.content.Context;
import android.os.Message;
import android.os.PowerManager;

class ScreenPollThread extends Thread {
   private EmptyHolder pollRequest;
   private final Context context;

   ScreenPollThread(Context context) {
      this.context = context;
   }

   @Override
   public void run() {
      super.run();

      try {
         // once a second, while the screen is on, ask the handler to check the foreground app
         while(TrafficMonitorService.monitoringEnabled && !TrafficMonitorService.suspended) {
            Thread.sleep(1000L);
            // The power manager is fetched on first need and kept in the shared static field for
            // later passes.
            if(TrafficMonitorService.powerManager == null) {
               TrafficMonitorService.powerManager = (PowerManager)this.context.getSystemService(Context.POWER_SERVICE);
            }

            if(TrafficMonitorService.powerManager.isScreenOn()) {
               // A new Message is built for every send, since a message already queued must not be
               // reused; only the holder set as obj is shared.
               TrafficMonitorService.pendingMessage = new Message();
               if(this.pollRequest == null) {
                  this.pollRequest = new EmptyHolder();
               }

               TrafficMonitorService.pendingMessage.obj = this.pollRequest;
               TrafficMonitorService.pendingMessage.what = 2;
               TrafficMonitorService.handler.sendMessage(TrafficMonitorService.pendingMessage);
            }
         }
      } catch (InterruptedException e) {
         // An interrupt with stopRequested set is a requested stop: the flag is reset and the
         // thread ends. Any other interrupt resets the flag too and restarts monitoring.
         if(TrafficMonitorService.stopRequested) {
            TrafficMonitorService.stopRequested = false;
         } else {
            e.printStackTrace();
            TrafficMonitorService.stopRequested = false;
            TrafficMonitorService.restartMonitor();
         }
      } catch (Exception e) {
         // Other exceptions end the thread without a restart.
         e.printStackTrace();
      }

   }
}
