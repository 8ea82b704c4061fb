/*
 * A colour picker whose state lives in selectedColor. The sliders and the hex field each write it,
 * and each change is mirrored into the other control while syncing is raised, so the mirror does
 * not fire back. show() must run first, because it finds the views every other method uses; set
 * the options and the starting colour before calling it. The colour leaves the dialog only through
 * colorSelectListener when OK is pressed.
 */
package app.ui.color;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.braronor.quickly.R;

/**
 * The app's colour dialog: red, green and blue sliders, an alpha slider when showAlphaSlider is
 * set, a preview swatch and, when showHexInput is set, a hex field ("#AARRGGBB", or "#RRGGBB"
 * without the alpha slider). It starts at selectedColor; OK hands the colour to
 * colorSelectListener. Without the alpha slider the alpha of selectedColor is kept.
 */
public class AlertOptionDialog implements SeekBar.OnSeekBarChangeListener, TextWatcher {
    public final Context context;
    public boolean showAlphaSlider;
    public boolean showHexInput;
    /**
     * The starting colour when the caller sets nothing.
     */
    public int selectedColor = Color.WHITE;
    public ColorSelectListener colorSelectListener;

    public View preview;
    public SeekBar alphaBar;
    public SeekBar redBar;
    public SeekBar greenBar;
    public SeekBar blueBar;
    /**
     * Null until show() runs, like the bars and the preview.
     */
    public EditText hexInput;
    // true while the sliders and the hex field are written from each other, so neither echoes back
    public boolean syncing;

    public AlertOptionDialog(Context context) {
        this.context = context;
    }

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    public AlertDialog show() {
        View view = View.inflate(context, R.layout.dialog_color_picker, null);
        preview = view.findViewById(R.id.color_preview);
        alphaBar = view.findViewById(R.id.alpha);
        redBar = view.findViewById(R.id.red);
        greenBar = view.findViewById(R.id.green);
        blueBar = view.findViewById(R.id.blue);
        hexInput = view.findViewById(R.id.hex_input);
        // A hidden alpha row still holds a value: setSliders fills it from selectedColor and
        // onProgressChanged reads it back, which is how the alpha is kept.
        view.findViewById(R.id.alpha_row).setVisibility(showAlphaSlider ? View.VISIBLE : View.GONE);
        hexInput.setVisibility(showHexInput ? View.VISIBLE : View.GONE);
        // Filled before the listeners are attached, so setting the start values fires no
        // callbacks. showColor then writes the starting hex.
        setSliders(selectedColor);
        showColor(true);
        alphaBar.setOnSeekBarChangeListener(this);
        redBar.setOnSeekBarChangeListener(this);
        greenBar.setOnSeekBarChangeListener(this);
        blueBar.setOnSeekBarChangeListener(this);
        hexInput.addTextChangedListener(this);
        return new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // selectedColor is read at click time. Without a listener, OK only closes the
                    // dialog.
                    if (colorSelectListener != null) {
                        colorSelectListener.onColorSelected(selectedColor);
                    }
                })
                .show();
    }

    public void setSliders(int color) {
        // Each channel is split out by Color's accessors, one slider per channel.
        alphaBar.setProgress(Color.alpha(color));
        redBar.setProgress(Color.red(color));
        greenBar.setProgress(Color.green(color));
        blueBar.setProgress(Color.blue(color));
    }

    /**
     * Paints the swatch with selectedColor and, when writeHex, writes it into the hex field.
     */
    public void showColor(boolean writeHex) {
        preview.setBackgroundColor(selectedColor);
        if (writeHex) {
            syncing = true;
            // Example: 0x80FF0000 shows as "#80FF0000" with the alpha slider. Without it, masking
            // to 0xFFFFFF gives "#FF0000". %08X prints a negative int as its unsigned 32-bit
            // pattern.
            hexInput.setText(showAlphaSlider
                    ? String.format("#%08X", selectedColor)
                    : String.format("#%06X", selectedColor & 0xFFFFFF));
            syncing = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // afterTextChanged moves the bars one at a time. Without this return, each setProgress
        // would rebuild the colour from half-updated bars and rewrite the field being typed in.
        if (syncing) {
            return;
        }
        // Rebuilt from all four bars, whichever one moved.
        selectedColor = Color.argb(alphaBar.getProgress(), redBar.getProgress(),
                greenBar.getProgress(), blueBar.getProgress());
        // The hex field is written with syncing raised, so afterTextChanged does not parse the
        // echo.
        showColor(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Six hex digits set red, green and blue (alpha kept); eight set alpha too. Other text is left
     * until it is a colour.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Text written by showColor comes back here and is ignored.
        if (syncing) {
            return;
        }
        String hex = s.toString().trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        // Surrounding spaces and a leading "#" are optional. Text such as "12AB" or "12345" leaves
        // the colour unchanged until more is typed.
        if (!hex.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
            return;
        }
        // Parsed as a long because eight digits such as "FF112233" overflow a signed int. The cast
        // keeps the low 32 bits, giving 0xFF112233.
        long value = Long.parseLong(hex, 16);
        // Example: selectedColor 0x80FF0000 and "00FF00" give 0x80000000 | 0x0000FF00 =
        // 0x8000FF00.
        int color = hex.length() == 6
                ? (selectedColor & 0xFF000000) | (int) value
                : (int) value;
        // the text being typed stays as it is
        syncing = true;
        setSliders(color);
        syncing = false;
        selectedColor = color;
        // Only the swatch is repainted, leaving the hex field untouched.
        showColor(false);
    }
}
