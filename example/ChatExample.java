package com.ixvatra.chatbot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.OutsideServices;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

/**
 * Starts the chat under Robolectric, which plays the phone: its language comes from
 * -Dchat.lang (IT, EN, ES, PT) and its last known location is Piazza Castello in Turin. The
 * outside servers are the stand-in in stubs/. Each line of -Dchat.file is typed and sent, and
 * the line is printed with the reply that the chat list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatExample {

    /** The phone's last known location: Piazza Castello, Turin. */
    static void phoneInTurin() {
        phoneAt(45.0712, 7.6857);
    }

    /** Grants the location permission and makes this the phone's last known location. */
    static void phoneAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void chat() throws Exception {
        Locale.setDefault(new Locale(System.getProperty("chat.lang", "IT").toLowerCase(Locale.ROOT)));
        OutsideServices services = OutsideServices.start();
        phoneInTurin();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView chat = activity.findViewById(R.id.lvChat);
        EditText input = activity.findViewById(R.id.etChat);

        for (String line : Files.readAllLines(Paths.get(System.getProperty("chat.file")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty())
                continue;
            int shown = chat.getAdapter().getCount();
            input.setText(line);
            activity.findViewById(R.id.btnSend).performClick();
            // The user's line and the reply: background tasks post their results to the looper.
            for (int i = 0; i < 600 && chat.getAdapter().getCount() < shown + 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            int last = chat.getAdapter().getCount() - 1;
            TextView reply = (TextView) chat.getAdapter().getView(last, null, chat);
            System.out.println("> " + line);
            System.out.println("Talbot: " + (last >= shown + 1 ? reply.getText() : "(no reply)"));
        }
        services.stop();
    }
}
