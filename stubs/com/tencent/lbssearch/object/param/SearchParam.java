// Stand-in for the Tencent LBS search SDK (com.tencent.lbssearch, old API with org.apache.http headers; not served in this form):
// a keyword search inside a boundary, one page.
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class SearchParam {
    String keyword;
    Rectangle boundary;
    int pageIndex;
    int pageSize = 10;

    public SearchParam keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SearchParam boundary(Rectangle boundary) {
        this.boundary = boundary;
        return this;
    }

    public SearchParam page_index(int index) {
        this.pageIndex = index;
        return this;
    }

    public SearchParam page_size(int size) {
        this.pageSize = size;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public static class Rectangle {
        Location northEast;
        Location southWest;

        public Rectangle point(Location p1, Location p2) {
            northEast = p1;
            southWest = p2;
            return this;
        }
    }
}
