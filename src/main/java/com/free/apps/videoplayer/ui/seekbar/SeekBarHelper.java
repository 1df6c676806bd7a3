/*
 * Gives SeekBar.OnSeekBarChangeListener empty bodies so a listener can override only the callbacks
 * it needs.
 */
package com.free.apps.videoplayer.ui.seekbar;

import android.widget.SeekBar;

public class SeekBarHelper {
    /**
     * It is abstract even though every body is empty, so it has to be subclassed.
     */
    public static abstract class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
    {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }
    }
}
