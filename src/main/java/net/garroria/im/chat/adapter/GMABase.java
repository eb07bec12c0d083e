/*
 * Compares native-backed objects: equal handles, including both zero, match at once, otherwise
 * native _equals decides; gmHashCode uses identity hash when native returns zero.
 */
package net.garroria.im.chat.adapter;

public class GMABase {
    long nativeHandler = 0;

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof GMABase))
            return false;
        if (nativeHandler == ((GMABase) obj).nativeHandler)
            return true;
        return _equals((GMABase) obj);
    }

    public int gmHashCode() {
        int i = _hashCode();
        if (i == 0) i = super.hashCode();
        return i;
    }

    native boolean _equals(GMABase obj);

    native int _hashCode();
}
