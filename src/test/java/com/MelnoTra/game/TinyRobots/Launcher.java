/*
 * Plays a text script against one game instance, driving GameDriver command by command and saving
 * a screenshot and a state line for each shot. It runs as a JUnit test only to get the Robolectric
 * environment. The script path comes from the script property, and the driver is closed at the end
 * so the game thread stops.
 */
package com.MelnoTra.game.TinyRobots;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the game under Robolectric and plays the input script named by -Dscript,
 * one command a line (wait N, down X Y, move X Y, up X Y, tap X Y, key CODE, tilt X, shot NAME).
 * Screenshots go to -Dshots (target/shots by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void run() throws Exception {
        // mkdirs also creates missing parent folders, and a folder that already exists is fine.
        File shots = new File(System.getProperty("shots", "target/shots"));
        shots.mkdirs();
        try (GameDriver game = new GameDriver()) {
            // The script property must be set; all lines are read before any command runs.
            for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
                // Leading and trailing space is dropped and fields split on any run of whitespace,
                // so a blank line becomes one empty field that the default case skips. Unknown
                // words are skipped too, while a missing or non-numeric argument throws and ends
                // the run.
                String[] f = line.trim().split("\\s+");
                switch (f[0]) {
                    case "wait":
                        game.frames(Integer.parseInt(f[1]));
                        break;
                    case "down":
                        game.down(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                        break;
                    case "move":
                        game.move(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                        break;
                    case "up":
                        game.up(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                        break;
                    case "tap":
                        game.tap(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
                        break;
                    case "key":
                        game.key(Integer.parseInt(f[1]));
                        break;
                    case "tilt":
                        game.tilt(Float.parseFloat(f[1]));
                        break;
                    case "shot":
                        game.screenshot(new File(shots, f[1] + ".png").getPath());
                        // Printed after the image is written, so each name in the output pairs
                        // with the state at that shot.
                        System.out.println(f[1] + ": " + game.state());
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
