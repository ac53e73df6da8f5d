package com.rentatix.rentatix2.organizer;

import com.rentatix.rentatix2.grid.Converter;

/**
 * Resets a cell to its progress badge whatever value it is given. Always returns null.
 */
final class GridCellCallback implements Converter {
    final ExploreGridAdapter adapter;
    final GridCellWrapper cell;

    GridCellCallback(ExploreGridAdapter exploreGridAdapter, GridCellWrapper gridCellWrapper) {
        this.adapter = exploreGridAdapter;
        this.cell = gridCellWrapper;
    }

    @Override
    public Object convert(Object csObject) {
        // The argument is ignored.
        this.cell.clear();
        return null;
    }
}
