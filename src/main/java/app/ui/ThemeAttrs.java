package app.ui;

/**
 * 主题属性
 */
public final class ThemeAttrs {
	/**
	 * Attribute id arrays; reordering entries changes the index each attribute is read at.
	 */
	public static final int[] attrsSix = { 0x7f0400f3, 0x7f0400f4, 0x7f0400f5, 0x7f0400f6, 0x7f0400f7, 0x7f0400f8 };

	public static final int[] attrsTen = { 0x7f0402db, 0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e0,
			0x7f0402e1, 0x7f0402e2, 0x7f0402e3, 0x7f0402e4 };

	public static final int[] attrsSingle = { 0x7f040036 };
}
