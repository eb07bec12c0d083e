// Stands in for the tree-list demo code kept in the app (ProGuarded there as com.zhy.a.a, missing from the
// checkout): marks the bean field that holds the node's name.
package com.zhy.tree.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeLabel {
}
