/*
 * Reports a start action for the given id through SnService, then a stop action every 10 minutes
 * (600 * 1000 ms, first after 10 minutes) and once more when stop is called.
 */
package app.manager;

import com.hm.live.service.SnService;

import app.net.task.SourceType;
import app.report2.ReportActionTask;
import app.util3.TimerHelper;

public class VirtualGuideHelper  {
   TimerHelper timer;
   String id;
   SnService service;

   public void start(SnService service,String id){
      this.service = service;
      this.id = id;
      // With a null service or id nothing is reported or scheduled, though both fields are still
      // overwritten.
      if(this.service != null && this.id != null) {
         this.service.reportAction(this.id, SourceType.VirtualGuide, ReportActionTask.ActionState.start);
         if(this.timer != null) {
            this.timer.cancel();
         }
         this.timer = new TimerHelper();
         this.timer.scheduleRepeating(600 * 1000, 600 * 1000, new TimerHelper.TimerCallback() {
            @Override
            public void run() {
               sendStop();
            }
         });
      }
   }

   public void stop(){
      if(this.timer != null) {
         this.timer.cancel();
      }
      // Sent before the fields are cleared, since sendStop needs both.
      sendStop();
      this.service = null;
      this.id = null;
   }

   private void sendStop(){
      if (this.service != null && this.id != null) {
         this.service.reportAction(this.id, SourceType.VirtualGuide, ReportActionTask.ActionState.stop);
      }
   }
}
