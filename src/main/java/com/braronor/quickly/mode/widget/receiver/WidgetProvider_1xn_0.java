package com.braronor.quickly.mode.widget.receiver;

import app.widget.provider.WidgetProvider;

/**
 * Home-screen widget 1; WidgetProvider reads its zero-based index from the last character of this name.
 */
public class WidgetProvider_1xn_0 extends WidgetProvider {
}
