// Stand-in for xUtils' ResType: the resource type a @ResInject field is loaded as.
package com.lidroid.xutils.view;

/**
 * Only String, unlike xUtils' many types.
 */
public enum ResType {
    String
}
