/*
 * A TimerTask that, on each run, calls onTimerTicked on the captured service with the tag "Then"
 * and passes back the Timer it was built with.
 */
package services.process;

import app.bralatra.infrastructure.services.foreground.RescuePreviewService;

import java.util.Timer;
import java.util.TimerTask;

public final class ScheduledTimerTask extends TimerTask {
    public ScheduledTimerTask(RescuePreviewService $service, Timer $timer) {
        this.$service = $service;
        this.$timer = $timer;
    }

    @Override
    public final void run() {
        this.$service.onTimerTicked("Then", this.$timer);
    }

    public final RescuePreviewService $service;
    public final Timer $timer;

}
