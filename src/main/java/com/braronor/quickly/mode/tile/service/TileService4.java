package com.braronor.quickly.mode.tile.service;

import app.tile.service.BaseTileService;

/**
 * Quick-settings tile slot 4; BaseTileService reads the slot from the last character of this name.
 */
public class TileService4 extends BaseTileService {
}
