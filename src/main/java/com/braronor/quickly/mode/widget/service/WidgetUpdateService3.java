package com.braronor.quickly.mode.widget.service;

import app.widget2.GridWidgetService;

/**
 * The grid items of widget 3; GridWidgetService reads the widget id from the last character of this name.
 */
public class WidgetUpdateService3 extends GridWidgetService {
}
