/*
 * Reports seek bar movement as a value offset by the bar's minimum: the value listener, if any,
 * gets minValue + progress and whether the user moved it, and the label shows the same number.
 */
package app.ui.card.handler;

import android.widget.SeekBar;

import com.braronor.quickly.ui.view.CustomSeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final CustomSeekBar seekBar;

    @Override
    public void onProgressChanged(SeekBar ignored, int progress, boolean b) {
        CustomSeekBar seekBar = this.seekBar;

        if (seekBar.valueListener != null) {
            // For minValue 5 and progress 3 the listener receives 8.
            seekBar.valueListener.onValueChanged(seekBar.minValue + progress, b);
        }

        seekBar.valueView.setText(String.valueOf(seekBar.minValue + progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public SeekBarListener(CustomSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
