package uz.shift.colorpicker;

/**
 * Stand-in for the line colour picker library's listener, which no package registry serves here:
 * told the colour of the swatch the user tapped.
 */
public interface OnColorChangedListener {

    void onColorChanged(int color);
}
