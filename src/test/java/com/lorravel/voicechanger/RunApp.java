/*
 * Drives Splash1 through SplashTest's launch and looper helpers under Robolectric, then writes to
 * standard output the text of every visible TextView and slider in its view tree, followed by each
 * of the four static banner sets as a count and one name-to-link line per entry.
 */
package com.lorravel.voicechanger;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs Splash1 as Android launches it, waits for the banner fetch (banner.url names the
 * server), then prints what the screen shows. Started by the README's start command, not by its
 * test command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Splash1 splash = SplashTest.launch().get();
        // Moves the paused main looper's clock on by 500 ms and runs what came due, so work that
        // the launch posted with a delay has run before the screen is read.
        SplashTest.idleFor(500);
        System.out.println("== Splash1 shows:");
        print(splash.getWindow().getDecorView());
        print("banner1", Splash1.banner1Names, Splash1.banner1Links);
        print("banner2", Splash1.banner2Names, Splash1.banner2Links);
        print("banner3", Splash1.banner3Names, Splash1.banner3Links);
        print("banner4", Splash1.banner4Names, Splash1.banner4Links);
    }

    static void print(View view) {
        // A view that is not VISIBLE is dropped with its whole subtree, so INVISIBLE or GONE parts
        // of the screen print nothing even if their children are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof SlideToActView) {
            // Checked before ViewGroup, so the slider prints its own text on one tagged line and
            // no descent into it is tried.
            System.out.println("[slider] " + ((SlideToActView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void print(String set, java.util.List<String> names, java.util.List<String> links) {
        System.out.println("== " + set + ": " + (names == null ? "none" : names.size() + " entries"));
        // A null names list prints only the "none" header; links is read at each index of names,
        // so it must hold at least as many entries or get throws IndexOutOfBoundsException.
        for (int i = 0; names != null && i < names.size(); i++) {
            System.out.println(names.get(i) + " -> " + links.get(i));
        }
    }
}
