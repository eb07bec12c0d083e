package com.quavivio.app.framework.itemtouch;

/**
 * View holders implement this to change their look while TouchCallback drags them.
 */
public interface ItemTouchViewHolder {
    /**
     * 当Item 选中的时候（被拖拽 或者 侧滑）调用
     */
    void onItemSelected();

    /**
     * 当拖拽侧滑 结束后调用
     */
    void onItemCleared();
}
