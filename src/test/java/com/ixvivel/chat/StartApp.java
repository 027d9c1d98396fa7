/*
 * Starts MainActivity under Robolectric with a launch or share intent built from system
 * properties. It then calls consumePendingShare on the share channel through the engine's
 * messenger and prints the first reply. It waits on ShareIntentHandler's executor and only then
 * drains the main looper, so that the share handling and any reply it posts back to the main
 * thread have run before the reply is read.
 */
package com.ixvivel.chat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.channel.ShareIntentHandler;
import methodchannel.CallChannel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the host does, with an optional share from -Dshare.text and -Dshare.file, then
 * asks for the share as the Dart side does and prints the answer. Run through the README only.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        String text = System.getProperty("share.text");
        String file = System.getProperty("share.file");
        // With neither property set, the intent is a plain ACTION_MAIN launch with no extras;
        // either property alone makes it ACTION_SEND.
        Intent intent = new Intent(text == null && file == null ? Intent.ACTION_MAIN : Intent.ACTION_SEND);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        // getAbsoluteFile keeps the file: URI absolute even when -Dshare.file is given relative to
        // the working directory.
        if (file != null) intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file).getAbsoluteFile()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        Replies replies = new Replies();
        new CallChannel(activity.getFlutterEngine().dartRunner.messenger, "com.ixvivel.chat/share")
                .send("consumePendingShare", null, replies);
        ShareIntentHandler.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws IndexOutOfBoundsException if no reply arrived by this point.
        System.out.println("consumePendingShare -> " + replies.got.get(0));
    }
}
