package com.jalririo.yingyudiandu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches MainActivity and prints what the screen shows, then does
 * the steps of -Dapp.steps (comma-separated: "tap:TEXT", "tap:#id", "type:TEXT", "back"), printing
 * the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() {
        App app = new App();
        System.out.print(app.screen());
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            System.out.println("-> " + step);
            if (step.equals("back")) {
                app.back();
            } else if (step.startsWith("type:")) {
                app.type(step.substring(5));
            } else {
                app.tap(step.substring(step.indexOf(':') + 1));
            }
            System.out.print(app.screen());
        }
    }
}
