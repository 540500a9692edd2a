/*
 * A rectangle in screen pixels: its left and top corner, then its size.
 */
package nostalgia.framework.base;

public class ScreenRect {

    public int x;

    public int y;

    public int width;

    public int height;
}
