/*
 * Starts the app fresh and checks that the launcher, MainActivity, shows both the Parent and the
 * Teacher choice.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class StartTest {
    @Test
    public void startOpensTheLauncherWithItsTwoChoices() throws Exception {
        Device device = new Device();
        device.start();
        assertEquals(MainActivity.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("\"Parent\"") && screen.contains("\"Teacher\""));
    }
}
