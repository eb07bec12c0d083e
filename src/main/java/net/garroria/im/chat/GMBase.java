/*
 * Base wrapper that delegates equality and hashing to its wrapped emaObject when that object is a
 * GMABase, and otherwise falls back to Object identity.
 */
package net.garroria.im.chat;

import net.garroria.im.chat.adapter.GMABase;

public class GMBase<T> {
protected T emaObject;

    @Override
    public boolean equals(Object obj) {
        // Matches against another wrapper by comparing both wrapped objects, or against a bare
        // GMABase by comparing it directly.
        if (emaObject != null &&  emaObject instanceof GMABase && obj != null && obj instanceof GMBase) {
            return  emaObject.equals(((GMBase)obj).emaObject);
        }else if(emaObject != null &&  emaObject instanceof GMABase && obj != null && obj instanceof GMABase){
            return  emaObject.equals(obj);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (emaObject != null &&  emaObject instanceof GMABase) {
            return  emaObject.hashCode();
        }
        return super.hashCode();
    }
}
