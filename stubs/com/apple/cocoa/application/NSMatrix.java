// Stand-in for Cocoa's NSMatrix: cells by row and column (made when first asked for) and a selected row.
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NSMatrix extends NSControl {
    private final Map<List<Integer>, NSCell> cells = new HashMap<>();
    private int selectedRow;

    public NSMatrix() {
    }

    public NSMatrix(NSRect frame) {
        super(frame);
    }

    public NSCell cellAtLocation(int row, int column) {
        return cells.computeIfAbsent(List.of(row, column), key -> new NSCell());
    }

    /**
     * Ignores the column, where Cocoa selects that exact cell.
     */
    public void selectCellAtLocation(int row, int column) {
        selectedRow = row;
    }

    public int selectedRow() {
        return selectedRow;
    }
}
