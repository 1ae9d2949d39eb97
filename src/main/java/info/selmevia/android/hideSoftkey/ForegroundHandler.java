/*
 * Handles the periodic poll messages with what 2 sent by ScreenPollThread. For each one it reads
 * the foreground package and picks soft key calls on TrafficMonitorService from the static flags
 * showIndicator, selectedAppsOnly and forceFullscreen and the hide list. With forced fullscreen
 * and root access, it also keeps the fullscreen view present and, when the foreground app changes,
 * hides or shows the soft keys through SoftkeyUtils depending on whether the new and previous apps
 * are fullscreen-listed. TrafficMonitorService.lastPackage carries the previous app between
 * messages.
 */
package info.selmevia.android.hideSoftkey;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.stericson.RootTools.RootTools;

class ForegroundHandler extends Handler {
   private boolean rootAvailable = false;
   private boolean previousAppListed;
   private boolean currentAppListed;
   private String currentPackage;

   /**
    * Checks run in order: indicator off hides the view whatever the lists say; with
    * selectedAppsOnly only hide-listed packages get showSoftkey; without it every package does.
    * Example: selectedAppsOnly true and an unlisted package falls through to hideSoftkey.
    */
   private void refreshOverlayAndMode(String packageName) {
      if(!TrafficMonitorService.showIndicator) {
         TrafficMonitorService.hideSoftkeyView();
      } else if(TrafficMonitorService.selectedAppsOnly && TrafficMonitorService.isHideListed(packageName)) {
         TrafficMonitorService.showSoftkey();
      } else if(!TrafficMonitorService.selectedAppsOnly) {
         TrafficMonitorService.showSoftkey();
      } else {
         TrafficMonitorService.hideSoftkey();
      }

      // The fullscreen view is created on first need and afterwards only made visible again if it
      // is GONE; an INVISIBLE view is left as it is.
      if(TrafficMonitorService.showIndicator) {
         if(TrafficMonitorService.fullscreenView == null) {
            TrafficMonitorService.addFullscreenView();
         } else if(TrafficMonitorService.fullscreenView.getVisibility() == View.GONE) {
            TrafficMonitorService.fullscreenView.setVisibility(View.VISIBLE);
         }
         
      }

   }

   /**
    * Same decision as refreshOverlayAndMode, but uses showSoftkeyView and does not touch the
    * fullscreen view.
    */
   private void refreshMode(String packageName) {
      if(!TrafficMonitorService.showIndicator) {
         TrafficMonitorService.hideSoftkeyView();
      } else if(TrafficMonitorService.selectedAppsOnly && TrafficMonitorService.isHideListed(packageName)) {
         TrafficMonitorService.showSoftkeyView();
      } else if(!TrafficMonitorService.selectedAppsOnly) {
         TrafficMonitorService.showSoftkeyView();
      } else {
         TrafficMonitorService.hideSoftkey();
      }

   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      // The package is fetched before the switch, so the lookup runs for every message, whatever
      // its what value.
      this.currentPackage = TrafficMonitorService.getForegroundPackage(TrafficMonitorService.appContext);
      switch(message.what) {
      case 2:
         if(message.obj != null) {
            if(!TrafficMonitorService.forceFullscreen) {
               this.refreshMode(this.currentPackage);
            } else {
               // Root access is queried again on each poll while forced fullscreen is on; without
               // root only refreshMode runs and no fullscreen view is added.
               this.rootAvailable = RootTools.isAccessGiven();
               if(this.rootAvailable) {
                  this.refreshOverlayAndMode(this.currentPackage);
               } else {
                  this.refreshMode(this.currentPackage);
               }

               // react only when the foreground app has changed
               if(this.rootAvailable && TrafficMonitorService.autoFullscreenForSelected && !this.currentPackage.equals("com.android.systemui") && !this.currentPackage.equals(TrafficMonitorService.lastPackage)) {
                  this.currentAppListed = TrafficMonitorService.isFullscreenListed(this.currentPackage);
                  this.previousAppListed = TrafficMonitorService.isFullscreenListed(TrafficMonitorService.lastPackage);
                  if(this.currentAppListed && this.previousAppListed) {
                     SoftkeyUtils.hideSoftkey(TrafficMonitorService.appContext);
                  } else if(this.currentAppListed && !this.previousAppListed) {
                     SoftkeyUtils.hideSoftkey(TrafficMonitorService.appContext);
                  } else if(!this.currentAppListed && !this.previousAppListed) {
                     if(TrafficMonitorService.resumeWhenLeaving) {
                        SoftkeyUtils.showSoftkey(TrafficMonitorService.appContext);
                     }
                  } else if(!this.currentAppListed && this.previousAppListed && TrafficMonitorService.resumeWhenLeaving) {
                     SoftkeyUtils.showSoftkey(TrafficMonitorService.appContext);
                  }
               }
            }

            // lastPackage never holds the system UI package, so once it leaves, the next
            // comparison is against the app that was in front before it.
            if(!this.currentPackage.equals("com.android.systemui")) {
               TrafficMonitorService.lastPackage = this.currentPackage;
            }

            // Clearing obj marks this message as handled.
            message.obj = null;
         }
      // Any other what value, or a what-2 message with null obj, does nothing beyond the package
      // lookup.
      default:
      }
   }
}
