package com.quavivio.app.framework.itemtouch;

/**
 * Adapters implement this to reorder their data when TouchCallback reports a swap.
 */
public interface OnItemMoveListener {
    /**
     * 当 item  最终位置调用
     * @param srcPosition 原始位置
     * @param desPosition 目标位置
     */
    void onItemMove(int srcPosition,int desPosition);
}
