package com.zenvivel.hgame;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: mvn -q test -Dtest=AppLauncher. Robolectric plays Android: it creates MCApplication
 * and MainActivity with the stand-in SDK server behind the proxy setting, runs the main looper and
 * prints what is on screen. Not a test (surefire's default includes do not match this name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // The host is closed when launch leaves, whether a step passed or threw.
        try (AppHost host = new AppHost()) {
            MainActivity main = host.launch();
            System.out.println("[launcher] the launcher's screen:");
            System.out.print(AppHost.dump(main.getWindow().getDecorView()));
            // -Dlaunch.phone=<11 digits> plays the player: types the phone and asks for a code.
            String phone = System.getProperty("launch.phone");
            // Without the property only the screens are printed; nothing is typed or clicked.
            if (phone != null) {
                host.type("edt_mc_platform_login_account", phone);
                host.click("btn_yzm");
            }
            System.out.println("[launcher] on top: application=" + AppHost.app().getClass().getName()
                    + " activity=" + host.top().getClass().getName());
            System.out.print(AppHost.dump(host.top().getWindow().getDecorView()));
            Dialog dialog = AppHost.dialog();
            // Only a dialog still showing is printed; the null check covers a run where none was
            // made.
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[launcher] dialog on screen:");
                System.out.print(AppHost.dump(dialog.getWindow().getDecorView()));
            }
        }
    }
}
