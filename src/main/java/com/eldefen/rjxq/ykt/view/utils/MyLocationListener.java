/*
 * An empty class with no fields or methods of its own.
 */
package com.eldefen.rjxq.ykt.view.utils;

public class MyLocationListener {
}
