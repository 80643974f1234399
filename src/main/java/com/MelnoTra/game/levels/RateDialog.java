/*
 * Shows a three-button rate prompt over a covered screen, kept in static state shared by setup,
 * handleInput and draw. setup rebuilds the buttons and activates the prompt only while
 * selectedIndex is 0 and unlockedLevel is at least 15. handleInput polls the buttons, records the
 * choice in selectedIndex and closes the prompt; button 1 also opens the store page. draw renders
 * the prompt only while active. Choosing 1 or 2 leaves selectedIndex nonzero, so later setup calls
 * keep the prompt hidden, but choosing 0 leaves it at 0 and the prompt can show again.
 */
package com.MelnoTra.game.levels;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.MelnoTra.game.TinyRobots.FixedMath;
import com.MelnoTra.game.TinyRobots.SoundPlayer;
import com.evnotia.TinyRobotshz.R;

public class RateDialog {

    /**
     * From left to right the buttons sit in the order 1, 0, 2, at x=40, 125 and 210. Only index 1
     * has a side effect beyond closing the prompt.
     */
    public static final MenuButton[] buttons = new MenuButton[3];
    public static boolean active = false;
    public static int selectedIndex = 0;

    public static final void setup() {
        active = false;
        for (int i = 0; i < 3; i++) {
            buttons[i] = new MenuButton();
            buttons[i].alpha = 4;
        }
        buttons[0].setFrames(R.drawable.act_help_rate05, R.drawable.act_help_rate07, R.drawable.act_help_rate05, 0);
        buttons[0].setPosition(125, 294, 80, 32, 0, 0);
        buttons[1].setFrames(R.drawable.act_help_rate04, R.drawable.act_help_rate07, R.drawable.act_help_rate04, 0);
        buttons[1].setPosition(40, 294, 80, 32, 0, 0);
        buttons[2].setFrames(R.drawable.act_help_rate06, R.drawable.act_help_rate07, R.drawable.act_help_rate06, 0);
        buttons[2].setPosition(210, 294, 80, 32, 0, 0);
        // Only shown while no choice has been made yet and enough levels are unlocked
        if (selectedIndex == 0 && FixedMath.unlockedLevel >= 15) {
            active = true;
        }
    }

    public static final void handleInput() {
        if (active) {

            // chosen holds the last button whose poll returned 2 this call. It stays -1 when none
            // did, which keeps the dialog open.
            int chosen = -1;
            for (int j = 0; j < 3; j++) {
                // Every button whose poll returns 2 plays the click and runs its case. If two
                // report 2 in one call, both actions run and selectedIndex ends at the higher
                // index.
                if (buttons[j].poll() == 2) {
                    SoundPlayer.play(R.raw.a_btn);
                    selectedIndex = j;
                    chosen = j;
                    switch (j) {
                        case 0:
                        case 2:
                        default:
                            break;

                        case 1:
                            openMarket();
                            break;
                    }
                }
            }

            // Any choice sets active to false. draw then stops rendering and handleInput ignores
            // input until setup activates the prompt again.
            switch (chosen) {
                case 0:
                case 1:
                case 2:
                    active = false;
                    break;
                default:
                    break;
            }
        }
    }

    public static final void draw() {
        if (active) {
            int y = -48;
            int j = 0;
            // Draws 19 strips 32 px apart, from y=-48 to y=528, to cover the screen behind the
            // prompt.
            while (j < 19) {
                FixedMath.engine.graphics().draw(R.drawable.act_pauseblack00, 160, y, 4);
                j++;
                y += 32;
            }
            FixedMath.engine.graphics().draw(R.drawable.act_help_rate03, 164, 224, 4);
            FixedMath.engine.graphics().draw(R.drawable.act_help_rate02, 75, 153, 4);
            FixedMath.engine.graphics().draw(R.drawable.act_help_rate00, 156, 159, 4);
            FixedMath.engine.graphics().draw(R.drawable.act_help_rate01, 74, 225, 4);
            for (int k = 0; k < 3; k++) {
                buttons[k].drawWithFeedback();
            }

        }
    }

    /**
     * Opens this package's store page through a market: URI. When no installed app handles that
     * scheme, nothing opens and the game goes on.
     */
    public static void openMarket() {
        Uri uri = Uri.parse("market://details?id=com.MelnoTra.game.TinyRobots");
        Intent go2Market = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK starts the store viewer in its own task rather than in the game's
        // task.
        go2Market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            FixedMath.engine.getActivity().startActivity(go2Market);
        } catch (ActivityNotFoundException e) {
        }

        FixedMath.engine.present();
        FixedMath.engine.present();
        FixedMath.engine.present();
    }
}
