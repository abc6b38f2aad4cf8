/*
 * Turns a list of steps into App calls and prints a screen dump after each one, so the app can be
 * explored from the command line.
 */
package com.jalririo.yingyudiandu;

import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches MainActivity and prints what the screen shows, then does
 * the steps of -Dapp.steps (comma-separated: "tap:TEXT", "tap:#id", "type:TEXT", "back", and
 * "set:KEY=VALUE" for a stored flag that other parts of the app set), printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() {
        App app = new App();
        System.out.print(app.screen());
        String steps = System.getProperty("app.steps", "");
        // An empty property means no steps, because splitting an empty string would still yield
        // one empty step.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            System.out.println("-> " + step);
            if (step.equals("back")) {
                app.back();
            } else if (step.startsWith("set:")) {
                // Splits at the first '=' only, so "set:a=b=c" stores "b=c" under "a".
                String[] flag = step.substring(4).split("=", 2);
                // setString_info takes the value before the key.
                SharepUtils.setString_info(app.front(), flag[1], flag[0]);
            } else if (step.startsWith("type:")) {
                app.type(step.substring(5));
            } else {
                // Anything else is a tap; everything up to the first colon is dropped, so both
                // "tap:#id" and bare text work.
                app.tap(step.substring(step.indexOf(':') + 1));
            }
            System.out.print(app.screen());
        }
    }
}
