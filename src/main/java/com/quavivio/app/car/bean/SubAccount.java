/*
 * Holds one node of the account tree as public fields, with equality and hashing by id alone, so
 * the same account listed twice collapses to one entry in sets and lookups.
 */
package com.quavivio.app.car.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * A node of the account tree: the main account is the root with id "0"; pid is the id of the
 * parent account.
 */
public class SubAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String pid;
    public String name;
    public String showname;
    /** Whether sub-accounts hang below this one. */
    public boolean haschild;

    /**
     * Overwrites every field with the other node's values; a null other leaves this node
     * unchanged.
     */
    public void copySubAccount(SubAccount other) {
        if (other == null) {
            return;
        }
        id = other.id;
        pid = other.pid;
        name = other.name;
        showname = other.showname;
        haschild = other.haschild;
    }

    /** One account of the tree is one id, however often the server lists it. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SubAccount && Objects.equals(id, ((SubAccount) o).id);
    }

    /**
     * Hashes id only, to match equals; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
