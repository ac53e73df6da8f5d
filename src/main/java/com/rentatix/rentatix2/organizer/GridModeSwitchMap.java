package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.organizer.ExploreGridAdapter.GRID_MODE;

final class GridModeSwitchMap {
    static final int[] $SwitchMap$com$rentatix$rentatix2$organizer$ExploreGridAdapter$GRID_MODE = new int[GRID_MODE.values().length];

    static {
        // Each entry sits in its own try, so a constant that is absent at run time raises
        // NoSuchFieldError and only leaves its own slot at 0.
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$ExploreGridAdapter$GRID_MODE[GRID_MODE.FEATURED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$ExploreGridAdapter$GRID_MODE[GRID_MODE.VIEWED.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            $SwitchMap$com$rentatix$rentatix2$organizer$ExploreGridAdapter$GRID_MODE[GRID_MODE.AURAS.ordinal()] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
