/*
 * Row-tap callback: the row's adapter position and the tapped view's id.
 */
package com.aldavo.rajagiri.cashhpointer.Interfaces;

public interface OnItemClickListener {
    void onClick(int position, int id);
}
