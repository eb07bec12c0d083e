/*
 * Contact user identified by uid alone. equals and hashCode both use only the uid, so two
 * instances with the same uid but a different avatar or nickname are equal and land in the same
 * hash bucket. The initial letter is computed lazily on first read unless setInitialLetter
 * supplied it.
 */
package com.zenvelia.domain;

import net.garroria.im.chat.GMContact;

import com.zenvelia.utils.InitialLetterUtils;

public class GMUser extends GMContact {
    
    protected String initialLetter;

    protected String avatar;

    public GMUser(long uid) {
        this.uid = uid;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof GMUser)) {
            return false;
        }

        return this.getUid() == ((GMUser) obj).getUid();
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getInitialLetter() {
        // computeInitialLetter receives this object, and the field is read back afterwards, so the
        // value returned is whatever that call stores.
        if (this.initialLetter == null) {
            InitialLetterUtils.computeInitialLetter(this);
        }

        return this.initialLetter;
    }

    @Override
    public int hashCode() {
        // Depends only on the uid, which keeps it consistent with equals.
        return 17 * Long.valueOf(getUid()).hashCode();
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    @Override
    public String toString() {
        // A null nickname falls back to the uid digits, so uid 42 prints as "42".
        return getNickname() == null ? String.valueOf(getUid())
                : getNickname();
    }
}
