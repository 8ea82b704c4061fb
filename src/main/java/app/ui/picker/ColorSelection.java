/*
 * Holds the colors a picker offers and the listener told of a pick.
 */
package app.ui.picker;

import java.util.List;

public class ColorSelection {
    public List<Integer> colors;
    public ColorListener listener;
    
    public interface ColorListener {
    }
}
