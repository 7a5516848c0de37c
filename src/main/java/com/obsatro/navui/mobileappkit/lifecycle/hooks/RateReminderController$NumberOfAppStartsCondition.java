/*
 * Treats each isFulfilled call as an app start and reports whether five starts fell within
 * fourteen days. Start times are kept in settings as a semicolon-joined list of millisecond
 * timestamps, capped at the five newest. Each call appends the current time and drops the oldest
 * entry beyond five. The list is saved only when the condition is not met. observe does nothing.
 */
package com.obsatro.navui.mobileappkit.lifecycle.hooks;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

class RateReminderController$NumberOfAppStartsCondition implements RateReminderController$Condition {
   final RateReminderController controller;

   private RateReminderController$NumberOfAppStartsCondition(RateReminderController controller) {
      this.controller = controller;
   }

   RateReminderController$NumberOfAppStartsCondition(RateReminderController controller, byte unused) {
      this(controller);
   }

   @Override
   public boolean isFulfilled() {
      boolean isFulfilled = false;
      long now = System.currentTimeMillis();
      String lastStartTimeStamps = this.controller.settings.getString("com.obsatro.mobile.stats.RATE_APPLICATION_LAST_FIVE_START_TIMESTAMPS", "");
      List<String> timeStamps;
      if(lastStartTimeStamps.isEmpty()) {
         timeStamps = new ArrayList<String>();
      } else {
         timeStamps = Lists.newArrayList(lastStartTimeStamps.split(";"));
      }

      timeStamps.add(Long.toString(now));
      // One removal is enough, because the stored list is only ever written with at most five
      // entries, so after the append it holds at most six.
      if(timeStamps.size() > 5) {
         timeStamps.remove(0);
      }

      // five starts within two weeks
      if(timeStamps.size() >= 5 && now - Long.parseLong(timeStamps.get(0)) < 1209600000L) {
         // 1209600000 ms is 14 days; for example, an oldest stamp from 10 days ago with five
         // stamps present makes this true.
         isFulfilled = true;
      } else {
         // Reached only when not fulfilled; when fulfilled the list is not written, so the stored
         // stamps stay as they were and this start is not recorded.
         lastStartTimeStamps = Joiner.on(";").skipNulls().join(timeStamps);
         this.controller.settings.putString("com.obsatro.mobile.stats.RATE_APPLICATION_LAST_FIVE_START_TIMESTAMPS", lastStartTimeStamps);
      }

      return isFulfilled;
   }

   @Override
   public void observe() {
   }
}
