package com.dorrorel.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.manager.user.LoginActivity;
import com.dorrorel.manager.utils.SystemConfig;

import java.io.FileOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.StubServer;

/**
 * The start for the older native screens (LaunchApp with -Dactivity): launches one activity by
 * name (".activity.SplashActivity" or a full class name), or sends the boot broadcast
 * (-Dactivity=boot), against the server stand-in; -Dlogin=MOBILE:PASSWORD logs in on LoginActivity
 * first. The screens it opens are followed (-Dwait seconds each, 3 by default); the last one's view
 * tree is printed and its screenshot saved as target/launch-NAME.png.
 */
class LaunchScreen {

    static void launch(DeviceApp app, StubServer server, String activity) throws Exception {
        // each sound lasts a day, longer than any run: a looping tone of a second's length makes
        // Robolectric's player queue ever more messages and slows the run to a stall
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
        new SystemConfig(app).setSystemValue("base_url", server.baseUrl());
        long wait = (long) (Double.parseDouble(System.getProperty("wait", "3")) * 1000);
        String login = System.getProperty("login");
        if (login != null) {
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            app.run(200, () -> false);
            screen.findViewById(R.id.icon_privacy).performClick();
            app.run(200, () -> false);
            ((TextView) screen.findViewById(R.id.et_login_phone).findViewById(R.id.edittext)).setText(login.split(":")[0]);
            ((TextView) screen.findViewById(R.id.et_login_pass).findViewById(R.id.edittext)).setText(login.split(":", 2)[1]);
            screen.findViewById(R.id.btn_login).performClick();
            app.run(wait, screen::isFinishing);
            System.out.println(screen.isFinishing() ? "logged in as " + login.split(":")[0] : "login did not go through");
        }
        Intent intent;
        if ("boot".equals(activity)) {
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            app.run(200, () -> false);
            intent = shadowOf(app).getNextStartedActivity();
        } else {
            intent = new Intent().setClassName(app, activity.startsWith(".") ? app.getPackageName() + activity : activity);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens opened before the one launched (login's own) are dropped
        }
        Activity shown = null;
        for (int hop = 0; intent != null && hop < 5; hop++) {
            System.out.println("app opens " + intent);
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            shown = controller.get();
            app.run(wait, () -> false);
            intent = shown.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        if (shown == null) {
            System.out.println("nothing opened");
            return;
        }
        View root = shown.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/launch-" + shown.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** One line per shown view: class, id, text, bounds on screen. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String id = "";
        try {
            id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (android.content.res.Resources.NotFoundException e) {
            // an id made at run time has no name
        }
        String text = view instanceof TextView && ((TextView) view).getText().length() > 0 ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + at[0] + "," + at[1] + " " + view.getWidth() + "x" + view.getHeight() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
