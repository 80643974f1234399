/*
 * Stand-in for the outside "more games" activity (com.MoreGames.API), a catalogue service that is
 * not rebuilt: it shows a plain page and closes with the back key.
 */
package com.MoreGames.API;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MoreGames extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("More games");
        setContentView(text);
    }
}
