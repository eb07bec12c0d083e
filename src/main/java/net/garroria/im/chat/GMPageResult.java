/*
 * Pairs a list with an integer position, both settable. The no-argument constructor leaves data
 * null and nextPos at 0.
 */
package net.garroria.im.chat;

import java.util.List;

/**
 * One page of a paged server list and the position of the next page (-1: no more).
 */
public class GMPageResult<T> {
    private List<T> data;
    private int nextPos;

    public GMPageResult() {
    }

    /**
     * Keeps the caller's list object itself rather than a copy.
     */
    public GMPageResult(List<T> data, int nextPos) {
        this.data = data;
        this.nextPos = nextPos;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public int getNextPos() {
        return nextPos;
    }

    public void setNextPos(int nextPos) {
        this.nextPos = nextPos;
    }
}
