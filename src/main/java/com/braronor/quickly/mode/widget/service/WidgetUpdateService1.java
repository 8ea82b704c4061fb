package com.braronor.quickly.mode.widget.service;

import app.widget2.GridWidgetService;

/**
 * The grid items of widget 1; GridWidgetService reads the widget id from the last character of this name.
 */
public class WidgetUpdateService1 extends GridWidgetService {
}
