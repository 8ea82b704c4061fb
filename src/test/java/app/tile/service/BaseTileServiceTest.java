/*
 * Drives two tile services the way the system host would and checks what each tile shows and what
 * a tap starts. bind builds a service and starts listening, and getQsTile is read only after that.
 * onClick is then checked against the activity that the shadowed application recorded as started.
 * Slot 1 is seeded with a scheme and slot 4 is left blank, so the two tests cover both branches of
 * the same service code.
 */
package app.tile.service;

import android.app.Application;
import com.braronor.quickly.Settle;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.braronor.quickly.R;
import com.braronor.quickly.mode.tile.service.TileService1;
import com.braronor.quickly.mode.tile.service.TileService4;
import com.braronor.quickly.scheme.DoSchemeActivity;

import app.tile.TileManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's side of a quick-settings tile: it binds the tile's service, starts listening (the
 * tile shows its label and icon) and passes on the user's tap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseTileServiceTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before anything reads the application or its stores, in every test.
        Settle.agreed();
        app = RuntimeEnvironment.getApplication();
    }

    /** The host creates the tile's service and starts listening (its binder calls reach these). */
    static <T extends TileService> T bind(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        // The label and icon are read only after this call, so a test that skipped it would check
        // an unset tile.
        service.onStartListening();
        return service;
    }

    @Test
    public void theHostShowsASeededTileAndTapsIt() {
        TileService1 service = bind(TileService1.class);
        Tile tile = service.getQsTile();
        assertEquals(app.getString(R.string.baidu), tile.getLabel().toString());
        assertEquals(Icon.TYPE_BITMAP, tile.getIcon().getType());

        service.onClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DoSchemeActivity.class.getName(), started.getComponent().getClassName());
        // TileService1 runs the first entry of TileManager's list, so that entry's scheme is the
        // extra the activity receives.
        assertEquals(TileManager.INSTANCE.tiles.get(0).scheme, started.getStringExtra("scheme"));
    }

    @Test
    public void aBlankSlotShowsTheAppIconAndRunsNothing() {
        TileService4 service = bind(TileService4.class);
        Tile tile = service.getQsTile();
        // With no entry in slot 4, the label falls back to the slot's own name and the icon to a
        // resource icon instead of a bitmap.
        assertEquals("Tile_4", tile.getLabel().toString());
        assertEquals(Icon.TYPE_RESOURCE, tile.getIcon().getType());
        assertEquals(R.mipmap.icon_noti, tile.getIcon().getResId());

        service.onClick();
        // A blank slot's tap starts nothing, so the queue of started activities stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
