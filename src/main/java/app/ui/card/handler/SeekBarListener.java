package app.ui.card.handler;

import android.widget.SeekBar;

import com.braronor.quickly.ui.view.CustomSeekBar;

public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final CustomSeekBar seekBar;

    /**
     * Raw progress starts at zero, so min is added; e.g. min 5 and progress 3 give 8 to both the
     * listener and the label.
     */
    @Override
    public void onProgressChanged(SeekBar ignored, int progress, boolean b) {
        CustomSeekBar seekBar = this.seekBar;

        if (seekBar.listener != null) {
            seekBar.listener.onProgress(seekBar.min + progress, b);
        }

        seekBar.valueText.setText(String.valueOf(seekBar.min + progress));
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
