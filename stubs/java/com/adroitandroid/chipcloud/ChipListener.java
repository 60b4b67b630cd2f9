// Stand-in for ChipCloud (com.adroitandroid.chipcloud): a wrapping cloud of selectable label chips.
package com.adroitandroid.chipcloud;

/**
 * Told when a chip is tapped: chipSelected when the tap selects it, chipDeselected when the tap
 * clears it. index is the chip's position in the labels.
 */
public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
