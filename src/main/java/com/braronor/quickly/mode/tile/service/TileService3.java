package com.braronor.quickly.mode.tile.service;

import app.tile.service.BaseTileService;

/**
 * Quick-settings tile slot 3; BaseTileService reads the slot from the last character of this name.
 */
public class TileService3 extends BaseTileService {
}
