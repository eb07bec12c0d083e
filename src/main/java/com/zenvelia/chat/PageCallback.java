/*
 * Continues paging after each successful load. A page of exactly 100 ids advances the owner's
 * shared offset and requests the next page, so loading stops at the first shorter or empty page.
 */
package com.zenvelia.chat;

import net.garroria.im.GMError;
import net.garroria.im.GMValueCallBack;
import net.garroria.im.chat.GMPageResult;

class PageCallback implements GMValueCallBack<GMPageResult<Long>> {

    final ChatManager owner;

    PageCallback(final ChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(GMPageResult<Long> pageResult) {
        handlePageResult(pageResult);
    }

    public void handlePageResult(GMPageResult<Long> result) {
        if (result != null && result.getData() != null) {
            // a full page means there may be more, so load the next one
            if (result.getData().size() == 100) {
                // For example, offset 0 plus 100 results becomes 100, and loadPage(100) fetches
                // the following page.
                owner.offset = owner.offset + result.getData().size();
                owner.loadPage(owner.offset);
            }
        }
    }

    @Override
    public void onError(GMError e) {
    }
}
