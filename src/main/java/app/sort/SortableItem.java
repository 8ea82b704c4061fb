/*
 * Contract for entries that store their own sort position number.
 */
package app.sort;

public interface SortableItem {
    void setPosition(int position);
    int getPosition();
}
