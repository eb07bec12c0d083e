/*
 * Caps a holder's content TextView at the line count its layout reports; before the text is laid
 * out, that count is 0.
 */
package com.quavivio.app.car.adapter;

class MaxLinesRunnable implements Runnable {
    final AlarmCategoryItemListAdapter.ItemHolder holder;
    MaxLinesRunnable(AlarmCategoryItemListAdapter.ItemHolder holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        int lineCount = holder.contentView.getLineCount();
        holder.contentView.setMaxLines(lineCount);
    }
}
